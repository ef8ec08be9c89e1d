package com.dralenex.app_devices;

import android.content.Context;

import com.dralenex.AppCrypto;

import io.flutter.embedding.engine.plugins.a_2;
import io.flutter.plugin.common.h;
import io.flutter.plugin.common.i;

import java.util.List;

import voice2.encoder.DataEncoder;
import voice2.encoder.VoicePlayer;

/**
 * Native library is loaded once per class load, before any instance or VoicePlayer exists.
 */
public class AppDevicesPlugin implements a_2, i.c {

  static {
    System.loadLibrary("OKSMARTSHENGYIN");
  }

  private Context mContext = null;
  private VoicePlayer player;

  public AppDevicesPlugin() {
    player = new VoicePlayer();
    // Builds 19 evenly spaced values from 6500 to 9200 (6500 + 150 * 18), step 150, for the voice
    // player.
    int[] freqs = new int[19];
    for (int i = 0; i < freqs.length; i++) {
      freqs[i] = 6500 + 150 * i;
    }
    player.setFreqs(freqs);
  }

  @Override
  public void onAttachedToEngine(a_2.b flutterPluginBinding) {
    i channel = new i(flutterPluginBinding.c(), "app_devices/command");
    channel.a(this);
    mContext = flutterPluginBinding.a();
  }

  @Override
  public void onMethodCall(h call, i.d result) {
    if (call.a.equals("playVoiceConfig")) {
      List list = (List) call.a();
      String ssid = ((String) list.get(0));
      String password = ((String) list.get(1));
      // An empty password is accepted; only a null value or an empty ssid is refused with false.
      if (ssid == null || password == null || ssid.length() <= 0){
        result.a(Boolean.valueOf(false));
        return;
      }
      player.play(DataEncoder.encodeSSIDWiFi(ssid, password), 23, 1000);
      result.a(Boolean.valueOf(true));
    } else if (call.a.equals("stopVoiceConfig")) {
      player.stop();
    } else if (call.a.equals("encrypt")) {
      List list = (List) call.a();
      String msg = AppCrypto.encrypt(((String) list.get(0)), ((String) list.get(1)));
      result.a(msg);
    } else if (call.a.equals("decrypt")) {
      List list = (List) call.a();
      String msg = AppCrypto.decrypt(((String) list.get(0)), ((String) list.get(1)));
      result.a(msg);
    } else if (call.a.equals("deviceKey")) {
      List list = (List) call.a();
      String msg = AppCrypto.deviceKey(((String) list.get(0)), ((String) list.get(1)));
      result.a(msg);
    } else if (call.a.equals("decrypt_old")) {
      List list = (List) call.a();
      String msg = AppCrypto.decryptOld(((String) list.get(0)), ((String) list.get(1)));
      result.a(msg);
    } else if (call.a.equals("android_ap")) {
      List list = (List) call.a();
      String oemid = ((String) list.get(0));
      // The work runs on its own thread and result is handed over, so this branch does not reply
      // here.
      StartCheakAPThread startCheakAPThread = new StartCheakAPThread(oemid, result, mContext);
      Thread threads = new Thread(startCheakAPThread);
      threads.start();
    } else {
      // Any unmatched call.a gets result.a() with no arguments.
      result.a();
    }
  }
  @Override
  public void onDetachedFromEngine(a_2.b binding) {
    // Player is stopped before the process exits.
    if (player != null) player.stop();
    System.exit(0);
  }
}
