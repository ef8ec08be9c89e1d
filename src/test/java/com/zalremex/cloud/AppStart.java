/*
 * Prints the started Application and activity classes, every channel the Dart executor lists, and
 * the app_info reply, with no assertions, so a run shows what the app wired up.
 */
package com.zalremex.cloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric (see README): builds MainActivity, which creates the
 * Application, the engine and every plugin, then prints what started.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
  @Test
  public void start() {
    MainActivity activity = TestApp.start();
    System.out.println("Started " + activity.getApplication().getClass().getName() + " and " + activity.getClass().getName());
    for (String channel : TestApp.dart(activity).channels()) {
      System.out.println("channel: " + channel);
    }
    // The value is null if the method answered with an error or notImplemented, so a null here
    // does not show which of the two happened.
    System.out.println("app_info/get_app_info: " + TestApp.call(activity, "app_info", "get_app_info", null).value);
  }
}
