/*
 * Plays the Dart side on the running Flutter engine for the tests. start() brings MainActivity
 * fully up, call() sends a method call through the Dart executor and runs the main looper until a
 * Reply records success, error or notImplemented, and listen() collects the events of an event
 * channel. Replies and events may arrive from background threads, so waitFor() alternates idling
 * the main looper with short sleeps until a condition holds or five seconds pass.
 */
package com.zalremex.cloud;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Starts the app as Android does and plays the missing Dart side on its channels. */
public final class TestApp {
  private TestApp() {}

  public static MainActivity start() {
    // setup() runs create, start, post-create, resume and visibility, so the engine and its
    // plugins exist before any call.
    return Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  public static DartExecutor dart(MainActivity activity) {
    return activity.getFlutterEngine().getDartExecutor();
  }

  /** A list as the codec decodes it: the plugins check for an ArrayList. */
  public static ArrayList<Object> list(Object... values) {
    // Arrays.asList returns a fixed-size list of another class, so the values are copied into a
    // real ArrayList.
    return new ArrayList<>(Arrays.asList(values));
  }

  /** Calls a method on a channel and waits for its answer. */
  public static Reply call(MainActivity activity, String channel, String method, Object arguments) {
    Reply reply = new Reply();
    dart(activity).invokeMethod(channel, method, arguments, reply);
    // Returns only after one of Reply's three callbacks has run.
    waitFor(() -> reply.answered);
    return reply;
  }

  /** Listens on an event channel and collects its events. */
  public static List<Object> listen(MainActivity activity, String channel, Object arguments) {
    // Events can be added from another thread while a test reads or polls the list, so it must
    // tolerate concurrent access.
    List<Object> events = new CopyOnWriteArrayList<>();
    dart(activity).listen(channel, arguments, events::add);
    return events;
  }

  /** Runs the main looper until the condition holds; fails after five seconds. */
  public static void waitFor(BooleanSupplier condition) {
    // The deadline uses wall-clock time, not the looper's clock, so a test fails even if the
    // looper never advances.
    long deadline = System.currentTimeMillis() + 5000;
    while (true) {
      // Idling first runs main-thread work already posted, such as replies handed back to the main
      // thread, before the condition is checked.
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.getAsBoolean()) {
        return;
      }
      if (System.currentTimeMillis() > deadline) {
        throw new AssertionError("timed out");
      }
      try {
        // The short sleep gives background threads time to post their results before the next
        // round.
        Thread.sleep(5);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }

  /**
   * Fields are volatile because the plugin may answer on any thread while the test thread polls
   * answered.
   */
  public static final class Reply implements MethodChannel.Result {
    public volatile boolean answered;
    public volatile boolean notImplemented;
    public volatile boolean onMainThread;
    public volatile Object value;
    public volatile String errorCode;

    private void answer() {
      // Records the thread the answer came on, for tests that require main-thread replies.
      onMainThread = Looper.getMainLooper().getThread() == Thread.currentThread();
      // answered is written last, after value or errorCode and onMainThread, so once a poll sees
      // it true the other fields are visible too.
      answered = true;
    }

    @Override
    public void success(Object result) {
      value = result;
      answer();
    }

    @Override
    public void error(String code, String message, Object details) {
      // Only the code is kept; the message and details are dropped.
      errorCode = code;
      answer();
    }

    @Override
    public void notImplemented() {
      notImplemented = true;
      answer();
    }
  }
}
