/*
 * Drives the app_player method channel of a MainActivity started under Robolectric, acting as the
 * Dart side. Each call goes through call(), which also checks that the reply came back on the main
 * thread. The tests follow one player from create to destroy and check that its texture is
 * registered with the engine's renderer for exactly that span. They also check that two players
 * may not keep the same source, that progress events reach the event channel, and that malformed
 * arguments, unknown ids and a second destroy all answer false.
 */
package com.lorbevex.app_player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.zalremex.cloud.MainActivity;
import com.zalremex.cloud.TestApp;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppPlayerPluginTest {
  /**
   * JUnit builds a new instance for each test method, so every test gets its own started activity
   * and its own set of players.
   */
  private final MainActivity app = TestApp.start();

  /**
   * The method name is the assertion message, so a reply that arrives off the main thread reports
   * which call caused it.
   */
  private Object call(String method, Object args) {
    TestApp.Reply reply = TestApp.call(app, "app_player", method, args);
    assertTrue(method, reply.onMainThread);
    return reply.value;
  }

  private long create() {
    // Creates a 640 by 360 player and returns its textureId, which every later call passes as the
    // player id; the playerId in the reply is never used for addressing.
    return (Long) ((Map<?, ?>) call("app_player_create", TestApp.list(640, 360))).get("textureId");
  }

  @Test
  public void playerLivesFromCreateToDestroy() {
    Map<?, ?> created = (Map<?, ?>) call("app_player_create", TestApp.list(640, 360));
    long id = (Long) created.get("textureId");
    assertEquals(true, created.get("result"));
    assertNotEquals(0L, created.get("playerId"));
    assertTrue(app.getFlutterEngine().getRenderer().textures.containsKey(id));
    // Source arguments are the id, a 0 and the stream URL; the failure test shows that leaving off
    // the URL answers false.
    assertEquals(true, call("app_player_source", TestApp.list(id, 0, "rtsp://camera/live")));
    assertEquals(true, call("app_player_start", id));
    assertEquals(true, call("app_player_pause", id));
    assertEquals(true, call("app_player_resume", id));
    assertEquals(true, call("flip_camera", TestApp.list(id, 0)));
    assertEquals(true, call("isFrontCamera", TestApp.list(id)));
    File shot = new File(app.getCacheDir(), "shot.jpg");
    // The call must answer true and also write a non-empty file at the given path.
    assertEquals(true, call("app_player_screenshot", TestApp.list(id, shot.getPath(), 320, 180, 72, 72, 90)));
    assertTrue(shot.length() > 0);
    assertEquals(true, call("app_player_destroy", id));
    assertFalse(app.getFlutterEngine().getRenderer().textures.containsKey(id));
  }

  @Test
  public void sameSourceStopsTheOtherPlayer() {
    long first = create();
    long second = create();
    call("app_player_source", TestApp.list(first, 0, "rtsp://camera/a"));
    call("app_player_start", first);
    call("app_player_source", TestApp.list(second, 0, "rtsp://camera/b"));
    // While the two players have different sources, the first can still be paused.
    assertEquals(true, call("app_player_pause", first));
    call("app_player_source", TestApp.list(second, 0, "rtsp://camera/a"));
    // Once the second player takes the first one's source, the first is stopped, so resuming it
    // answers false instead of true.
    assertEquals(false, call("app_player_resume", first));
  }

  @Test
  public void progressArrivesOnTheEventChannel() {
    List<Object> events = TestApp.listen(app, "app_player/event", null);
    long id = create();
    call("app_player_source", TestApp.list(id, 0, "rtsp://camera/live"));
    call("app_player_start", id);
    // Events are delivered asynchronously, so the test polls until the first one arrives or the
    // five-second timeout fails it.
    TestApp.waitFor(() -> !events.isEmpty());
    // Every progress event is a list of exactly nine values.
    assertEquals(9, ((List<?>) events.get(0)).size());
  }

  @Test
  public void wrongArgumentsAndUnknownIdsAnswerFalse() {
    // A create whose argument is a string rather than a list still answers with a map, but with
    // result false; a list holding only one number fails the same way.
    assertEquals(false, ((Map<?, ?>) call("app_player_create", "640x360")).get("result"));
    assertEquals(false, ((Map<?, ?>) call("app_player_create", TestApp.list(640))).get("result"));
    long id = create();
    assertEquals(false, call("app_player_source", TestApp.list(id, 0)));
    // Start takes the bare id, so an id wrapped in a list answers false.
    assertEquals(false, call("app_player_start", TestApp.list(id)));
    // An id that no player has answers false rather than an error.
    assertEquals(false, call("isFrontCamera", TestApp.list(id + 100)));
    assertEquals(true, call("app_player_destroy", id));
    // Destroy removes the player, so a second destroy of the same id finds nothing and answers
    // false.
    assertEquals(false, call("app_player_destroy", id));
    // Unknown method names get notImplemented rather than a false value.
    assertTrue(TestApp.call(app, "app_player", "app_player_other", null).notImplemented);
  }
}
