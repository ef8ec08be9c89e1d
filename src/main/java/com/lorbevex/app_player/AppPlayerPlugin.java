/*
 * Bridges a Flutter method channel and event channel to the native player functions in
 * AppPlayerApi. A create call makes a Flutter SurfaceTexture, hands a Surface built on it to
 * AppPlayerApi.createPlayer, and records the returned handle under the texture id. Later calls
 * send that texture id, which is mapped back to the handle before each AppPlayerApi call. Apart
 * from create, each method call is queued on one single-thread executor, so those calls run one at
 * a time in arrival order, and each handler's reply is posted back to the main looper. Progress
 * and GPS callbacks from AppPlayerApi are packed into lists and pushed to Dart through the event
 * sink that onListen installs and onCancel clears.
 */
package com.lorbevex.app_player;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import com.lorbevex.AppPlayerApi;
import com.lorbevex.vp_log.VPLogApi;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Acts as the plugin entry point, the method-call handler, the event-stream handler and the
 * progress sink registered with AppPlayerApi, so one instance holds all player state.
 */
public class AppPlayerPlugin implements AppPlayerApi.AppPlayerProgress,FlutterPlugin,EventChannel.StreamHandler,MethodChannel.MethodCallHandler{

  private MethodChannel channel;
  private io.flutter.view.TextureRegistry textures;
  /**
   * Maps Flutter texture id to native player handle; the textureId returned by create is the key
   * every later call must send. Keys are boxed Long and Integer(5) never equals Long(5), so each
   * handler converts its argument with longValue before looking it up.
   */
  private final ConcurrentHashMap<Long, Long> players = new ConcurrentHashMap<>();
  /**
   * Kept per texture id alongside the player; entries are added in create and removed in destroy,
   * together with the other two maps.
   */
  private final ConcurrentHashMap<Long, SurfaceTexture> surfaceTextures = new ConcurrentHashMap<>();
  /**
   * Holds the registry entries so destroy can release the texture later; create's failure path
   * releases its entry directly because that entry is never stored.
   */
  private final ConcurrentHashMap<Long, io.flutter.view.TextureRegistry.SurfaceTextureEntry> textureEntries = new ConcurrentHashMap<>();

  private EventChannel eventChannel;
  /**
   * Set by onListen and cleared by onCancel; while it is null, both event callbacks drop their
   * data.
   */
  private EventChannel.EventSink eventSink;
  /**
   * Handler on the main looper, used to post replies, events and texture release away from the
   * worker thread; it is created in onAttachedToEngine, so nothing can post before attach.
   */
  private Handler mainHandler;

  /**
   * Queues every method call except create, so native player calls never overlap each other and
   * keep the order in which Dart sent them.
   */
  final ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();

  /**
   * AppPlayerApi.init gets the app cache directory, and this instance becomes its progress
   * callback before the method handler is set, so callbacks are registered before any call can
   * create a player.
   */
  @Override
  public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
    // Logs the channel field before it is assigned below, so on a first attach it shows null.
    Log.d("flutter", "onAttachedToEngine: " + this.getClass().getName() + " channel: " + channel);
    channel = new MethodChannel(binding.getBinaryMessenger(), "app_player");
    this.mainHandler = new Handler(Looper.getMainLooper());

    //初始化播放器
    AppPlayerApi.init(binding.getApplicationContext().getCacheDir());
    AppPlayerApi.setProgressCallback(this);

    channel.setMethodCallHandler(this);
    textures = binding.getTextureRegistry();
    eventChannel = new EventChannel(binding.getBinaryMessenger(), "app_player/event");
    eventChannel.setStreamHandler(this);
  }

  /**
   * Removes both handlers so no new calls or subscriptions arrive; player handles and texture
   * entries still in the maps are left as they are.
   */
  @Override
  public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
    Log.d("flutter", "onDetachedFromEngine: " + this.getClass().getName());
    if(channel != null)
      this.channel.setMethodCallHandler(null);
    if(eventChannel != null)
      this.eventChannel.setStreamHandler(null);
    // shutdown lets tasks already queued run to completion but stops the executor from accepting
    // new ones.
    singleThreadExecutor.shutdown();
  }

  /**
   * Dispatches by method name. Each queued case captures call and result in a Runnable, so the
   * reply is sent later from that task through mainResult, not from this method.
   */
  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    switch(call.method)
    {
      // Runs on the thread that delivered the call instead of the executor, so its map writes are
      // not ordered against the queued tasks; the maps are concurrent for that.
      case "app_player_create":
        app_player_create(call.arguments, result);
        break;

      case "app_player_change":
        // call.arguments is read inside the task, on the worker thread, after any earlier queued
        // calls have finished.
        singleThreadExecutor.execute(new Runnable() {
          @Override
          public void run() {
            app_player_change(call.arguments, result);
          }
        });
        break;

      case "app_player_source":
        singleThreadExecutor.execute(new Runnable() {
          @Override
          public void run() {
            app_player_source(call.arguments, result);
          }
        });
        break;

      case "app_player_start":
        singleThreadExecutor.execute(new Runnable() {
          @Override
          public void run() {
            app_player_start(call.arguments, result);
          }
        });
        break;

      case "app_player_start_voice":
        singleThreadExecutor.execute(new Runnable() {
          @Override
          public void run() {
            app_player_start_voice(call.arguments, result);
          }
        });
        break;

      case "app_player_start_record":
        singleThreadExecutor.execute(new Runnable() {
          @Override
          public void run() {
            app_player_start_record(call.arguments, result);
          }
        });
        break;

      case "app_player_progress":
        singleThreadExecutor.execute(new Runnable() {
          @Override
          public void run() {
            app_player_progress(call.arguments, result);
          }
        });
        break;

      case "app_player_pause":
        singleThreadExecutor.execute(new Runnable() {
          @Override
          public void run() {
            app_player_pause(call.arguments, result);
          }
        });
        break;

      case "app_player_resume":
        singleThreadExecutor.execute(new Runnable() {
          @Override
          public void run() {
            app_player_resume(call.arguments, result);
          }
        });
        break;

      case "app_player_stop":
        singleThreadExecutor.execute(new Runnable() {
          @Override
          public void run() {
            app_player_stop(call.arguments, result);
          }
        });
        break;

      case "app_player_stop_voice":
        singleThreadExecutor.execute(new Runnable() {
          @Override
          public void run() {
            app_player_stop_voice(call.arguments, result);
          }
        });
        break;

      case "app_player_stop_record":
        singleThreadExecutor.execute(new Runnable() {
          @Override
          public void run() {
            app_player_stop_record(call.arguments, result);
          }
        });
        break;

      case "app_player_screenshot":
        singleThreadExecutor.execute(new Runnable() {
          @Override
          public void run() {
            app_player_screenshot(call.arguments, result);
          }
        });
        break;

      case "app_player_soundTouch":
        singleThreadExecutor.execute(new Runnable() {
          @Override
          public void run() {
            app_player_soundTouch(call.arguments, result);
          }
        });
        break;

      case "app_player_save":
        singleThreadExecutor.execute(new Runnable() {
          @Override
          public void run() {
            app_player_save(call.arguments, result);
          }
        });
        break;

      case "app_player_save_nvr":
        singleThreadExecutor.execute(new Runnable() {
          @Override
          public void run() {
            app_player_save_nvr(call.arguments, result);
          }
        });
        break;

      case "app_player_start_down":
        singleThreadExecutor.execute(new Runnable() {
          @Override
          public void run() {
            app_player_start_down(call.arguments, result);
          }
        });
        break;

      case "app_player_stop_down":
        singleThreadExecutor.execute(new Runnable() {
          @Override
          public void run() {
            app_player_stop_down(call.arguments, result);
          }
        });
        break;

      case "app_player_enable_sub_player":
        singleThreadExecutor.execute(new Runnable() {
          @Override
          public void run() {
            app_player_enable_sub_player(call.arguments, result);
          }
        });
        break;

      case "app_player_enable_sub2_player":
        singleThreadExecutor.execute(new Runnable() {
          @Override
          public void run() {
            app_player_enable_sub2_player(call.arguments, result);
          }
        });
        break;

      case "app_player_enable_sub3_player":
        singleThreadExecutor.execute(new Runnable() {
          @Override
          public void run() {
            app_player_enable_sub3_player(call.arguments, result);
          }
        });
        break;

      case "app_player_disable_sub_player":
        singleThreadExecutor.execute(new Runnable() {
          @Override
          public void run() {
            app_player_disable_sub_player(call.arguments, result);
          }
        });
        break;

      case "app_player_save_mp4":
        singleThreadExecutor.execute(new Runnable() {
          @Override
          public void run() {
            app_player_save_mp4(call.arguments, result);
          }
        });
        break;

      case "app_player_save_wave":
        singleThreadExecutor.execute(new Runnable() {
          @Override
          public void run() {
            app_player_save_wave(call.arguments, result);
          }
        });
        break;

      case "app_player_speed":
        singleThreadExecutor.execute(new Runnable() {
          @Override
          public void run() {
            app_player_speed(call.arguments, result);
          }
        });
        break;

      case "app_player_destroy":
        singleThreadExecutor.execute(new Runnable() {
          @Override
          public void run() {
            app_player_destroy(call.arguments, result);
          }
        });
        break;

      case "flip_camera":
        singleThreadExecutor.execute(new Runnable() {
          @Override
          public void run() {
            app_player_flip_camera(call.arguments, result);
          }
        });
        break;

      case "isFrontCamera":
        singleThreadExecutor.execute(new Runnable() {
          @Override
          public void run() {
            app_player_IsFront(call.arguments, result);
          }
        });
        break;

      // Unknown names are answered at once on the calling thread, not through mainResult.
      default:
        result.notImplemented();
        break;
    }
  }

  /**
   * Arguments must be a two-element list [width, height] of numbers. The reply is always a map
   * with result, textureId and playerId; any failure leaves the defaults false, 0 and 0.
   */
  void app_player_create(Object arguments, MethodChannel.Result result)
  {
    HashMap<String, Object> mapResult = new HashMap<>();
    mapResult.put("result", false);
    mapResult.put("textureId", 0);
    mapResult.put("playerId", 0);

    if(!(arguments instanceof ArrayList)){
      mainResult(result, mapResult); return;
    }

    ArrayList<Object> args = (ArrayList<Object>)arguments;
    if(args.size() != 2) {
      mainResult(result, mapResult); return;
    }

    // Both elements are cast to Number without a check, so a non-numeric element throws
    // ClassCastException here instead of taking the false path.
    int width = ((Number)args.get(0)).intValue();
    int height = ((Number)args.get(1)).intValue();

    io.flutter.view.TextureRegistry.SurfaceTextureEntry textureEntry = textures.createSurfaceTexture();
    long texture_id = textureEntry.id();
    SurfaceTexture surfaceTexture = textureEntry.surfaceTexture();
    // A new Surface is built over the texture's SurfaceTexture and passed with the texture id and
    // size; the returned handle is what every later AppPlayerApi call takes.
    long playerHandle = AppPlayerApi.createPlayer(texture_id, new Surface(surfaceTexture), width, height);
    // A handle of 0 means creation failed. Nothing is stored in the maps in that case, and the new
    // texture entry is released.
    if(playerHandle == 0){
      textureEntry.release();
      mainResult(result, mapResult); return;
    }else{
      // All three maps get the same texture-id key. For example, texture id 7 with handle 123456
      // gives players {7 -> 123456}, and Dart must then send 7, not 123456.
      players.put(texture_id, playerHandle);
      surfaceTextures.put(texture_id, surfaceTexture);
      textureEntries.put(texture_id, textureEntry);

      mapResult.put("result", true);
      mapResult.put("textureId", texture_id);
      mapResult.put("playerId", playerHandle);
      mainResult(result, mapResult);
    }
  }

  /**
   * Resizes a player from exactly three numbers: [textureId, width, height].
   */
  void app_player_change(Object arguments, MethodChannel.Result result)
  {
    if(!(arguments instanceof ArrayList))
    {
      mainResult(result, false);
      return;
    }

    ArrayList<Object> args = (ArrayList<Object>)arguments;
    if(args.size() != 3)
    {
      mainResult(result, false);
      return;
    }

    long playerId = ((Number)args.get(0)).longValue();
    int width = ((Number)args.get(1)).intValue();
    int height = ((Number)args.get(2)).intValue();

    if (!players.containsKey(playerId)) {
      mainResult(result, false);
      return;
    }

    // The reply is true for any known id; nothing from changeSize is checked.
    AppPlayerApi.changeSize(players.get(playerId), width, height);
    mainResult(result, true);
  }

  /**
   * Takes a list of at least three elements, [textureId, sourceType, source]; any elements past
   * the third are ignored. sourceType is compared with AppPlayerSourceType ordinals, so Dart must
   * send the enum position.
   */
  void app_player_source(Object arguments, MethodChannel.Result result)
  {
    if(!(arguments instanceof ArrayList))
    {
      mainResult(result, false);
      return;
    }

    ArrayList<Object> args = (ArrayList<Object>)arguments;
    if(args.size() < 3)
    {
      mainResult(result, false);
      return;
    }

    long playerId = ((Number)args.get(0)).longValue();
    int sourceType = ((Number)args.get(1)).intValue();
    Object source = args.get(2);

    // At most one of these four gets set while the rest keep null or 0, and all four go to both
    // native calls below, whichever form was given.
    String strSource = null;
    String strSources[] = null;
    long longSource = 0;
    long longSources[] = null;

    // A string fills strSource, a number fills longSource, and a list fills one of the arrays
    // depending on the source type. Any other value, or a list with a type not handled below,
    // leaves all four empty.
    if (source instanceof String) {
      strSource = (String)source;
    }else if(source instanceof Number) {
      longSource = ((Number)source).longValue();
    }else if(source instanceof ArrayList) {
      // Network lists are read as strings, while card, timeline and local lists are read as
      // numbers. For example, the network type with ["a", "b"] gives strSources of length 2, and
      // the same type with a plain string gives strSource and no arrays.
      if (sourceType == AppPlayerApi.AppPlayerSourceType.AppPlayerNetworkSource.ordinal()) {
        ArrayList<String> list = (ArrayList<String>)source;
        strSources = new String[list.size()];
        for (int i = 0; i < list.size(); ++i) {
          strSources[i] = list.get(i);
        }
      }else if(sourceType == AppPlayerApi.AppPlayerSourceType.AppPlayerCardSource.ordinal()){
        // Elements are taken as Number and widened with longValue, so both Integer and Long
        // entries work.
        ArrayList<Number> list = (ArrayList<Number>)source;
        longSources = new long[list.size()];
        for (int i = 0; i < list.size(); ++i) {
          longSources[i] = list.get(i).longValue();
        }
      }else if(sourceType == AppPlayerApi.AppPlayerSourceType.AppPlayerTimeLineSource.ordinal()){
        ArrayList<Number> list = (ArrayList<Number>)source;
        longSources = new long[list.size()];
        for (int i = 0; i < list.size(); ++i) {
          longSources[i] = list.get(i).longValue();
        }
      }else if(sourceType == AppPlayerApi.AppPlayerSourceType.AppPlayerLocalSource.ordinal()){
        ArrayList<Number> list = (ArrayList<Number>)source;
        longSources = new long[list.size()];
        for (int i = 0; i < list.size(); ++i) {
          longSources[i] = list.get(i).longValue();
        }
      }
    }

    // The id is checked only after parsing, so an unknown id still has its source parsed and then
    // gets false.
    if (!players.containsKey(playerId)) {
      mainResult(result, false);
      return;
    }

    // stop any other player already playing the same source
    Object[] keySet = players.keySet().toArray();
    // Iterates a snapshot of the keys so that entries added or removed meanwhile cannot disturb
    // the loop. The target player is checked too and may be stopped here, which the stop further
    // down repeats anyway.
    for(Object item : keySet)
    {
      // The key may vanish between the snapshot and get, so the value is null-checked before use.
      if (item instanceof Long && players.containsKey(item)) {
        Long otherPlayerId = players.get(item);
        if (otherPlayerId != null && AppPlayerApi.checkPlayerSource(otherPlayerId, sourceType, strSource, strSources, longSource, longSources)){
          AppPlayerApi.stop(otherPlayerId);
          Log.d("app_player", "has device live player[" + otherPlayerId + "] need stop");
        }
      }
    }

    // Read again after the loop; if the entry is gone by now, the reply is false.
    Long iplayerId = players.get(playerId);
    if (iplayerId == null) {
      mainResult(result, false);
      return;
    }

    // The target is stopped before its source is replaced, and the reply is setPlayerSource's
    // result.
    AppPlayerApi.stop(iplayerId);
    boolean bResult = AppPlayerApi.setPlayerSource(iplayerId, sourceType, strSource, strSources, longSource, longSources);
    mainResult(result, bResult);
  }

  /**
   * Takes the bare texture id as a number, not a list. The same single-number form is used by
   * start_voice, pause, resume, stop, stop_voice, stop_record, disable_sub_player and destroy.
   */
  void app_player_start(Object iargs, MethodChannel.Result result)
  {
    if(!(iargs instanceof Number))
    {
      mainResult(result, false);
      return;
    }

    Number n = (Number)iargs;
    long playerId = n.longValue();
    if (!players.containsKey(playerId)) {
      mainResult(result, false);
      return;
    }

    boolean startResult = AppPlayerApi.start(players.get(playerId));
    mainResult(result, startResult);
  }

  /**
   * Same bare-id form as start; the reply is startVoice's result, or false for an unknown id.
   */
  void app_player_start_voice(Object iargs, MethodChannel.Result result)
  {
    if(!(iargs instanceof Number))
    {
      mainResult(result, false);
      return;
    }

    Number n = (Number)iargs;
    long playerId = n.longValue();
    if (!players.containsKey(playerId)) {
      mainResult(result, false);
      return;
    }

    boolean startResult = AppPlayerApi.startVoice(players.get(playerId));
    mainResult(result, startResult);
  }

  /**
   * Takes the list [textureId, type]; type is passed to startVoiceRecord unchanged.
   */
  void app_player_start_record(Object iargs, MethodChannel.Result result)
  {
    if(!(iargs instanceof ArrayList))
    {
      mainResult(result, false);
      return;
    }

    ArrayList<Object> args = (ArrayList<Object>)iargs;
    if(args.size() != 2)
    {
      mainResult(result, false);
      return;
    }

    long playerId = ((Number)args.get(0)).longValue();
    int type = ((Number)args.get(1)).intValue();

    if (!players.containsKey(playerId)) {
      mainResult(result, false);
      return;
    }

    boolean startResult = AppPlayerApi.startVoiceRecord(players.get(playerId), type);
    mainResult(result, startResult);
  }

  /**
   * Seeks using the list [textureId, minutes, seconds, milliseconds]. At least two elements are
   * needed, and the last two default to 0 when absent.
   */
  void app_player_progress(Object iargs, MethodChannel.Result result)
  {
    if(!(iargs instanceof ArrayList))
    {
      mainResult(result, false);
      return;
    }

    ArrayList<Object> args = (ArrayList<Object>)iargs;
    if(args.size() < 2)
    {
      mainResult(result, false);
      return;
    }

    long playerId = ((Number)args.get(0)).longValue();
    int minutes = ((Number)args.get(1)).intValue();

    if (!players.containsKey(playerId)) {
      mainResult(result, false);
      return;
    }

    // For example, [7, 3] seeks to 3 min 0 s 0 ms, [7, 3, 15] to 3 min 15 s, and [7, 3, 15, 250]
    // to 3 min 15 s 250 ms; a fifth element is ignored.
    int seconds = 0;
    int milliseconds = 0;
    if(args.size() > 2)
      seconds = ((Number)args.get(2)).intValue();
    if(args.size() > 3)
      milliseconds = ((Number)args.get(3)).intValue();

    boolean bResult = AppPlayerApi.setProgress(players.get(playerId), minutes, seconds, milliseconds);
    mainResult(result, bResult);
  }

  /**
   * Pause and resume each reply with the native call's own result for a known id.
   */
  void app_player_pause(Object iargs, MethodChannel.Result result)
  {
    if(!(iargs instanceof Number))
    {
      mainResult(result, false);
      return;
    }

    Number n = (Number)iargs;
    long playerId = n.longValue();
    if (!players.containsKey(playerId)) {
      mainResult(result, false);
      return;
    }

    boolean bResult = AppPlayerApi.pause(players.get(playerId));
    mainResult(result, bResult);
  }

  void app_player_resume(Object iargs, MethodChannel.Result result)
  {
    if(!(iargs instanceof Number))
    {
      mainResult(result, false);
      return;
    }

    Number n = (Number)iargs;
    long playerId = n.longValue();
    if (!players.containsKey(playerId)) {
      mainResult(result, false);
      return;
    }

    boolean bResult = AppPlayerApi.resume(players.get(playerId));
    mainResult(result, bResult);
  }

  /**
   * Stops playback without unregistering the id; only destroy removes map entries.
   */
  void app_player_stop(Object iargs, MethodChannel.Result result)
  {
    if(!(iargs instanceof Number))
    {
      mainResult(result, false);
      return;
    }

    Number args = (Number)iargs;
    long playerId = args.longValue();
    if (!players.containsKey(playerId)) {
      mainResult(result, false);
      return;
    }

    boolean bResult = AppPlayerApi.stop(players.get(playerId));
    mainResult(result, bResult);
  }

  void app_player_stop_voice(Object iargs, MethodChannel.Result result)
  {
    if(!(iargs instanceof Number))
    {
      mainResult(result, false);
      return;
    }

    Number args = (Number)iargs;
    long playerId = args.longValue();
    if (!players.containsKey(playerId)) {
      mainResult(result, false);
      return;
    }

    boolean bResult = AppPlayerApi.stopVoice(players.get(playerId));
    mainResult(result, bResult);
  }

  void app_player_stop_record(Object iargs, MethodChannel.Result result)
  {
    if(!(iargs instanceof Number))
    {
      mainResult(result, false);
      return;
    }

    Number args = (Number)iargs;
    long playerId = args.longValue();
    if (!players.containsKey(playerId)) {
      mainResult(result, false);
      return;
    }

    boolean bResult = AppPlayerApi.stopVoiceRecord(players.get(playerId));
    mainResult(result, bResult);
  }

  /**
   * Needs exactly seven elements in the order of the comment below; path is cast to String without
   * a check, so it must be a string or null.
   */
  void app_player_screenshot(Object iargs, MethodChannel.Result result)
  {
    if(!(iargs instanceof ArrayList))
    {
      mainResult(result, false);
      return;
    }

    //(long player, string path, int width, int height, float dpi_x, float dpi_y, int quality)
    ArrayList<Object> args = (ArrayList<Object>)iargs;
    if(args.size() != 7)
    {
      mainResult(result, false);
      return;
    }

    long playerId = ((Number)args.get(0)).longValue();
    String path = (String)args.get(1);
    int width = ((Number)args.get(2)).intValue();
    int height = ((Number)args.get(3)).intValue();
    // DPI values are narrowed to float, so Dart doubles lose precision here.
    float dpi_x = ((Number)args.get(4)).floatValue();
    float dpi_y = ((Number)args.get(5)).floatValue();
    int quality = ((Number)args.get(6)).intValue();

    if (!players.containsKey(playerId)) {
      mainResult(result, false);
      return;
    }

    boolean bResult = AppPlayerApi.screenshot(players.get(playerId), path, width, height, dpi_x, dpi_y, quality);
    mainResult(result, bResult);
  }

  /**
   * Takes the list [textureId, value]; value reaches setSoundTouch as an int, so a fractional Dart
   * number is truncated, for example 1.9 becomes 1.
   */
  void app_player_soundTouch(Object iargs, MethodChannel.Result result)
  {
    if(!(iargs instanceof ArrayList))
    {
      mainResult(result, false);
      return;
    }

    ArrayList<Object> args = (ArrayList<Object>)iargs;
    if(args.size() != 2)
    {
      mainResult(result, false);
      return;
    }

    long playerId = ((Number)args.get(0)).longValue();
    int value = ((Number)args.get(1)).intValue();

    if (!players.containsKey(playerId)) {
      mainResult(result, false);
      return;
    }

    boolean bResult = AppPlayerApi.setSoundTouch(players.get(playerId), value);
    mainResult(result, bResult);
  }

  /**
   * Takes four elements [textureId, path, type, quality]; save_nvr below takes the same list with
   * a channel id inserted in third place.
   */
  void app_player_save(Object iargs, MethodChannel.Result result)
  {
    if(!(iargs instanceof ArrayList))
    {
      mainResult(result, false);
      return;
    }

    ArrayList<Object> args = (ArrayList<Object>)iargs;
    if(args.size() != 4)
    {
      mainResult(result, false);
      return;
    }

    long playerId = ((Number)args.get(0)).longValue();
    String path = (String)args.get(1);
    int type = ((Number)args.get(2)).intValue();
    int quality = ((Number)args.get(3)).intValue();

    if (!players.containsKey(playerId)) {
      mainResult(result, false);
      return;
    }

    boolean bResult = AppPlayerApi.save(players.get(playerId), path, type, quality);
    mainResult(result, bResult);
  }

  void app_player_save_nvr(Object iargs, MethodChannel.Result result)
  {
    if(!(iargs instanceof ArrayList))
    {
      mainResult(result, false);
      return;
    }

    ArrayList<Object> args = (ArrayList<Object>)iargs;
    if(args.size() != 5)
    {
      mainResult(result, false);
      return;
    }

    long playerId = ((Number)args.get(0)).longValue();
    String path = (String)args.get(1);
    int channelId = ((Number)args.get(2)).intValue();
    int type = ((Number)args.get(3)).intValue();
    int quality = ((Number)args.get(4)).intValue();

    if (!players.containsKey(playerId)) {
      mainResult(result, false);
      return;
    }

    boolean bResult = AppPlayerApi.saveNVR(players.get(playerId), path, channelId, type, quality);
    mainResult(result, bResult);
  }
  /**
   * Takes the list [textureId, filePath]. stop_down below takes a one-element list [textureId]
   * instead of the bare number that the other stop calls use.
   */
  void app_player_start_down(Object iargs, MethodChannel.Result result)
  {
    if(!(iargs instanceof ArrayList))
    {
      mainResult(result, false);
      return;
    }

    ArrayList<Object> args = (ArrayList<Object>)iargs;
    if(args.size() != 2)
    {
      mainResult(result, false);
      return;
    }

    long playerId = ((Number)args.get(0)).longValue();
    String filePath = (String)args.get(1);

    if (!players.containsKey(playerId)) {
      mainResult(result, false);
      return;
    }

    boolean bResult = AppPlayerApi.startDown(players.get(playerId), filePath);
    mainResult(result, bResult);
  }

  void app_player_stop_down(Object iargs, MethodChannel.Result result)
  {
    if(!(iargs instanceof ArrayList))
    {
      mainResult(result, false);
      return;
    }

    ArrayList<Object> args = (ArrayList<Object>)iargs;
    if (args.size() != 1) {
      mainResult(result, false);
      return;
    }

    long playerId = ((Number)args.get(0)).longValue();

    if (!players.containsKey(playerId)) {
      mainResult(result, false);
      return;
    }

    boolean bResult = AppPlayerApi.stopDown(players.get(playerId));
    mainResult(result, bResult);
  }

  /**
   * Takes the list [textureId, speed]; speed is kept as a double, unlike most numeric arguments
   * here, so fractional values pass through.
   */
  void app_player_speed(Object iargs, MethodChannel.Result result)
  {
    if(!(iargs instanceof ArrayList))
    {
      mainResult(result, false);
      return;
    }

    ArrayList<Object> args = (ArrayList<Object>)iargs;
    if(args.size() != 2)
    {
      mainResult(result, false);
      return;
    }

    long playerId = ((Number)args.get(0)).longValue();
    double speed = ((Number)args.get(1)).doubleValue();

    if (!players.containsKey(playerId)) {
      mainResult(result, false);
      return;
    }

    boolean bResult = AppPlayerApi.speed(players.get(playerId), speed);
    mainResult(result, bResult);
  }

  /**
   * Takes the list [mainTextureId, subTextureId]. Both ids must be registered, and both are mapped
   * to native handles before the call; the sub2 and sub3 variants below follow the same rules.
   */
  void app_player_enable_sub_player(Object iargs, MethodChannel.Result result)
  {
    if(!(iargs instanceof ArrayList))
    {
      mainResult(result, false);
      return;
    }

    ArrayList<Object> args = (ArrayList<Object>)iargs;
    if (args.size() != 2) {
      mainResult(result, false);
      return;
    }

    long playerId = ((Number)args.get(0)).longValue();
    long subPlayerId = ((Number)args.get(1)).longValue();

    // If either id is unknown, the reply is false and no native call is made.
    if (!players.containsKey(playerId) || !players.containsKey(subPlayerId)) {
      mainResult(result, false);
      return;
    }

    boolean bResult = AppPlayerApi.enableSubPlayer(players.get(playerId), players.get(subPlayerId));
    mainResult(result, bResult);
  }

  void app_player_enable_sub2_player(Object iargs, MethodChannel.Result result)
  {
    if(!(iargs instanceof ArrayList))
    {
      mainResult(result, false);
      return;
    }

    ArrayList<Object> args = (ArrayList<Object>)iargs;
    if (args.size() != 2) {
      mainResult(result, false);
      return;
    }

    long playerId = ((Number)args.get(0)).longValue();
    long subPlayerId = ((Number)args.get(1)).longValue();

    if (!players.containsKey(playerId) || !players.containsKey(subPlayerId)) {
      mainResult(result, false);
      return;
    }

    boolean bResult = AppPlayerApi.enableSub2Player(players.get(playerId), players.get(subPlayerId));
    mainResult(result, bResult);
  }
  
  void app_player_enable_sub3_player(Object iargs, MethodChannel.Result result)
  {
    if(!(iargs instanceof ArrayList))
    {
      mainResult(result, false);
      return;
    }

    ArrayList<Object> args = (ArrayList<Object>)iargs;
    if (args.size() != 2) {
      mainResult(result, false);
      return;
    }

    long playerId = ((Number)args.get(0)).longValue();
    long subPlayerId = ((Number)args.get(1)).longValue();

    if (!players.containsKey(playerId) || !players.containsKey(subPlayerId)) {
      mainResult(result, false);
      return;
    }

    boolean bResult = AppPlayerApi.enableSub3Player(players.get(playerId), players.get(subPlayerId));
    mainResult(result, bResult);
  }  

  /**
   * Takes a bare texture id and passes only that player's handle.
   */
  void app_player_disable_sub_player(Object iargs, MethodChannel.Result result)
  {
    if(!(iargs instanceof Number))
    {
      mainResult(result, false);
      return;
    }

    Number args = (Number)iargs;
    long playerId = args.longValue();

    if (!players.containsKey(playerId)) {
      mainResult(result, false);
      return;
    }

    boolean bResult = AppPlayerApi.disableSubPlayer(players.get(playerId));
    mainResult(result, bResult);
  }

  /**
   * Uses no registered player: all five list elements go straight to saveMP4, so this works even
   * when no player exists.
   */
  void app_player_save_mp4(Object iargs, MethodChannel.Result result)
  {
    if(!(iargs instanceof ArrayList))
    {
      mainResult(result, false);
      return;
    }

    ArrayList<Object> args = (ArrayList<Object>)iargs;
    if(args.size() != 5)
    {
      mainResult(result, false);
      return;
    }

    String filePath = (String)args.get(0);
    String key = (String)args.get(1);
    int sp = ((Number)args.get(2)).intValue();
    int width = ((Number)args.get(3)).intValue();
    int height = ((Number)args.get(4)).intValue();
    boolean bResult = AppPlayerApi.saveMP4(filePath, key, sp, width, height);
    mainResult(result, bResult);
  }

  /**
   * Like save_mp4, this works on file paths only, taking [input, output, channel count, sample
   * rate, code].
   */
  void app_player_save_wave(Object iargs, MethodChannel.Result result)
  {
    if(!(iargs instanceof ArrayList))
    {
      mainResult(result, false);
      return;
    }

    ArrayList<Object> args = (ArrayList<Object>)iargs;
    if(args.size() != 5)
    {
      mainResult(result, false);
      return;
    }

    String filePath = (String)args.get(0);
    String output = (String)args.get(1);
    int channel_count = ((Number)args.get(2)).intValue();
    int sample_rate = ((Number)args.get(3)).intValue();
    int code = ((Number)args.get(4)).intValue();
    boolean bResult = AppPlayerApi.saveWAVE(filePath, output, channel_count, sample_rate, code);
    mainResult(result, bResult);
  }

  /**
   * The id is at index 0 and label at index 1; label is passed to switchCamera unchanged.
   */
  void app_player_flip_camera(Object iargs, MethodChannel.Result result)
  {
    if(!(iargs instanceof ArrayList))
    {
      mainResult(result, false);
      return;
    }

    ArrayList<Object> args = (ArrayList<Object>)iargs;
    if (args.size() != 2)
    {
      mainResult(result, false);
      return;
    }

    int label = ((Number) args.get(1)).intValue();
    long textureId = ((Number) args.get(0)).longValue();
    if (!players.containsKey(textureId)) {
      mainResult(result, false);
      return;
    }
    boolean ret = AppPlayerApi.switchCamera(players.get(textureId), label);
    mainResult(result, ret);
  }

  void app_player_IsFront(Object iargs, MethodChannel.Result result)
  {
    if(!(iargs instanceof ArrayList))
    {
      mainResult(result, false);
      return;
    }

    ArrayList<Object> args = (ArrayList<Object>)iargs;
    if (args.size() != 1) {
      mainResult(result, false); return;
    }

    long textureId = ((Number)args.get(0)).longValue();
    if (!players.containsKey(textureId)) {
      mainResult(result, false);
      return;
    }
    // Only a position value of exactly 1 counts as front; any other value replies false, as does
    // an unknown id.
    boolean isFront = AppPlayerApi.getCameraPosition(players.get(textureId)) == 1;
    mainResult(result, isFront);
  }

  /**
   * Tears down one player by bare texture id. The native destroy runs only if stop succeeds, but
   * the map entries and texture are dropped either way, and the reply is stop's result.
   */
  void app_player_destroy(Object iargs, MethodChannel.Result result)
  {
    if(!(iargs instanceof Number))
    {
      mainResult(result, false);
      return;
    }

    Number args = (Number)iargs;
    long textureId = args.longValue();

    if (!players.containsKey(textureId))
    {
      mainResult(result, false);
      return;
    }

    // Removals happen only in this method, which runs on the single executor thread, so the entry
    // found above is still present when it is unboxed here.
    long player_id = players.get(textureId);
    boolean bStop = AppPlayerApi.stop(player_id);
    if(bStop)
    {
      AppPlayerApi.destroy(player_id);
    }

    // Removing the entries first means later calls with this id get false, even while the texture
    // release is still pending on the main thread.
    players.remove(textureId);
    surfaceTextures.remove(textureId);

    final io.flutter.view.TextureRegistry.SurfaceTextureEntry textureEntry = textureEntries.get(textureId);
    textureEntries.remove(textureId);

    // the texture entry must be released on the main thread
    if(textureEntry != null)
    {
      mainHandler.post(new Runnable() {
        @Override
        public void run() {
          textureEntry.release();
        }
      });
    }

    // For example, if stop returns false the reply is false, yet the id is already unregistered
    // and its texture release is queued.
    mainResult(result, bStop);
  }

  // results are always delivered on the main thread
  private void mainResult(final MethodChannel.Result result, final Object object){
    // The main looper runs posts in order, so a reply posted after a texture release from the same
    // thread is delivered after that release.
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        result.success(object);
      }
    });
  }

  /**
   * Called by AppPlayerApi for playback progress. Values go out as a nine-element list in
   * parameter order, [player_id, minutes, seconds, milliseconds, isEnd, downProgress,
   * playerProgress, nTimeStamps, timeStamp_2000], and Dart must read them by position.
   */
  @Override
  public void app_player_progress(long player_id, int minutes, int seconds, int milliseconds,
                                  int isEnd, int downProgress, int playerProgress, int nTimeStamps, long timeStamp_2000) {
    // Returns early so no list is built when nobody is listening.
    if(eventSink == null) return;

    final ArrayList<Object> list = new ArrayList<Object>(8);
    list.add(player_id);
    list.add(minutes);
    list.add(seconds);
    list.add(milliseconds);
    list.add(isEnd);
    list.add(downProgress);
    list.add(playerProgress);
    list.add(nTimeStamps);
    list.add(timeStamp_2000);

    // Flutter channel messages are sent from the main thread, so the send is posted there. The
    // sink is checked again inside because onCancel may clear it before the post runs.
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        if(eventSink != null)
        {
          eventSink.success(list);
        }
      }
    });
  }


  /**
   * Sends the GPS callback to Dart as a seven-element list, [player_id, nTimeStamps, bGPSInfoType,
   * latitude, longitude, speed, bearing], with the coordinates as floats. It uses the same
   * post-and-recheck path as progress.
   */
  @Override
  public void app_player_gps_info(long player_id, int nTimeStamps, int bGPSInfoType,
                                  float GpsLatitude, float GpsLongitude, float GpsSpeed, float GpsBearing) {
    if(eventSink == null) return;

    final ArrayList<Object> list = new ArrayList<Object>(6);
    list.add(player_id);
    list.add(nTimeStamps);
    list.add(bGPSInfoType);
    list.add(GpsLatitude);
    list.add(GpsLongitude);
    list.add(GpsSpeed);
    list.add(GpsBearing);

    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        if(eventSink != null)
        {
          eventSink.success(list);
        }
      }
    });
  }


  /**
   * Stores the sink for the Dart subscriber; the log reads the parameter, not the field, so it
   * reports whether the new sink is null.
   */
  @Override
  public void onListen(Object o, EventChannel.EventSink eventSink) {

    VPLogApi.fileTag("PLAY", "onListen events :"+(eventSink==null));
    synchronized (this){
      this.eventSink = eventSink;
    }
  }

  /**
   * Clears the sink so both callbacks stop sending; here the log reads the field, so it shows
   * whether a sink was set before clearing.
   */
  @Override
  public void onCancel(Object o) {

    VPLogApi.fileTag("PLAY", "onCancel events :"+(eventSink==null));
    synchronized (this){
      this.eventSink = null;
    }
  }
}
