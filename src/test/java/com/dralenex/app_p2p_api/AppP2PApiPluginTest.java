/*
 * Exercises the app_p2p_api channel and its two event channels on a started app: a full client
 * lifecycle from create to destroy, and the error answers for malformed calls. Method answers come
 * back directly, while state changes and command replies are gathered into lists by TestApp.listen
 * and polled with waitFor, since they arrive asynchronously.
 */
package com.dralenex.app_p2p_api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalremex.cloud.MainActivity;
import com.zalremex.cloud.TestApp;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppP2PApiPluginTest {
  private static final String CHANNEL = "app_p2p_api_channel";

  private static TestApp.Reply call(MainActivity app, String method, Object... values) {
    // The argument lists here can hold nulls, which List.of would reject.
    return TestApp.call(app, CHANNEL, method, TestApp.list(values));
  }

  /** Answers a call that must succeed on the main thread. */
  private static Object ok(MainActivity app, String method, Object... values) {
    TestApp.Reply reply = call(app, method, values);
    // A null error code means success; the method name serves as the assertion message, so a
    // failure names the call.
    assertEquals(method, null, reply.errorCode);
    assertTrue(method, reply.onMainThread);
    return reply.value;
  }

  @Test
  public void clientConnectsRunsCgiAndIsDestroyed() {
    MainActivity app = TestApp.start();
    // Both listeners are attached before the client exists, so no event is missed.
    List<Object> states = TestApp.listen(app, "app_p2p_api_event_channel/connect", "connect");
    List<Object> answers = TestApp.listen(app, "app_p2p_api_event_channel/command", "command");

    // The handle comes back as a Long and identifies the client in every later call and event.
    Object h = ok(app, "client_create", "VSTA123456ABCDE", null);
    assertTrue(h instanceof Long);
    // Connect answers 2 at once, and the state events then arrive separately.
    assertEquals(2, ok(app, "client_connect", h, false, "admin", null));
    TestApp.waitFor(() -> states.size() == 2);
    // Each state event is a list of handle and state: here 1 and then 2.
    assertEquals(List.of(List.of(h, 1), List.of(h, 2)), states);

    assertEquals(true, ok(app, "client_login", h, "admin", "123456"));
    // The last argument, 5, is the timeout the refusal test below leaves out.
    assertEquals(true, ok(app, "client_write_cig", h, "get_status.cgi?loginuse=admin", 5));
    TestApp.waitFor(() -> answers.size() == 1);
    // Each command event is a list of handle, stated length and the reply bytes.
    List<?> answer = (List<?>) answers.get(0);
    String text = new String((byte[]) answer.get(2), StandardCharsets.UTF_8);
    assertEquals(h, answer.get(0));
    // The stated length must equal the length of the decoded text.
    assertEquals(text.length(), answer.get(1));
    assertTrue(text, text.contains("cgi=get_status.cgi;") && text.contains("result=0;"));

    // An Integer handle is taken as well as a Long.
    assertEquals(List.of(true, 2), ok(app, "client_check_mode", ((Long) h).intValue()));
    // Writing 3 bytes on channel 0 answers the count written.
    assertEquals(3, ok(app, "client_write", h, 0, new byte[3], 5));
    // With 3 bytes pending in a 256 * 1024 = 262144-byte buffer, 262141 remain free.
    assertEquals(List.of(0, 3, 256 * 1024 - 3), ok(app, "client_check_buffer", h, 0));
    assertEquals(true, ok(app, "client_change_id", h, "VSTB654321EDCBA"));
    assertEquals(true, ok(app, "client_connect_break", h));
    // Disconnecting produces a third state event, checked below.
    assertEquals(true, ok(app, "client_disconnect", h));
    TestApp.waitFor(() -> states.size() == 3);
    // State 4 follows the disconnect.
    assertEquals(List.of(h, 4), states.get(2));

    assertEquals(true, ok(app, "client_destroy", h));
    // After destroy the handle is unknown, so a call on it fails with "-1".
    assertEquals("-1", call(app, "client_connect", h, false, "admin", null).errorCode);
    // A repeated destroy is harmless.
    assertEquals(true, ok(app, "client_destroy", h));
  }

  @Test
  public void badCallsAreRefused() {
    MainActivity app = TestApp.start();
    // A bare string instead of an argument list is refused with "-1".
    assertEquals("-1", TestApp.call(app, CHANNEL, "client_create", "VSTA123456ABCDE").errorCode);
    assertEquals("-1", TestApp.call(app, CHANNEL, "client_connect", "1").errorCode);
    // A handle that was never created is refused.
    assertEquals("-1", call(app, "client_login", 999999L, "admin", "123456").errorCode);
    // A method name the plugin lacks is answered as not implemented, not as an error.
    assertTrue(call(app, "client_play", 1L).notImplemented);

    Object h = ok(app, "client_create", "VSTA123456ABCDE", null);
    ok(app, "client_connect", h, false, "admin", null);
    // A null password is refused with "-1".
    assertEquals("-1", call(app, "client_login", h, "admin", null).errorCode);
    // A handler that throws, here on a missing timeout, is answered too.
    assertEquals("-1", call(app, "client_write_cig", h, "get_status.cgi", null).errorCode);
  }
}
