/*
 * Tests the receiver that reacts to DownloadManager broadcasts for the app's self-update. apk()
 * builds a copy of the running app's APK with chosen byte patterns replaced in its binary
 * manifest, download() registers that file as a finished download whose content URI resolves to
 * its path, and receive() sends a broadcast and returns whatever activity the receiver started.
 * The tests cover four cases: a saved download of a higher version starts the package installer, a
 * non-APK download is removed, an APK with the same version or another package name is not an
 * upgrade, and another download's completion or a notification click is handled on its own.
 */
package com.lorlanor.update.lib.receiver;

import static java.nio.charset.StandardCharsets.UTF_16LE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.lorlanor.update.lib.download.DownloadHelper;
import com.lorlanor.update.lib.util.ApkInstaller;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HexFormat;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;

@RunWith(RobolectricTestRunner.class)
public class ApkInstallReceiverTest {
  // In the binary manifest: the versionCode attribute (typed int 1), and the package name's end.
  private static final String V1 = "ffffffff0800001001000000", V2 = "ffffffff0800001002000000";
  /**
   * Hex is produced in UTF-16LE, so a swap only matches where the manifest holds the string in
   * that encoding; each swap keeps the byte length unchanged because both words have five letters.
   */
  private static final String CLOUD = hex("cloud"), OTHER = hex("other");

  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * Taken from the helper itself, so getRequestCount sees the same requests that the receiver
   * keeps or removes.
   */
  private final DownloadManager downloads = DownloadHelper.getInstance().getDownloadManager(app);

  private static String hex(String s) {
    // For example, "ab" becomes "61006200": each character takes two bytes, low byte first.
    return HexFormat.of().formatHex(s.getBytes(UTF_16LE));
  }

  /** A copy of this app's own APK, its manifest bytes swapped in pairs (hex from, hex to). */
  private File apk(String... swaps) throws IOException {
    // With no swaps the copy has the installed app's own manifest, which makes it the same version
    // and the same package.
    File apk = tmp.newFile();
    try (ZipFile in = new ZipFile(app.getApplicationInfo().sourceDir);
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk))) {
      for (ZipEntry entry : Collections.list(in.entries())) {
        byte[] data = in.getInputStream(entry).readAllBytes();
        if (entry.getName().equals("AndroidManifest.xml")) {
          String hex = HexFormat.of().formatHex(data);
          for (int i = 0; i < swaps.length; i += 2) {
            // replace rewrites every occurrence of the pattern in the manifest, not just the
            // first.
            hex = hex.replace(swaps[i], swaps[i + 1]);
          }
          data = HexFormat.of().parseHex(hex);
        }
        // A new entry carrying only the name lets ZipOutputStream work out the size and CRC of the
        // rewritten bytes; reusing the old entry would keep the old manifest's figures, which
        // would no longer match the data.
        out.putNextEntry(new ZipEntry(entry.getName()));
        out.write(data);
      }
    }
    return apk;
  }

  /** A finished download of the file, whose content URI the downloads provider maps to its path. */
  private long download(File file) {
    DownloadManager.Request request = new DownloadManager.Request(Uri.parse("https://updates.invalid/app.apk"));
    // Enqueuing counts as a request, so the tests can read from the count whether the receiver
    // later removed this download (0) or kept it (1).
    long id = downloads.enqueue(request);
    shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
    // Any query on this download's URI gets a single row whose _data column is the file's path;
    // other columns report -1, so code that looks for another column finds none.
    shadowOf(app.getContentResolver()).setCursor(DownloadHelper.getInstance().getDownloadUri(app, id), new BaseCursor() {
      @Override public boolean moveToFirst() { return true; }
      @Override public int getColumnIndex(String column) { return column.equals("_data") ? 0 : -1; }
      @Override public String getString(int column) { return file.getPath(); }
      @Override public void close() {}
    });
    return id;
  }

  private Intent receive(String action, long id) {
    // The broadcast is limited to this package and carries the download id. Idling the main looper
    // then runs the receiver before the next started activity (or null) is read.
    app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
    shadowOf(Looper.getMainLooper()).idle();
    return shadowOf(app).getNextStartedActivity();
  }

  @Test
  public void aCompletedUpgradeOfTheSavedDownloadStartsTheInstaller() throws IOException {
    // V1 to V2 raises the manifest's version by one over the running app's, while the package
    // stays the same.
    long id = download(apk(V1, V2));
    // Saving the id marks this download as the app's own update; without it the completion is
    // treated as someone else's download.
    ApkInstaller.saveDownloadId(app, id);
    Intent install = receive(DownloadManager.ACTION_DOWNLOAD_COMPLETE, id);
    assertEquals(Intent.ACTION_VIEW, install.getAction());
    assertEquals(DownloadHelper.getInstance().getDownloadUri(app, id), install.getData());
    assertEquals("application/vnd.android.package-archive", install.getType());
    // The flags must be exactly these two, so the installer runs as a new task and may read the
    // content URI.
    assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION, install.getFlags());
    // After an install has been started, the download is left in the manager.
    assertEquals(1, shadowOf(downloads).getRequestCount());
  }

  @Test
  public void aCompletedDownloadThatIsNoApkIsRemoved() throws IOException {
    // An empty file is no zip at all, so nothing is installed and the download is removed, which
    // drops the request count to 0.
    long id = download(tmp.newFile());
    ApkInstaller.saveDownloadId(app, id);
    assertNull(receive(DownloadManager.ACTION_DOWNLOAD_COMPLETE, id));
    assertEquals(0, shadowOf(downloads).getRequestCount());
  }

  @Test
  public void onlyAHigherVersionOfThisPackageIsAnUpgrade() throws IOException {
    DownloadHelper helper = DownloadHelper.getInstance();
    // An unchanged copy has the same version, which does not count as an upgrade.
    assertFalse(ApkInstaller.isUpgradeApk(app, helper.getDownloadUri(app, download(apk()))));
    // Here the version is higher, but swapping CLOUD for OTHER changes the package name, so this
    // is not an upgrade either.
    assertFalse(ApkInstaller.isUpgradeApk(app, helper.getDownloadUri(app, download(apk(V1, V2, CLOUD, OTHER)))));
  }

  @Test
  public void anotherDownloadIsOnlyLoggedAndANotificationClickOpensTheDownloads() throws IOException {
    long id = download(apk(V1, V2));
    ApkInstaller.saveDownloadId(app, id);
    // id + 1 was never saved, so its completion starts nothing and the saved download stays
    // queued.
    assertNull(receive(DownloadManager.ACTION_DOWNLOAD_COMPLETE, id + 1));
    assertEquals(1, shadowOf(downloads).getRequestCount());
    // A click on the notification opens the system downloads list whichever id it carries.
    Intent view = receive(DownloadManager.ACTION_NOTIFICATION_CLICKED, id);
    assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, view.getAction());
    assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, view.getFlags());
  }
}
