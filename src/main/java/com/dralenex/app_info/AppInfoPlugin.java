package com.dralenex.app_info;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import io.flutter.embedding.engine.plugins.a_2;
import io.flutter.plugin.common.h;
import io.flutter.plugin.common.i;
import io.flutter.plugin.common.k;

import java.util.HashMap;
import java.util.Map;

/**
 * Answers only "get_app_info", with a map whose values are all strings.
 */
public class AppInfoPlugin implements a_2, i.c {

  private Context context;

  @Override
  public void onAttachedToEngine(a_2.b flutterPluginBinding) {
    final i channel = new i(flutterPluginBinding.c(), "app_info");
    context = flutterPluginBinding.a();
    channel.a(this);
  }

  /**
   * Registers a new instance under the same "app_info" name; this instance's context is not set
   * here.
   */
  public static void registerWith(k.c registrar) {
    final i channel = new i(registrar.d(), "app_info");
    channel.a(new AppInfoPlugin());
  }

  @Override
  public void onMethodCall(h call, i.d result) {
    try {
      if (call.a.equals("get_app_info")) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(), 0);
        ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

        Map<String, String> map = new HashMap<String, String>();
        map.put("appName", pinfo.applicationInfo.loadLabel(pm).toString());
        map.put("packageName", context.getPackageName());
        map.put("version", pinfo.versionName);
        map.put("buildNumber", String.valueOf(getLongVersionCode(pinfo)));
        // String.valueOf turns a missing meta-data entry into the text "null", not a null value.
        map.put("pushMask", String.valueOf(appInfo.metaData.getString("pushMask")));
        map.put("oemID", String.valueOf(appInfo.metaData.getString("oemID")));
        map.put("oemName", String.valueOf(appInfo.metaData.getString("oemName")));
        // Integer flags fall back to 0 when absent, giving "0".
        map.put("isHuawei", String.valueOf(appInfo.metaData.getInt("isHuawei", 0)));
        map.put("isDebug", String.valueOf(appInfo.metaData.getInt("isDebug", 0)));
        result.a(map);
      } else {
        result.a();
      }
    } catch (PackageManager.NameNotFoundException e) {
      result.a("Name not found", e.getMessage(), null);
    }
  }

  @Override
  public void onDetachedFromEngine(a_2.b binding) {}

  /**
   * getLongVersionCode exists from API 28; older versions widen the int versionCode.
   */
  @SuppressWarnings("deprecation")
  private static long getLongVersionCode(PackageInfo info) {
    if (Build.VERSION.SDK_INT >= 28) {
      return info.getLongVersionCode();
    }
    return info.versionCode;
  }
}
