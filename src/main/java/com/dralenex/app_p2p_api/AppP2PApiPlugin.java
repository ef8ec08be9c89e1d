/*
 * Routes Dart calls on "app_p2p_api_channel" to the native client API in JNIApi, picking the
 * handler by reflection on the method name. Create and destroy run on the main thread. Every other
 * call must name a live client handle held in devicePtr; that handle is retained on the main
 * thread, and the handler then runs on a fixed pool. Handlers post their replies through
 * mainHandler. Native command and state callbacks go to two event sinks, and release callbacks run
 * JNIApi.release on the main thread.
 */
package com.dralenex.app_p2p_api;

import android.os.Handler;
import android.os.Looper;

import com.dralenex.JNIApi;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppP2PApiPlugin implements ClientCommandListener, ClientReleaseListener, ClientStateListener, FlutterPlugin, EventChannel.StreamHandler, MethodChannel.MethodCallHandler {


  /**
   * At most 20 handlers run at once. Further tasks wait in the pool's queue.
   */
  private final ExecutorService fixedThreadPool = Executors.newFixedThreadPool(20);
  private Handler mainHandler ;

  /**
   * Both sinks stay null until Dart listens on the matching channel. Until then, native events are
   * dropped.
   */
  private EventChannel.EventSink connectSink;
  private EventChannel.EventSink commandSink;
  /**
   * Holds the handles returned by JNIApi.create that have not yet passed through client_destroy.
   * Calls other than create and destroy are refused unless their first argument is in this list.
   */
  private ArrayList<Long> devicePtr = new ArrayList<Long>();


  @Override
  public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
    new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "app_p2p_api_channel").setMethodCallHandler(this);
    // Both event channels share this handler, so onListen tells them apart by the listen argument,
    // not by the channel name.
    new EventChannel(flutterPluginBinding.getBinaryMessenger(), "app_p2p_api_event_channel/connect").setStreamHandler(this);
    new EventChannel(flutterPluginBinding.getBinaryMessenger(), "app_p2p_api_event_channel/command").setStreamHandler(this);

    // mainHandler is created here, so no reply or event can be posted before the plugin is
    // attached.
    mainHandler = new Handler(Looper.getMainLooper());

    // Registers this instance as the command, release and state listener, so native callbacks
    // reach the listener methods below.
    JNIApi.init(this, this, this);

  }

  @Override
  public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
    fixedThreadPool.shutdown();
  }



  /**
   * call.method must name a public method of this class taking one ThreadQueueArgs; otherwise the reply
   * is result.notImplemented() with no arguments.
   */
  @Override
  public void onMethodCall(final MethodCall call, final MethodChannel.Result result) {
    Method method = null;
    try {
      // getMethod finds only public methods whose single parameter is exactly ThreadQueueArgs. A
      // miss is printed and leaves method null.
      method = getClass().getMethod(call.method, ThreadQueueArgs.class);
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    }
    if (method == null) {
      result.notImplemented();
      return;
    }

    // Create and destroy run on the main thread, directly when already on it or else posted,
    // instead of on the pool. As a result, devicePtr is changed only from there.
    if ("client_create".equals(call.method)) {
      final ThreadQueueArgs args = new ThreadQueueArgs(call.arguments, result, method, this);
      //创建主线程独立处理
      if(Looper.getMainLooper().getThread() == Thread.currentThread()){
        client_create(args);
      }else{
        mainHandler.post(new Runnable() {
          @Override
          public void run() {
            client_create(args);
          }
        });
      }

    } else if ("client_destroy".equals(call.method)) {
      final ThreadQueueArgs args = new ThreadQueueArgs(call.arguments, result, method, this);
      //创建主线程独立处理
      if(Looper.getMainLooper().getThread() == Thread.currentThread()){
        client_destroy(args);
      }else{
        mainHandler.post(new Runnable() {
          @Override
          public void run() {
            client_destroy(args);
          }
        });
      }
    } else {

      Object object =  call.arguments;
      // The check is on the exact class, so any argument other than an ArrayList is refused with
      // code "-1" before a handle is read.
      if (object.getClass() != ArrayList.class){
        result.error("-1", call.method + " error", "参数错误");
        return;
      }
      ArrayList list = (ArrayList) object;
      final long clientPtr = getLong(list.get(0));
      // A handle that was never created, or has already been destroyed, is refused here before any
      // native work is queued.
      if (!devicePtr.contains(clientPtr)) {
        result.error("-1", call.method + "clientPtr:" + clientPtr + " is destroy error", "参数错误");
        return;
      }

      //创建主线程独立处理
      if(Looper.getMainLooper().getThread() == Thread.currentThread()){
        // Like create and destroy, the retain is always made on the main thread.
        JNIApi.retain(clientPtr);
      }else{
        mainHandler.post(new Runnable() {
          @Override
          public void run() {
            JNIApi.retain(clientPtr);
          }
        });
      }

      // The task invokes the reflected handler on a pool thread, with the same arguments and
      // Result.
      fixedThreadPool.execute(new ThreadQueueArgs(call.arguments, result, method, this));

    }
  }

  /**
   * Dart integers can arrive as Integer or Long depending on their size. An Integer such as 5 goes
   * through "5" to 5L, and a Long is unboxed directly. Any other type fails the cast.
   */
  long getLong(Object id) {
    if (id.getClass() == Integer.class) {
      return Long.parseLong(id + "");
    }
    return (long) id;
  }


  public void client_create(ThreadQueueArgs args) {
    Object object = args.object;
    final MethodChannel.Result result = args.result;
    if (object.getClass() != ArrayList.class) {
      result.error("-1", "client_create error", "参数错误");
      return;
    }

    ArrayList list = (ArrayList) object;
    final String deviceUID = (String) list.get(0);
    // A null second element is passed to JNIApi.create as a null apiInfo.
    final String apiInfo = list.get(1) == null ? null : (String) list.get(1);

    final long result_id = JNIApi.create(deviceUID, apiInfo);
    // The handle is recorded before the reply is posted, so a follow-up call made after Dart
    // receives it passes the devicePtr check.
    devicePtr.add(result_id);
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        result.success(result_id);
      }
    });
  }


  public void client_change_id( ThreadQueueArgs args) {
    Object object = args.object;
    final MethodChannel.Result result = args.result;
    if (object.getClass() != ArrayList.class) {
      result.error("-1", "client_change_id error", "参数错误");
      return;
    }
    ArrayList list = (ArrayList) object;
    final boolean success = JNIApi.changeId(getLong(list.get(0)), (String) list.get(1));
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        result.success(success);
      }
    });
  }


  public void client_connect( ThreadQueueArgs args) {

    Object object = args.object;
    final MethodChannel.Result result = args.result;
    if (object.getClass() != ArrayList.class) {
      result.error("-1", "client_connect error", "参数错误");
      return;
    }

    ArrayList list = (ArrayList) object;
    final long clientPtr = getLong(list.get(0));
    final boolean useFirewall = (boolean) list.get(1);
    final String deviceAdmin = (String) list.get(2);
    // When the fourth element is null, the mode passed to JNIApi.connect is 126.
    final int mode = list.get(3) == null ? 126 : (int) list.get(3);

    final int state = JNIApi.connect(clientPtr, mode, deviceAdmin);
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        result.success(state);
      }
    });
  }


  public void client_write_cig( ThreadQueueArgs args) {
    Object object = args.object;
    final MethodChannel.Result result = args.result;
    if (object.getClass() != ArrayList.class) {
      result.error("-1", "client_write_cig error", "参数错误");
      return;
    }

    ArrayList list = (ArrayList) object;
    final long clientPtr = getLong(list.get(0));
    final String cmd = (String) list.get(1);
    // The timeout must arrive as an integer, and it is passed through unchanged.
    final int timeout = (Integer) list.get(2);
    final boolean success = JNIApi.writeCgi(clientPtr, cmd, timeout);
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        result.success(success);
      }
    });
  }


  public void client_write_cig_nvr(ThreadQueueArgs args) {
    Object object = args.object;
    final MethodChannel.Result result = args.result;
    if (object.getClass() != ArrayList.class) {
      result.error("-1", "client_write_cig_nvr error", "参数错误");
      return;
    }

    ArrayList list = (ArrayList) object;
    final long clientPtr = getLong(list.get(0));
    final String cmd = (String) list.get(1);
    final int timeout = (Integer) list.get(2);
    final boolean success = JNIApi.writeCgiNVR(clientPtr, cmd, timeout);
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        result.success(success);
      }
    });
  }


  public void client_login(ThreadQueueArgs args) {
    Object object = args.object;
    final MethodChannel.Result result = args.result;
    if (object.getClass() != ArrayList.class) {
      result.error("-1", "client_login error", "参数错误");
      return;
    }

    ArrayList list = (ArrayList) object;
    final long clientPtr = getLong(list.get(0));
    final String name = (String) list.get(1);
    final String pwd = (String) list.get(2);

    // When name or password is null, the error is sent right away from the current thread instead
    // of being posted.
    if (name != null && pwd != null) {
      final boolean success = JNIApi.login(clientPtr, name, pwd);
      mainHandler.post(new Runnable() {
        @Override
        public void run() {
          result.success(success);
        }
      });
    } else {
      result.error("-1", "client_login error", "参数错误");
    }
  }


  public void client_check_mode( ThreadQueueArgs args) {
    Object object = args.object;
    final MethodChannel.Result result = args.result;
    if (object.getClass() != ArrayList.class) {
      result.error("-1", "client_check_mode error", "参数错误");
      return;
    }
    ArrayList list = (ArrayList) object;
    final long clientPtr = getLong(list.get(0));

    // The native result is read as [flag, state]. A flag of 1 becomes true, and the reply is the
    // two-element list [connectMode, state].
    final int[] modes = JNIApi.checkMode(clientPtr);
    final boolean connectMode = modes[0] == 1 ? true : false;
    final int state = modes[1];

    ArrayList mList = new ArrayList(2);
    mList.add(connectMode);
    mList.add(state);
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        result.success(mList);
      }
    });
  }



  public void client_check_buffer( ThreadQueueArgs args) {
    Object object = args.object;
    final MethodChannel.Result result = args.result;
    if (object.getClass() != ArrayList.class) {
      result.error("-1", "client_check_buffer error", "参数错误");
      return;
    }

    ArrayList list = (ArrayList) object;
    final long clientPtr = getLong(list.get(0));
    final int index = (int) list.get(1);

    // The three native counts are forwarded in order, as [deviceUsedSize, appUsedSize,
    // surplusSize].
    final int[] ints = JNIApi.checkBuffer(clientPtr, index);
    final int deviceUsedSize = ints[0];
    final int appUsedSize = ints[1];
    final int surplusSize = ints[2];
    ArrayList mList = new ArrayList(3);
    mList.add(deviceUsedSize);
    mList.add(appUsedSize);
    mList.add(surplusSize);
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        result.success(mList);
      }
    });
  }



  public void client_write( ThreadQueueArgs args) {
    Object object = args.object;
    final MethodChannel.Result result = args.result;
    if (object.getClass() != ArrayList.class) {
      result.error("-1", "client_write error", "参数错误");
      return;
    }

    ArrayList list = (ArrayList) object;
    final long clientPtr = getLong(list.get(0));
    final int index = (int) list.get(1);
    // The payload is expected as byte[], which is how the standard codec delivers a Dart
    // Uint8List.
    final byte[] bytes = (byte[]) list.get(2);
    final int timeout = (int) list.get(3);
    final int state = JNIApi.write(clientPtr, index, bytes, timeout);
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        result.success(state);
      }
    });
  }



  public void client_connect_break( ThreadQueueArgs args) {

    Object object = args.object;
    final MethodChannel.Result result = args.result;
    if (object.getClass() != ArrayList.class) {
      result.error("-1", "client_connect_break error", "参数错误");
      return;
    }

    ArrayList list = (ArrayList) object;
    final long clientPtr = getLong(list.get(0));
    final boolean success = JNIApi.clientConnectBreak(clientPtr);
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        result.success(success);
      }
    });
  }


  public void client_disconnect( ThreadQueueArgs args) {

    Object object = args.object;
    final MethodChannel.Result result = args.result;
    if (object.getClass() != ArrayList.class) {
      result.error("-1", "client_disconnect error", "参数错误");
      return;
    }

    ArrayList list = (ArrayList) object;
    final long clientPtr = getLong(list.get(0));
    final boolean success = JNIApi.disconnect(clientPtr);
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        result.success(success);
      }
    });
  }


  public void client_destroy( ThreadQueueArgs args) {

    Object object = args.object;
    final MethodChannel.Result result = args.result;

    if (object.getClass() != ArrayList.class) {
      result.error("-1", "client_destroy error", "参数错误");
      return;
    }

    ArrayList list = (ArrayList) object;
    final long clientPtr = getLong(list.get(0));

    // Destroying an unknown or already destroyed handle still replies true, so a repeated destroy
    // is harmless.
    if (!devicePtr.contains(clientPtr)) {
      mainHandler.post(new Runnable() {
        @Override
        public void run() {
          result.success(true);
        }
      });
      return;
    }

    // The Long cast selects remove(Object), so the matching handle value is removed and not an
    // element at some index. The handle leaves the list before the native destroy, so later calls
    // on it are refused.
    devicePtr.remove((Long) clientPtr);
    JNIApi.destroy(clientPtr);
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        result.success(true);
      }
    });
  }



  @Override
  public void onListen(Object arguments, EventChannel.EventSink events) {
    // The listen argument chooses the sink, "connect" or "command". Any other value leaves both
    // sinks unchanged.
    if ("connect".equals(arguments.toString())) {
      connectSink = events;
    } else if ("command".equals(arguments.toString())) {
      commandSink = events;
    }
  }

  /**
   * The sinks are not cleared here, so events keep being posted to the last sink given.
   */
  @Override
  public void onCancel(Object arguments) {

  }

  @Override
  public void commandListener(final long clientPtr, final byte[] msg, final int msg_len) {
    if (commandSink != null) {
      // Each event is the list [clientPtr, msg_len, msg], posted to the main thread before it
      // reaches the sink.
      final ArrayList cmdList = new ArrayList(3);
      cmdList.add(clientPtr);
      cmdList.add(msg_len);
      cmdList.add(msg);
      mainHandler.post(new Runnable() {
        @Override
        public void run() {
          commandSink.success(cmdList);
        }
      });

    }
  }

  @Override
  public void stateListener(final long clientPtr, final int state) {
    if (connectSink != null) {
      // Each state event is the list [clientPtr, state].
      final ArrayList stateList = new ArrayList(2);
      stateList.add(clientPtr);
      stateList.add(state);
      mainHandler.post(new Runnable() {
        @Override
        public void run() {
          connectSink.success(stateList);
        }
      });
    }
  }

  @Override
  public void releaseListener(final long clientPtr) {
    // The release is posted to the main thread, like retain. devicePtr is left untouched here;
    // only client_destroy removes entries.
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        JNIApi.release(clientPtr);
      }
    });
  }
}
