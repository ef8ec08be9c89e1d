/*
 * Drives the app_devices method channel of a started app through TestApp and checks each answer
 * and the thread it arrives on. Tone playback is observed by counting the bytes written to
 * shadowed audio tracks, crypto answers are checked against fixed vectors, and the hotspot check
 * reads an SSID set on a shadowed Wi-Fi connection.
 */
package com.dralenex.app_devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.zalremex.cloud.MainActivity;
import com.zalremex.cloud.TestApp;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class AppDevicesPluginTest {
  private static final String CHANNEL = "app_devices/command";
  /**
   * JUnit makes a new instance per test, so each test gets a freshly started app.
   */
  private final MainActivity app = TestApp.start();

  private Object call(String method, Object... args) {
    TestApp.Reply reply = TestApp.call(app, CHANNEL, method, List.of(args));
    // Every answer must arrive on the main thread, whatever thread the plugin worked on.
    assertTrue(reply.onMainThread);
    return reply.value;
  }

  @Test
  public void voiceConfigPlaysTonesUntilStopped() throws Exception {
    AtomicInteger bytes = new AtomicInteger();
    // Counts the bytes written to any audio track, so a growing count means tones are still
    // playing.
    ShadowAudioTrack.addAudioDataListener((track, data, format) -> bytes.addAndGet(data.length));
    // An empty first argument is refused with false before any playing starts.
    assertEquals(false, call("playVoiceConfig", "", "secret1"));
    assertEquals(true, call("playVoiceConfig", "home", "secret1"));
    // Playback starts asynchronously, so the test waits until some bytes have been written.
    TestApp.waitFor(() -> bytes.get() > 0);
    assertEquals(true, call("stopVoiceConfig"));
    int played = bytes.get();
    // If playback were still going after stop, the count would grow during this pause and the next
    // assertion would fail.
    Thread.sleep(1200);
    assertEquals(played, bytes.get());
  }

  @Test
  public void closingTheAppStopsTheTonesAndExits() throws Exception {
    // A separate controller is built because the test has to destroy the activity itself.
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    AtomicInteger bytes = new AtomicInteger();
    ShadowAudioTrack.addAudioDataListener((track, data, format) -> bytes.addAndGet(data.length));
    TestApp.call(controller.get(), CHANNEL, "playVoiceConfig", List.of("home", "secret1"));
    TestApp.waitFor(() -> bytes.get() > 0);
    List<Integer> exits = new ArrayList<>();
    SecurityManager previous = System.getSecurityManager();
    // Allows every permission but records each exit status and throws instead, so an exit call
    // from destroy is caught rather than ending the test process.
    System.setSecurityManager(new SecurityManager() {
      @Override
      public void checkPermission(Permission perm) {}

      @Override
      public void checkExit(int status) {
        exits.add(status);
        throw new SecurityException("exit " + status);
      }
    });
    try {
      // Destroying the activity must reach the exit call, which the manager above turns into this
      // exception.
      assertThrows(SecurityException.class, controller::destroy);
    } finally {
      // Restored in finally so later tests run with the previous manager.
      System.setSecurityManager(previous);
    }
    // Exactly one exit, with status 0.
    assertEquals(List.of(0), exits);
    int played = bytes.get();
    Thread.sleep(1200);
    assertEquals(played, bytes.get());
  }

  @Test
  public void cryptoReadsAesOfMd5KeyAndRefusesWrongInput() {
    // openssl enc -aes-128-ecb -K $(md5 of "k1") of "hello"
    assertEquals("4XuKZdTiugSGJe+zx9SsHg==", call("encrypt", "hello", "k1"));
    // Encryption is deterministic for a given text and key, so this round trip must give back the
    // plain text.
    assertEquals("hello", call("decrypt", call("encrypt", "hello", "k1"), "k1"));
    // The old form is 32 upper-case hex digits, two per byte, 16 bytes in all: one AES block.
    assertEquals("hello", call("decrypt_old", "E17B8A65D4E2BA048625EFB3C7D4AC1E", "k1"));
    // For this wrong key the padding check fails, and the failure comes back as null.
    assertNull(call("decrypt", "4XuKZdTiugSGJe+zx9SsHg==", "k2"));
    // A space and "!" are not Base64, so decoding throws and the answer is null.
    assertNull(call("decrypt", "not base64!", "k1"));
    // Four digits make 2 bytes, less than a block, so decryption throws and null comes back.
    assertNull(call("decrypt_old", "E17B", "k1"));
    // deviceKey joins id and seed before hashing, so "ab" and "c" give the MD5 of "abc" as 32
    // lower-case hex digits.
    assertEquals("900150983cd24fb0d6963f7d28e17f72", call("deviceKey", "ab", "c"));
  }

  @Test
  public void hotspotCheckComparesSsidWithOemid() {
    WifiManager wifi = (WifiManager) app.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    // A fresh WifiInfo is set as the connection, so its SSID can be changed for each case.
    WifiInfo info = ShadowWifiInfo.newInstance();
    shadowOf(wifi).setConnectionInfo(info);
    // The SSID carries the surrounding quotes Android adds; the plugin strips them before the
    // prefix test.
    shadowOf(info).setSSID("\"ZALREMEX_5A21\"");
    assertEquals(true, call("android_ap", "ZALREMEX"));
    // An SSID without the oemid prefix must answer false.
    shadowOf(info).setSSID("\"HomeNet\"");
    assertEquals(false, call("android_ap", "ZALREMEX"));
  }
}
