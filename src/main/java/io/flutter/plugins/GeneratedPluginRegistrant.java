/*
 * A single static call hands seven plugin instances to the engine's plugin registry in a fixed
 * sequence. Nothing is returned and nothing is rethrown, so a plugin that failed to register
 * leaves only a log entry and its channels unanswered.
 */
package io.flutter.plugins;

import android.util.Log;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Registers the app's plugins with the engine. A plugin that fails to register is logged and the
 * others still register.
 */
public final class GeneratedPluginRegistrant {
  /**
   * Every registration failure is logged under this tag.
   */
  private static final String TAG = "GeneratedPluginRegistrant";

  /**
   * Each plugin's constructor runs inside its own try, so an exception from construction is caught
   * as well as one from add.
   */
  public static void registerWith(FlutterEngine flutterEngine) {
    try {
      // Only Exception is caught; an Error thrown here still propagates and stops the
      // registrations that follow.
      flutterEngine.getPlugins().add(new com.dralenex.app_devices.AppDevicesPlugin());
    } catch (Exception e) {
      // The message names the plugin and its class so the failing one can be found in the log.
      Log.e(TAG, "Error registering plugin app_devices, com.dralenex.app_devices.AppDevicesPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.dralenex.app_info.AppInfoPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin app_info, com.dralenex.app_info.AppInfoPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.dralenex.app_p2p_api.AppP2PApiPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin app_p2p_api, com.dralenex.app_p2p_api.AppP2PApiPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.lorbevex.app_player.AppPlayerPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin app_player, com.lorbevex.app_player.AppPlayerPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.lorbevex.vp_log.VPLogPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin vp_log, com.lorbevex.vp_log.VPLogPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.tellalio.app_cloud_file.CloudFilePlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin app_cloud_file, com.tellalio.app_cloud_file.CloudFilePlugin", e);
    }
    try {
      // This is the last add; a failure here affects no other plugin.
      flutterEngine.getPlugins().add(new com.dralenex.wechat.WeChatPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin we_chat, com.dralenex.wechat.WeChatPlugin", e);
    }
  }
}
