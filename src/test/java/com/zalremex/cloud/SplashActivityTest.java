/*
 * Tests the splash flow that MainActivity starts. config() stores an app config in the shared
 * preferences and reruns Application.onCreate, which decides from it whether the ad SDK gets
 * initialised. splash() starts the app and builds SplashActivity from the intent MainActivity
 * sent, and idle() moves the main looper's clock so the ad's load, show and close callbacks fire.
 * The tests check that the activity finishes when the ad closes or fails to load, but only while
 * it is resumed; a final test checks DisplayUtil's pixel-to-dp rounding.
 */
package com.zalremex.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.beizi.fusion.BeiZis;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
  private static final String PRIVACY = "{\"showPrivacyDiolog\":true,\"isOpenedPrivacy\":false}";

  /** Stores the config, then runs the Application's onCreate again as at app start. */
  private static Application config(String json) {
    Application app = RuntimeEnvironment.getApplication();
    // The flutter.app_config key in FlutterSharedPreferences is where the app's Dart side keeps
    // this config. commit writes synchronously, so the onCreate that follows reads the new value.
    app.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit()
        .putString("flutter.app_config", json).commit();
    // onCreate runs a second time on the same Application, so init decisions can be repeated
    // within one test.
    app.onCreate();
    return app;
  }

  /** Starts the app; MainActivity starts the splash, which is then built from that intent. */
  private static ActivityController<SplashActivity> splash() {
    Intent intent = shadowOf(TestApp.start()).getNextStartedActivity();
    assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(SplashActivity.class, intent).setup();
  }

  private static void idle(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  private static ViewGroup ads(SplashActivity splash) {
    return splash.findViewById(R.id.adsFl);
  }

  @Test
  public void privacyConfigInitsAdSdkAndAdClosingWhileResumedFinishes() {
    // The SDK must have been initialised with this exact Application, not merely with some
    // context.
    assertSame(config(PRIVACY), BeiZis.appContext);
    SplashActivity splash = splash().get();
    // 300 ms covers the 200 ms ad load, after which the ad view is added to the container.
    idle(300);
    assertEquals(1, ads(splash).getChildCount());
    // A back press must not end the splash early; it still finishes only when the ad closes.
    splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    // The ad is shown at 200 ms and closes 3000 ms later, at about 3200 ms. At 300 + 2500 = 2800
    // ms it is still running, and at 3300 ms it has closed.
    idle(2500);
    assertFalse(splash.isFinishing());
    idle(500);
    assertTrue(splash.isFinishing());
  }

  @Test
  public void adClosingWhilePausedFinishesOnResume() {
    config(PRIVACY);
    ActivityController<SplashActivity> controller = splash();
    idle(300);
    // The pause comes before the close. 300 + 3000 = 3300 ms is past the close, yet the paused
    // splash does not finish then.
    controller.pause();
    idle(3000);
    assertFalse(controller.get().isFinishing());
    controller.resume();
    // Resuming alone finishes it, without any further looper time.
    assertTrue(controller.get().isFinishing());
  }

  @Test
  public void withoutConfigOrFlagAdSdkIsNotInitAndSplashFinishesOnLoadFailure() {
    Application app = RuntimeEnvironment.getApplication();
    // BeiZis.appContext is static and may still hold the Application of an earlier test, so the
    // check compares against this test's instance rather than against null.
    assertNotSame(app, BeiZis.appContext);
    config("{\"showPrivacyDiolog\":false,\"isOpenedPrivacy\":false}");
    // Neither config initialises the SDK: the first has the showPrivacyDiolog flag false, and the
    // second lacks that flag.
    config("{\"isOpenedPrivacy\":true}");
    assertNotSame(app, BeiZis.appContext);
    SplashActivity splash = splash().get();
    // With the SDK not initialised, the load failure is posted without delay, so running the queue
    // at the current time is enough to finish the splash.
    idle(0);
    assertTrue(splash.isFinishing());
    // A failed load adds no view to the container.
    assertEquals(0, ads(splash).getChildCount());
  }

  @Test
  public void displayUtilRoundsToNearestDp() {
    // xxhdpi sets the density to 3, so 1081 px is 360.33 dp, which rounds to 360, and 1082 px is
    // 360.67 dp, which rounds to 361.
    RuntimeEnvironment.setQualifiers("w360dp-h640dp-xxhdpi");
    Context context = RuntimeEnvironment.getApplication();
    assertEquals(360, DisplayUtil.toDp(context, 1081));
    assertEquals(361, DisplayUtil.toDp(context, 1082));
    assertEquals(360.5f, DisplayUtil.getScreenWidthDp(context), 0.01f);
    assertEquals(640f, DisplayUtil.getScreenHeightDp(context), 0f);
  }
}
