/*
 * Flutter plugin that lets Dart set the native log level over a method channel and receive
 * FILE-level log lines as a stream over an event channel. On attach it registers itself as the
 * VPLogApi listener, and on detach it clears it. onListen and onCancel swap the event sink under a
 * lock, and fileLogListener forwards each line to whichever sink is current.
 */
package com.lorbevex.vp_log;

import android.os.Handler;
import android.os.Looper;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.List;

/** VPLogPlugin */
public class VPLogPlugin implements VPLogListener, FlutterPlugin, EventChannel.StreamHandler, MethodChannel.MethodCallHandler {
  /// The MethodChannel that will the communication between Flutter and native Android
  ///
  /// This local reference serves to register the plugin with the Flutter Engine and unregister it
  /// when the Flutter Engine is detached from the Activity
  private MethodChannel methodChannel;
  private EventChannel eventChannel;
  private final Object _lock = new Object();
  private EventChannel.EventSink logSink;
  private Handler mainHandler;
  
  @Override
  public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
    methodChannel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "vp_log/method");
    methodChannel.setMethodCallHandler(this);

    eventChannel = new EventChannel(flutterPluginBinding.getBinaryMessenger(), "vp_log/event");
    eventChannel.setStreamHandler(this);

    mainHandler = new Handler(Looper.getMainLooper());

    VPLogApi.setLogListener(this);
  }
  

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    if (call.method.equals("vp_log_set_level")) {
      // Expects the arguments as a list whose first element is the level; for example, [2] sets
      // WARN.
      VPLogApi.setLogLevel((Integer)((List)call.arguments).get(0));
      result.success(null);
    } else {
      result.notImplemented();
    }
  }

  @Override
  public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
    methodChannel.setMethodCallHandler(null);
    eventChannel.setStreamHandler(null);
    VPLogApi.setLogListener(null);
  }

  @Override
  public void onListen(Object o, EventChannel.EventSink sink) {
    synchronized(_lock) {
      this.logSink = sink;
    }
  }

  @Override
  public void onCancel(Object o) {
    synchronized(_lock) {
      this.logSink = null;
    }
  }

  @Override
  public void fileLogListener(String msg) {
    if (logSink != null) {
      // Event sinks are used on the platform thread, so the send is posted to the main looper. The
      // sink is checked again inside the runnable because onCancel may clear it before the post
      // runs.
      mainHandler.post(new Runnable() {
        @Override
        public void run() {
          if (logSink != null) {
            logSink.success(msg);
          }
        }
      });
    }
  }
}
