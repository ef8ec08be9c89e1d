/*
 * Checks the plugin setup from outside: which channels a started app's Dart side has, what
 * app_info answers, and that registration through a Registrar answers on a bare messenger.
 */
package com.dralenex.app_info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zalremex.cloud.MainActivity;
import com.zalremex.cloud.TestApp;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppInfoPluginTest {
  @Test
  public void startingTheAppRegistersEveryPluginChannel() {
    List<String> channels = new ArrayList<>();
    // Channels are collected in the order channels() yields them.
    TestApp.dart(TestApp.start()).channels().forEach(channels::add);
    // The expected list is alphabetical, not in registration order, and includes two event
    // channels each for app_p2p_api, app_player and vp_log, so a plugin that fails to register
    // shows up here as missing names.
    assertEquals(List.of("app_cloud_file", "app_devices/command", "app_info", "app_p2p_api_channel",
        "app_p2p_api_event_channel/command", "app_p2p_api_event_channel/connect", "app_player",
        "app_player/event", "vp_log/event", "vp_log/method", "we_chat_event_plugin", "we_chat_plugin"), channels);
  }

  @Test
  public void appInfoAnswersTheManifestValues() {
    MainActivity activity = TestApp.start();
    // The call is made with null arguments.
    Map<?, ?> info = (Map<?, ?>) TestApp.call(activity, "app_info", "get_app_info", null).value;
    // Every value is a String, the flags as "0" as well, and Map equality fails on any extra or
    // missing key.
    assertEquals(Map.of("appName", "Zalremex Cloud", "packageName", "com.zalremex.cloud", "version", "1.0.0",
        "buildNumber", "1", "pushMask", "zalremex", "oemID", "ZALREMEX", "oemName", "Zalremex Cloud",
        "isHuawei", "0", "isDebug", "0"), info);
    // Any other method name must be answered as not implemented.
    assertTrue(TestApp.call(activity, "app_info", "other", null).notImplemented);
  }

  @Test
  public void registerWithAnswersThroughTheRegistrar() {
    DartExecutor messenger = new DartExecutor();
    Context context = RuntimeEnvironment.getApplication();
    // registerWith is given only a context and a messenger.
    AppInfoPlugin.registerWith(new PluginRegistry.Registrar() {
      @Override
      public Context context() {
        return context;
      }

      @Override
      public BinaryMessenger messenger() {
        return messenger;
      }
    });
    // The reply object serves as the result callback for the direct call.
    TestApp.Reply reply = new TestApp.Reply();
    messenger.invokeMethod("app_info", "get_app_info", null, reply);
    // Only oemID is checked here; the full map is covered by the test above.
    assertEquals("ZALREMEX", ((Map<?, ?>) reply.value).get("oemID"));
  }
}
