/*
 * Checks that the log level set over the vp_log/method channel filters what reaches logcat under
 * the tag flutter, while file logs still reach the vp_log/event channel as timestamped lines
 * tagged FILE, and that unknown methods answer notImplemented.
 */
package com.lorbevex.vp_log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalremex.cloud.MainActivity;
import com.zalremex.cloud.TestApp;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class VPLogPluginTest {
  @Test
  public void levelDropsInfoFromLogcatWhileFileLogsReachDart() {
    MainActivity app = TestApp.start();
    List<Object> events = TestApp.listen(app, "vp_log/event", null);
    // The level goes through the channel, but it is reset further down through VPLogApi directly,
    // so both paths must act on the same level.
    TestApp.call(app, "vp_log/method", "vp_log_set_level", TestApp.list(VPLogApi.VP_LOG_ERROR));
    // Clears what app start already logged, so the logcat checks below see only the three lines
    // this test writes.
    ShadowLog.clear();
    VPLogApi.info("quiet");
    VPLogApi.error("loud");
    VPLogApi.file("kept");
    TestApp.waitFor(() -> !events.isEmpty());
    // Puts the level back to info, so the error level does not carry over into later tests in the
    // same JVM.
    VPLogApi.setLogLevel(VPLogApi.VP_LOG_INFO);
    String logcat = ShadowLog.getLogsForTag("flutter").toString();
    assertFalse(logcat.contains("quiet"));
    assertTrue(logcat.contains("loud"));
    // The first event must be the file line, so the info and error calls above must not produce
    // events.
    String line = (String) events.get(0);
    // 24-hour time with milliseconds
    assertTrue(line, line.matches("\\d{4}-\\d\\d-\\d\\d [0-2]\\d:\\d\\d:\\d\\d\\.\\d{3} \\[ FILE\\] .*kept"));
    assertTrue(TestApp.call(app, "vp_log/method", "other", null).notImplemented);
  }
}
