/*
 * Bridges Dart calls on "app_devices/command" to three kinds of native-backed work.
 * "playVoiceConfig" turns an SSID and password into a sound played by a VoicePlayer tuned to 19
 * frequencies. The crypto methods pass two strings to AppCrypto and return its string.
 * "android_ap" hands its arguments and the reply to a background thread.
 */
package com.dralenex.app_devices;

import android.content.Context;

import com.dralenex.AppCrypto;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.List;

import voice2.encoder.DataEncoder;
import voice2.encoder.VoicePlayer;

public class AppDevicesPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {

  static {
    // The native library is loaded once, when the class is initialised, so it is in place before
    // any instance is constructed.
    System.loadLibrary("OKSMARTSHENGYIN");
  }

  private Context mContext = null;
  private VoicePlayer player;

  public AppDevicesPlugin() {
    player = new VoicePlayer();
    // The tones are evenly spaced 150 apart: i=0 gives 6500 and i=18 gives 6500 + 2700 = 9200.
    int[] freqs = new int[19];
    for (int i = 0; i < freqs.length; i++) {
      freqs[i] = 6500 + 150 * i;
    }
    player.setFreqs(freqs);
  }

  @Override
  public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
    MethodChannel channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "app_devices/command");
    channel.setMethodCallHandler(this);
    // mContext stays null until the engine attaches, and "android_ap" passes this value on to its
    // worker thread.
    mContext = flutterPluginBinding.getApplicationContext();
  }

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    if (call.method.equals("playVoiceConfig")) {
      // The arguments are expected as a list [ssid, password]. A null ssid or password, or an
      // empty ssid, is answered with false and nothing is played.
      List list = call.arguments();
      String ssid = (String) list.get(0);
      String password = (String) list.get(1);
      if (ssid == null || password == null || ssid.length() <= 0){
        result.success(false);
        return;
      }
      player.play(DataEncoder.encodeSSIDWiFi(ssid, password), 23, 1000);
      result.success(true);
    } else if (call.method.equals("stopVoiceConfig")) {
      player.stop();
      result.success(true);
    } else if (call.method.equals("encrypt")) {
      List list = call.arguments();
      // Each crypto branch reads the first two list elements as strings and replies with whatever
      // string AppCrypto returns.
      String msg = AppCrypto.encrypt((String) list.get(0), (String) list.get(1));
      result.success(msg);
    } else if (call.method.equals("decrypt")) {
      List list = call.arguments();
      String msg = AppCrypto.decrypt((String) list.get(0), (String) list.get(1));
      result.success(msg);
    } else if (call.method.equals("deviceKey")) {
      List list = call.arguments();
      String msg = AppCrypto.deviceKey((String) list.get(0), (String) list.get(1));
      result.success(msg);
    } else if (call.method.equals("decrypt_old")) {
      List list = call.arguments();
      String msg = AppCrypto.decryptOld((String) list.get(0), (String) list.get(1));
      result.success(msg);
    } else if (call.method.equals("android_ap")) {
      List list = call.arguments();
      String oemid = (String) list.get(0);
      // The Result is given to the thread and this branch returns without replying, so the answer
      // for "android_ap" comes from off the calling thread.
      StartCheakAPThread startCheakAPThread = new StartCheakAPThread(oemid, result, mContext);
      Thread threads = new Thread(startCheakAPThread);
      threads.start();
    } else {
      // Any unmatched call.method gets result.notImplemented() with no arguments.
      result.notImplemented();
    }
  }
  @Override
  public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
    // Playback is stopped before the process exits.
    if (player != null) player.stop();
    System.exit(0);
  }
}
