/*
 * Bridges a Flutter app to the WeChat Open SDK on Android. On engine attach it picks the app id
 * and secret from the package's oemID metadata and package name, then opens the we_chat_plugin
 * method channel and the we_chat_event_plugin event channel. The first method call creates and
 * registers the IWXAPI and a refresh receiver; later calls check or open the client, or turn maps
 * into SDK requests, responses and pay requests. SDK callbacks enter through the static
 * handleIntent and reach Dart as maps on the onReq or onResp sinks.
 */
package com.dralenex.wechat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class WeChatPlugin implements FlutterPlugin, EventChannel.StreamHandler, MethodChannel.MethodCallHandler{
  /**
   * The application context from the binding, used for the package lookup, the SDK factory and
   * receiver registration.
   */
  Context context;
  /**
   * Each sink is set by onListen from its argument. It stays null until Dart listens, and events
   * are dropped while it is null.
   */
  private EventChannel.EventSink onResp;
  private EventChannel.EventSink onReq;

  /**
   * Created on the first method call, not at attach; null means neither registerApp nor the
   * receiver has run yet.
   */
  private IWXAPI api;

  private MethodChannel.Result loginResult;
  private MethodChannel.Result payResult;

  private static WeChatPlugin instance; // 供静态 handleIntent 使用

  /**
   * Both stay null unless the package name matches one of the branches in checkOemidById.
   */
  private String weChatAppId = null;
  private String weChatAppSecret = null;

  /**
   * Returns true whenever the manifest metadata holds an oemID string, even when the package name
   * matches neither branch; in that case the id and secret stay null. A failed package lookup is
   * only printed and leads to false.
   */
  private  boolean checkOemidById(Context context){
    ApplicationInfo appInfo = null;
    try {
      PackageManager packageManager = context.getPackageManager();
      String id = context.getPackageName();
      appInfo = packageManager.getApplicationInfo(id, PackageManager.GET_META_DATA);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    if(appInfo == null || appInfo.metaData == null)
      return false;

    String oeId = appInfo.metaData.getString("oemID");
    if(oeId == null)
      return false;

    if(appInfo.packageName.equals("com.okcam.ookcam")){
      weChatAppId = "YOUR_WECHAT_APP_ID_1";
      weChatAppSecret = "YOUR_WECHAT_APP_SECRET_1";
    }else if(appInfo.packageName.equals("vstc.AKCXKJ.client")){
      weChatAppId = "YOUR_WECHAT_APP_ID_2";
      weChatAppSecret = "YOUR_WECHAT_APP_SECRET_2";
    }
    return true;
  }

  // FlutterPlugin start
  @Override
  public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding){
    // instance is set before the oemID check, so it holds even when setup stops early.
    // handleIntent still does nothing then, because api is only created by a method call, and no
    // channel exists to deliver one.
    instance = this;
    context = binding.getApplicationContext();

    boolean check = checkOemidById(context);
    if(check == false)
      return;

    Log.v("WeChat", "android plugin：onAttached AppId=" +weChatAppId);
    // The Dart side must use these channel names. This one object handles both method calls and
    // stream listens.
    final MethodChannel channel = new MethodChannel(binding.getBinaryMessenger(), "we_chat_plugin");
    final EventChannel eventChannel = new EventChannel(binding.getBinaryMessenger(), "we_chat_event_plugin");
    eventChannel.setStreamHandler(this);
    channel.setMethodCallHandler(this);
  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
    // The receiver is only registered together with api creation, so a null api means there is
    // nothing to unregister.
    if(api != null)
      context.unregisterReceiver(weChatReceiver);
    // Cleared only if no newer attach has replaced it.
    if(instance == this)
      instance = null;
  }
  // FlutterPlugin end

  // EventChannel.StreamHandler
  // onReq onResp 的notifyListeners
  @Override
  public void onListen(Object arguments, EventChannel.EventSink events){
    Log.v("WeChat", "android plugin：onListen arguments="+(arguments!=null?arguments.toString():"null") +", events="+(events!=null?events.toString():"null"));

    // The listen argument names the stream, onReq or onResp. Any other value changes nothing, and
    // a later listen with the same name replaces the sink.
    if(arguments.equals("onReq"))
      onReq = events;
    else if(arguments.equals("onResp"))
      onResp = events;
  }

  @Override
  public  void onCancel(Object arguments){
    // Only logs; both sinks keep their last value.
    Log.v("WeChat", "android plugin：onCancel arguments");
  }
  // EventChannel.StreamHandler end

  private IWXAPIEventHandler weChatHandler = new IWXAPIEventHandler() {
    @Override
    public void onReq(com.tencent.mm.opensdk.modelbase.BaseReq req) {
      // Requests from WeChat are dropped unless Dart listens on onReq. Otherwise the wrapper that
      // BaseReq.getBaseReq returns for the SDK class turns the request into a map.
      Log.v("WeChat", "android plugin：onReq="+onReq);
      if (onReq != null) {
        BaseReq base = BaseReq.getBaseReq(req.getClass());
        Map<String, Object> map = base.getBaseData(req);
        onReq.success(map);
      }
    }

    @Override
    public void onResp(com.tencent.mm.opensdk.modelbase.BaseResp resp) {
      int code = resp.errCode;
      Log.v("WeChat", "android plugin：onResp baseResp=" + resp.toString() +", --------errorCode=" + code +", type="+resp.getType() +", openId="+resp.openId+", class="+resp.getClass());

      // The switch only logs the login code of a successful SendAuth.Resp. Every code, denial and
      // cancel included, is still forwarded below.
      switch (code) {
        case com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.ERR_AUTH_DENIED:
          break;
        case com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.ERR_USER_CANCEL:
          break;
        case com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.ERR_OK:
          // 登录授权的回调
          if (resp instanceof SendAuth.Resp)
            Log.v("WeChat", "android plugin：onResp code=" + ((SendAuth.Resp)resp).code);
          break;
      }

      // 回调
      if (onResp != null) {
        Map<String, Object> map;
        // Only the exact PayResp class is built by hand here; other types, subclasses included, go
        // through the BaseResp wrapper. Its runtimeType strips the modelpay package, so
        // com.tencent.mm.opensdk.modelpay.PayResp becomes PayResp.
        if (resp.getClass() == PayResp.class){
          map = new HashMap<>();
          map.put("errCode", resp.errCode);
          map.put("type", resp.getType());
          map.put("openId", resp.openId);
          PayResp pay = (PayResp)resp;
          map.put("prepayId", pay.prepayId);
          map.put("returnKey", pay.returnKey);
          map.put("extData", pay.extData);
          map.put("errStr", resp.errStr);
          map.put("runtimeType", resp.getClass().getName().replace("com.tencent.mm.opensdk.modelpay.",""));
          Log.v("WeChat", "android plugin：onResp map=" + map);
          onResp.success(map);
        }
        else {
          BaseResp base = BaseResp.getBaseResp(resp.getClass());
          map = base.getBaseData(resp);

          Log.v("WeChat", "android plugin：onResp data=" + map);
          onResp.success(map);
        }
      }
    }
  };

  // MethodChannel.MethodCallHandler
  @Override
  public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
    Log.v("WeChat", "android plugin：onMethodCall method=" + call.method);

    // Any method, even an unknown one, triggers this one-time setup: create the API with the id
    // chosen at attach, register it, and listen for the refresh broadcast.
    if(api == null) {
      // 注册 appid
      api = WXAPIFactory.createWXAPI(context, weChatAppId, true);
      api.registerApp(weChatAppId);

      // 注册回调事件
      context.registerReceiver(weChatReceiver, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    if ("isWXAppInstalled".equals(call.method)) {
      // 是否有微信客户端
      result.success(api.isWXAppInstalled());
    } else if ("isWXAppSupportApi".equals(call.method)) {
      // 微信是否有支持该api
      result.success(api.getWXAppSupportAPI() == 0 ? false : true);
    } else if("getWXAppInstallUrl".equals(call.method)){
      // 获取微信安装地址
      result.success(false);
    } else if("isLogOut".equals(call.method)){
      // 脱离绑定
      api.unregisterApp();
      // api stays non-null after unregisterApp, so later calls skip the setup block; the app is
      // registered again only through the refresh broadcast.
      result.success(true);
    } else if("getApiVersion".equals(call.method)){
      // Always answers 0, just as getWXAppInstallUrl always answers false.
      result.success(0);
    }else if("openWXApp".equals(call.method)){
      // 打开微信
      result.success(api.openWXApp());
    } else if ("getAppId".equals(call.method)) {
      result.success(weChatAppId);
    }else if("getAppSecret".equals(call.method)){
      result.success(weChatAppSecret);
    } else if ("sendReq".equals(call.method)) {
      // 发送请求
      sendReq(call.arguments, result);
    } else if ("sendResp".equals(call.method)) {
      // 微信发送的消息，响应消息回去
      sendResp(call.arguments, result);
    }else if ("pay".equals(call.method)) {
      // pay builds a PayReq directly from named keys instead of looking up a class by runtimeType.
      pay(call.arguments, result);
    }
    else {
      result.notImplemented();
    }
  }

  private void sendReq(Object arguments, MethodChannel.Result result) {
    // The arguments must be exactly a HashMap; null or any other class answers false instead of
    // raising an error.
    if (arguments == null || arguments.getClass() != HashMap.class) {
      result.success(false);
      return;
    }

    Map<String, Object> map = (Map)arguments;
    BaseReq base = (BaseReq)dictionaryConvertObject(map);
    if(base != null) {
      com.tencent.mm.opensdk.modelbase.BaseReq req = base.getBaseReq(map);
      // The answer only reports whether the SDK accepted the request. WeChat's reply arrives later
      // through handleIntent and onResp.
      result.success(api.sendReq(req));
    }
    else
      result.success(false);
  }

  // 找出baseReq的，对应实体类
  private Object dictionaryConvertObject(Map<String, Object> map){
    // A missing runtimeType becomes the text "null", which passes the empty check but fails the
    // class lookup, so null is returned.
    Object obj = map.get("runtimeType") + "";  // 类名
    if(TextUtils.isEmpty(obj + "")) {
      return null;
    }

    try {
      // The short name gets the package prefix, e.g. WXPayInsuranceReq loads
      // com.dralenex.wechat.WXPayInsuranceReq, and an instance is made with its no-argument
      // constructor. Any lookup or creation failure is printed and yields null.
      obj = Class.forName("com.dralenex.wechat."+obj).newInstance();
      return obj;
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (InstantiationException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Same flow as sendReq, but the class named by runtimeType is used as a response wrapper and the
   * result goes out through api.sendResp.
   */
  private void sendResp(Object arguments, MethodChannel.Result result) {
    if (arguments == null || arguments.getClass() != HashMap.class) {
      result.success(false);
      return;
    }

    Map<String, Object> map = (Map)arguments;
    BaseResp base = (BaseResp)dictionaryConvertObject(map);
    if(base != null) {
      com.tencent.mm.opensdk.modelbase.BaseResp resp = base.getBaseResp(map);
      result.success(api.sendResp(resp));
    }
    else
      result.success(false);
  }

  private void pay(Object arguments, MethodChannel.Result result){
    if (arguments == null || arguments.getClass() != HashMap.class) {
      result.success(false);
      return;
    }

    Map<String, Object> map= (Map)arguments;
    PayReq req = new PayReq();

    req.appId = (String)map.get("appId");
    req.partnerId = (String)map.get("partnerId");
    req.prepayId = (String)map.get("prepayId");
    req.packageValue = (String)map.get("packageValue");
    req.nonceStr = (String)map.get("nonceStr");
    // timeStamp arrives as an Integer and is turned into text, e.g. 1600000000 becomes
    // "1600000000"; a missing value becomes "null".
    req.timeStamp = (Integer)map.get("timeStamp") +"";
    req.sign = (String)map.get("sign");

    boolean results = api.sendReq(req);
    Log.v("WeChat", "android plugin：pay appId=" +req.appId+", partnerId="+req.partnerId +", prepayId="+req.prepayId +", packageValue="+req.packageValue +", nonceStr="+req.nonceStr +", timeStamp="+req.timeStamp +", sign="+req.sign +", ---results="+results);
    // true only means the request was handed to the SDK. The payment outcome comes back later as a
    // PayResp through onResp.
    result.success(results);
  }

  // 获取微信回调数据
  public static void handleIntent(Intent intent){
    // This is static so code outside the plugin can pass in WeChat's result Intent. It does
    // nothing until an instance is attached and api exists.
    WeChatPlugin cp = WeChatPlugin.instance;
    if(cp != null && cp.api != null){
      cp.api.handleIntent(intent, cp.weChatHandler);
    }
  }

  // 微信刷新广播时重新注册 app
  private BroadcastReceiver weChatReceiver = new BroadcastReceiver(){
    @Override
    public void onReceive(Context context, Intent intent){
      // Each refresh broadcast registers the app id again. It can only fire after onMethodCall has
      // registered this receiver.
      Log.v("WeChat", "android plugin：Receiver AppId="+weChatAppId);
      // 将该app注册到微信
      api.registerApp(weChatAppId);
    }
  };

}
