/*
 * Calls the app_cloud_file channel's upload and uploadFile methods with a three-byte photo and
 * checks which file name, if any, appears in a temporary store folder. A system property points
 * the uploads at that folder before the app starts, and each test reads the stored bytes back to
 * compare them with the photo.
 */
package com.tellalio.app_cloud_file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalremex.cloud.MainActivity;
import com.zalremex.cloud.TestApp;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CloudFilePluginTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  private final byte[] photo = {1, 2, 3};
  private File store;
  private String path;
  private MainActivity activity;

  @Before
  public void setUp() throws IOException {
    store = tmp.newFolder();
    // The property must be set before TestApp.start, so the plugin is created with the temporary
    // folder as its destination.
    System.setProperty("qiniu.upload.dir", store.getPath());
    // Files.write returns the path it wrote, so path is the photo file's location as a string.
    path = Files.write(tmp.newFile().toPath(), photo).toString();
    activity = TestApp.start();
  }

  @After
  public void tearDown() {
    // System properties are global to the JVM, so clearing this one keeps later test classes from
    // storing into a folder that no longer exists.
    System.clearProperty("qiniu.upload.dir");
  }

  @Test
  public void uploadStoresThePhotoUnderTheUsersMd5() throws IOException {
    TestApp.Reply reply = TestApp.call(activity, "app_cloud_file", "upload",
        Map.of("filePath", path, "userid", "42", "upToken", "token"));
    assertEquals(true, reply.value);
    assertTrue(reply.onMainThread);
    // upload names the file with a 32-hex-digit name plus .jpg, computed from the userid rather
    // than from the key or the contents.
    assertArrayEquals(photo, Files.readAllBytes(new File(store, "a1d0c6e83f027327d8461063f4ac58a6.jpg").toPath()));
  }

  @Test
  public void uploadFileStoresUnderTheGivenKey() throws IOException {
    TestApp.Reply reply = TestApp.call(activity, "app_cloud_file", "uploadFile",
        Map.of("filePath", path, "upToken", "token", "key", "a/b.png"));
    assertEquals(true, reply.value);
    // A slash in the key becomes a subfolder of the store.
    assertArrayEquals(photo, Files.readAllBytes(new File(store, "a/b.png").toPath()));
  }

  @Test
  public void aMissingFileOrAnEmptyTokenAnswersFalseAndNoKeyStoresUnderTheContentsSha1() throws IOException {
    assertEquals(false, TestApp.call(activity, "app_cloud_file", "uploadFile",
        Map.of("filePath", path + ".gone", "upToken", "token", "key", "k")).value);
    assertEquals(false, TestApp.call(activity, "app_cloud_file", "upload",
        Map.of("filePath", path, "userid", "42", "upToken", "")).value);
    // Both failed calls must leave the store empty, so a failure never leaves a partly written
    // file behind.
    assertEquals(0, store.list().length);
    // With no key, uploadFile still succeeds and names the file with a 40-hex-digit name that has
    // no extension.
    assertEquals(true, TestApp.call(activity, "app_cloud_file", "uploadFile",
        Map.of("filePath", path, "upToken", "t")).value);
    assertArrayEquals(new String[] {"7037807198c22a7d2b0807371d763779a84fdfcf"}, store.list());
    assertArrayEquals(photo, Files.readAllBytes(new File(store, store.list()[0]).toPath()));
  }
}
