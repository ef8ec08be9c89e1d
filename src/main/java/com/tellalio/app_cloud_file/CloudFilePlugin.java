/*
 * Flutter plugin that uploads a local file to cloud storage over HTTPS, using an upload token
 * supplied from Dart, and replies with whether the upload succeeded. The "upload" call stores the
 * file under a key built from the user id as lowercase MD5 hex plus ".jpg"; "uploadFile" uses the
 * key given by the caller. Each call builds its own UploadManager, and the upload callback's
 * outcome is posted back to the main thread before the reply is sent.
 */
package com.tellalio.app_cloud_file;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.security.MessageDigest;

import org.json.JSONObject;

/** CloudFilePlugin */
public class CloudFilePlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
  /// The MethodChannel that will the communication between Flutter and native Android
  ///
  /// This local reference serves to register the plugin with the Flutter Engine and unregister it
  /// when the Flutter Engine is detached from the Activity
  private MethodChannel methodChannel;
  private Handler mainHandler;

  @Override
  public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
    methodChannel = new MethodChannel(flutterPluginBinding.getFlutterEngine().getDartExecutor(), "app_cloud_file");
    methodChannel.setMethodCallHandler(this);
    mainHandler = new Handler(Looper.getMainLooper());
  }

  @Override
  public void onMethodCall(MethodCall call, final MethodChannel.Result result) {
    if (call.method.equals("upload")) {
      String path = call.argument("filePath");
      String userid = call.argument("userid");
      String upToken = call.argument("upToken");
      // Any user id maps to a 32-character lowercase hex name ending in .jpg, so repeat uploads
      // for one user use the same key.
      String saveName = md5(userid)+".jpg";
      File file = new File(path);
      // A missing file replies false at once, without starting an upload.
      if (!file.exists()) {
        result.success(false);
        return;
      }
      Configuration.Builder builder = new Configuration.Builder().useHttps(true);
      Configuration config = builder.build();
      UploadManager uploadManager = new UploadManager(config);
      uploadManager.put(file, saveName, upToken, new UpCompletionHandler() {
        @Override
        public void complete(String key, final ResponseInfo info, JSONObject res) {
          // Replies are sent on the platform thread, so the callback's success flag is posted to
          // the main looper.
          mainHandler.post(new Runnable() {
            @Override
            public void run() {
              result.success(info.isOK());
            }
          });
        }
      }, null);
    }else if (call.method.equals("uploadFile")){
      String path = call.argument("filePath");
      String upToken = call.argument("upToken");
      String saveName = call.argument("key");
      File file = new File(path);
      if (!file.exists()) {
        result.success(false);
        return;
      }
      Configuration.Builder builder = new Configuration.Builder().useHttps(true);
      Configuration config = builder.build();
      UploadManager uploadManager = new UploadManager(config);
      uploadManager.put(file, saveName, upToken, new UpCompletionHandler() {
        @Override
        public void complete(String key, final ResponseInfo info, JSONObject res) {
          mainHandler.post(new Runnable() {
            @Override
            public void run() {
              result.success(info.isOK());
            }
          });
        }
      }, null);
    }  else {
      result.notImplemented();
    }
  }

  @Override
  public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
    methodChannel.setMethodCallHandler(null);
  }

  //md5
  public static final String md5(String target) {
    String md5 = null;
    try {
      byte[] targetByte = target.getBytes();
      MessageDigest algorithm = MessageDigest.getInstance("MD5");
      algorithm.update(targetByte);
      byte[] digest = algorithm.digest();

      md5 = toHex(digest).toLowerCase();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return md5;
  }

  public static String toHex(byte[] b ){
    StringBuilder sb = new StringBuilder(b.length * 2);
    for (int i = 0 ; i < b.length ; i ++){
      // Masking with 0xF0 before the unsigned shift keeps negative bytes in range. For example,
      // byte 0xFF (-1) gives 0xF0>>>4 = 15, which is 'F', and 0xFF & 0x0F gives 'F' again. Each
      // byte becomes two uppercase characters, high nibble first.
      sb.append(HEX_DIGITS[(b[i] & 0XF0) >>> 4]);
      sb.append(HEX_DIGITS[b[i] & 0X0F]);
    }
    return sb.toString();
  }

  private final static char[] HEX_DIGITS = {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
}
