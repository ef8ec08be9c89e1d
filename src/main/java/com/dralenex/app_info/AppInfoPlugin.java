/*
 * Answers "get_app_info" on the "app_info" channel with a flat string map describing the running
 * package. The map holds its label, package name, version name and version code, plus five
 * manifest meta-data entries. The context comes either from the engine binding or, through
 * registerWith, from a registrar, and it must be set before the first call. Every value is turned
 * into a string, so the reply is always a Map<String, String>.
 */
package com.dralenex.app_info;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.HashMap;
import java.util.Map;

public class AppInfoPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {

  private Context context;

  @Override
  public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
    final MethodChannel channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "app_info");
    // The application context is kept rather than an activity's, so the package lookups do not
    // depend on any UI being alive.
    context = flutterPluginBinding.getApplicationContext();
    channel.setMethodCallHandler(this);
  }

  /**
   * Registers a new instance under the same "app_info" name, with the registrar's context.
   */
  public static void registerWith(PluginRegistry.Registrar registrar) {
    final MethodChannel channel = new MethodChannel(registrar.messenger(), "app_info");
    final AppInfoPlugin plugin = new AppInfoPlugin();
    // The static path sets the private field directly because it builds its own instance instead
    // of going through onAttachedToEngine.
    plugin.context = registrar.context();
    channel.setMethodCallHandler(plugin);
  }

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    try {
      if (call.method.equals("get_app_info")) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(), 0);
        // GET_META_DATA is what fills appInfo.metaData. The plain getPackageInfo call above does
        // not request it.
        ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

        Map<String, String> map = new HashMap<String, String>();
        map.put("appName", pinfo.applicationInfo.loadLabel(pm).toString());
        map.put("packageName", context.getPackageName());
        map.put("version", pinfo.versionName);
        // The version code always goes out as decimal text, for example a code of 42 becomes "42".
        map.put("buildNumber", String.valueOf(getLongVersionCode(pinfo)));
        // String.valueOf turns a missing meta-data string into the text "null" rather than a null
        // map entry.
        map.put("pushMask", String.valueOf(appInfo.metaData.getString("pushMask")));
        map.put("oemID", String.valueOf(appInfo.metaData.getString("oemID")));
        map.put("oemName", String.valueOf(appInfo.metaData.getString("oemName")));
        // Integer flags default to 0, so an absent "isHuawei" or "isDebug" key is sent as "0".
        map.put("isHuawei", String.valueOf(appInfo.metaData.getInt("isHuawei", 0)));
        map.put("isDebug", String.valueOf(appInfo.metaData.getInt("isDebug", 0)));
        result.success(map);
      } else {
        result.notImplemented();
      }
    } catch (PackageManager.NameNotFoundException e) {
      // Only a failed package lookup is caught. It is answered with the error code "Name not
      // found" and the exception message.
      result.error("Name not found", e.getMessage(), null);
    }
  }

  @Override
  public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {}

  @SuppressWarnings("deprecation")
  private static long getLongVersionCode(PackageInfo info) {
    // From Android P (API 28) the long version code is used, which also carries the major version
    // in its upper 32 bits. Older devices fall back to the int versionCode, widened to long.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      return info.getLongVersionCode();
    }
    return info.versionCode;
  }
}
