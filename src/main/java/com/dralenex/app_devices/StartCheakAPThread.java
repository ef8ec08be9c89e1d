/*
 * The check can run on any thread, because the answer is always posted to the main looper, where
 * the Flutter result has to be answered. The quotes Android puts around an SSID are stripped
 * before the prefix test, so "\"ZALREMEX_5A21\"" becomes ZALREMEX_5A21, which matches the oemid
 * ZALREMEX.
 */
package com.dralenex.app_devices;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.MethodChannel;

/**
 * Answers true on the main thread when the connected Wi-Fi is a device's hotspot, i.e. its SSID
 * starts with the oemid.
 */
public class StartCheakAPThread implements Runnable {

  private final String oemid;
  private final MethodChannel.Result result;
  private final Context context;

  public StartCheakAPThread(String oemid, MethodChannel.Result result, Context context) {
    this.oemid = oemid;
    this.result = result;
    this.context = context;
  }

  @Override
  public void run() {
    WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    String ssid = wifiManager.getConnectionInfo().getSSID().replace("\"", "");
    final boolean onAp = ssid.startsWith(oemid);
    new Handler(Looper.getMainLooper()).post(() -> result.success(onAp));
  }
}
