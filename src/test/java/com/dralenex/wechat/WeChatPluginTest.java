/*
 * Runs the WeChat plugin against the real open SDK under Robolectric, with WeChat faked as an
 * installed package, and reads what the SDK did from the intents it started. Plain method answers
 * are checked before and after the install, sendReq and pay are checked by decoding the started
 * intents, and a reply sent as WeChat would send it is followed through WXEntryActivity to the
 * onResp event. Further tests cover a callback that arrives before any call, a host without
 * meta-data, and map round trips of responses and media objects.
 */
package com.dralenex.wechat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbiz.ChooseCardFromWXCardPackage;
import com.tencent.mm.opensdk.modelbiz.WXNontaxPay;
import com.tencent.mm.opensdk.modelbiz.WXPayInsurance;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage.IMediaObject;
import com.tencent.mm.opensdk.modelpay.JumpToOfflinePay;
import com.zalremex.cloud.MainActivity;
import com.zalremex.cloud.TestApp;
import com.zalremex.cloud.wxapi.WXEntryActivity;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeChatPluginTest {
  /**
   * The method channel every call here goes through.
   */
  static final String WE_CHAT = "we_chat_plugin";

  /**
   * Builds a map from alternating keys and values; unlike Map.of it accepts null values, and an
   * odd count of arguments throws ArrayIndexOutOfBoundsException.
   */
  static HashMap<String, Object> map(Object... kv) {
    HashMap<String, Object> m = new HashMap<>();
    for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
    return m;
  }

  /** Installs WeChat as a phone has it: signed as the SDK expects, naming its pay entry. */
  static Application installWeChat() throws Exception {
    // The expected signature is read from the SDK class itself by reflection, so the fake package
    // always matches the linked SDK.
    Field f = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
    f.setAccessible(true);
    PackageInfo pi = new PackageInfo();
    pi.packageName = "com.tencent.mm";
    pi.signatures = new Signature[] {new Signature((String) f.get(null))};
    pi.applicationInfo = new ApplicationInfo();
    pi.applicationInfo.packageName = pi.packageName;
    pi.applicationInfo.metaData = new Bundle();
    // payBuildsPayReq expects the pay intent to target this class name.
    pi.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "mm.PayEntry");
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app.getPackageManager()).installPackage(pi);
    // Drops intents started earlier, so a test's getNextStartedActivity returns only what follows
    // the install.
    shadowOf(app).clearNextStartedActivities();
    return app;
  }

  @Test
  public void callsAnswerFromSdkAndPackage() throws Exception {
    MainActivity a = TestApp.start();
    // The first call registers a receiver without export flags, refused when the target is 34 or higher.
    System.setProperty("robolectric.validateReceiverExportFlags", "true");
    // The property is cleared in finally so later tests run without the check.
    try {
      // Before the fake install the SDK finds no WeChat.
      assertEquals(false, TestApp.call(a, WE_CHAT, "isWXAppInstalled", null).value);
    } finally {
      System.clearProperty("robolectric.validateReceiverExportFlags");
    }
    installWeChat();
    assertEquals(true, TestApp.call(a, WE_CHAT, "isWXAppInstalled", null).value);
    // The fake package carries no API version, so the answer is 0.
    assertEquals(0, TestApp.call(a, WE_CHAT, "getApiVersion", null).value);
    assertEquals(false, TestApp.call(a, WE_CHAT, "getWXAppInstallUrl", null).value);
    // checkOemidById names ids only for two other packages.
    assertNull(TestApp.call(a, WE_CHAT, "getAppId", null).value);
    assertNull(TestApp.call(a, WE_CHAT, "getAppSecret", null).value);
    // A non-map argument is answered false, not with an error.
    assertEquals(false, TestApp.call(a, WE_CHAT, "sendReq", "x").value);
    // A null argument to pay is answered false as well.
    assertEquals(false, TestApp.call(a, WE_CHAT, "pay", null).value);
    // An unknown runtimeType is answered false.
    assertEquals(false, TestApp.call(a, WE_CHAT, "sendReq", map("runtimeType", "NoSuchReq")).value);
    // Unknown method names are answered as not implemented.
    assertTrue(TestApp.call(a, WE_CHAT, "nope", null).notImplemented);
  }

  @Test
  public void sendReqBuildsSdkRequests() throws Exception {
    MainActivity a = TestApp.start();
    Application app = installWeChat();
    // runtimeType picks the request wrapper; the other keys fill its fields.
    assertEquals(true, TestApp.call(a, WE_CHAT, "sendReq",
        map("runtimeType", "SendAuthReq", "scope", "snsapi_userinfo", "state", "s1")).value);
    // The request is read back from the extras of the intent the SDK started.
    SendAuth.Req auth = new SendAuth.Req(shadowOf(app).getNextStartedActivity().getExtras());
    assertEquals("snsapi_userinfo", auth.scope);
    assertEquals("s1", auth.state);

    // Media objects nest as their own maps, each with its own runtimeType.
    Map<String, Object> text = map("runtimeType", "WXTextObject", "contentText", "hello");
    assertEquals(true, TestApp.call(a, WE_CHAT, "sendReq",
        map("runtimeType", "SendMessageToWXReq", "scene", 1, "message", map("title", "t", "mediaObject", text))).value);
    Intent sent = shadowOf(app).getNextStartedActivity();
    // The message intent is addressed to WeChat's package.
    assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
    SendMessageToWX.Req msg = new SendMessageToWX.Req(sent.getExtras());
    // scene passes through unchanged as 1.
    assertEquals(1, msg.scene);
    assertEquals("hello", ((com.tencent.mm.opensdk.modelmsg.WXTextObject) msg.message.mediaObject).text);
  }

  @Test
  public void payBuildsPayReq() throws Exception {
    MainActivity a = TestApp.start();
    Application app = installWeChat();
    // timeStamp is given as an int.
    assertEquals(true, TestApp.call(a, WE_CHAT, "pay", map("appId", "wx1", "partnerId", "p", "prepayId", "pp",
        "packageValue", "Sign=WXPay", "nonceStr", "n", "timeStamp", 1700000000, "sign", "sg")).value);
    Intent sent = shadowOf(app).getNextStartedActivity();
    // The pay intent targets the entry class named in the fake package's meta-data.
    assertEquals("mm.PayEntry", sent.getComponent().getClassName());
    com.tencent.mm.opensdk.modelpay.PayReq req = new com.tencent.mm.opensdk.modelpay.PayReq();
    req.fromBundle(sent.getExtras());
    assertEquals("pp", req.prepayId);
    // The int 1700000000 comes back as the string "1700000000", so the plugin converts it to text.
    assertEquals("1700000000", req.timeStamp);
  }

  @Test
  public void callbackScreenSendsRespEvent() throws Exception {
    MainActivity a = TestApp.start();
    Application app = installWeChat();
    TestApp.call(a, WE_CHAT, "isWXAppInstalled", null); // the first call makes the SDK api
    // The listener is attached before the reply is sent, so the event is not missed.
    List<Object> events = TestApp.listen(a, "we_chat_event_plugin", "onResp");
    SendAuth.Resp resp = new SendAuth.Resp();
    resp.code = "c0de";
    MMessageActV2.Args args = new MMessageActV2.Args();
    // The reply is addressed to this app, as WeChat addresses its answers.
    args.targetPkgName = app.getPackageName();
    args.content = "weixin://sendresp";
    args.bundle = new Bundle();
    // The response with its code is stored in the bundle that travels with the reply.
    resp.toBundle(args.bundle);
    MMessageActV2.send(app, args);
    // WeChat replies as MMessageActV2 sends, plus its token, which handleIntent checks.
    Intent intent = shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
    // The reply must be routed to the app's callback screen.
    assertEquals(WXEntryActivity.class.getName(), intent.getComponent().getClassName());

    // setup runs the screen's create step, which hands the intent to the plugin.
    WXEntryActivity screen = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    TestApp.waitFor(() -> !events.isEmpty());
    Map<?, ?> m = (Map<?, ?>) events.get(0);
    // The event carries the response fields together with its runtimeType.
    assertEquals(0, m.get("errCode"));
    assertEquals(1, m.get("type"));
    assertEquals("c0de", m.get("code"));
    assertEquals("SendAuthResp", m.get("runtimeType"));
    // The screen closes itself once the reply has been passed on.
    assertTrue(screen.isFinishing());
  }

  @Test
  public void callbackBeforeAnyCallAndHostWithoutMetaDataAreSurvived() {
    MainActivity a = TestApp.start();
    WeChatPlugin.handleIntent(new Intent()); // the api is made by the first call only
    Application app = RuntimeEnvironment.getApplication();
    // Removes the host app's meta-data to check that attaching copes with it missing.
    shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;
    // The test passes when attaching throws nothing; there is no assertion.
    new WeChatPlugin().onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(app, a.getFlutterEngine()));
  }

  @Test
  public void wrappersRoundTrip() {
    // SDK response -> map -> SDK response, and a media message through its map keeps its object.
    WXNontaxPay.Resp nontax = new WXNontaxPay.Resp();
    WXPayInsurance.Resp insurance = new WXPayInsurance.Resp();
    // Both responses get the same order id so that field takes part in the comparison.
    nontax.wxOrderId = insurance.wxOrderId = "o1";
    for (com.tencent.mm.opensdk.modelbase.BaseResp r
        : new com.tencent.mm.opensdk.modelbase.BaseResp[] {nontax, insurance, new JumpToOfflinePay.Resp()}) {
      // A non-default error code makes sure the round trip keeps it.
      r.errCode = -2;
      // The wrapper is picked by the SDK response class.
      Map<String, Object> m = BaseResp.getBaseResp(r.getClass()).getBaseData(r);
      assertEquals(r.getType(), m.get("type"));
      Bundle sent = new Bundle(), back = new Bundle();
      r.toBundle(sent);
      BaseResp.getBaseResp(r.getClass()).getBaseResp(m).toBundle(back);
      // Bundles are compared by their text, because Bundle does not define equality of content.
      assertEquals(sent.toString(), back.toString());
    }
    ChooseCardFromWXCardPackage.Resp chosen = new ChooseCardFromWXCardPackage.Resp();
    // The card list arrives as a JSON string.
    chosen.cardItemList = "[{\"card_id\":\"c1\",\"encrypt_code\":\"e1\",\"app_id\":\"wx1\"}]";
    // Each JSON card becomes a map under cardAry, with card_id renamed cardId, encrypt_code
    // renamed encryptCode and app_id renamed appID.
    assertEquals(List.of(map("cardId", "c1", "encryptCode", "e1", "appID", "wx1")),
        BaseResp.getBaseResp(chosen.getClass()).getBaseData(chosen).get("cardAry"));

    // One object per media kind, with the app-extend kind twice, once with data and once empty.
    IMediaObject[] media = {new com.tencent.mm.opensdk.modelmsg.WXTextObject("t"),
        new com.tencent.mm.opensdk.modelmsg.WXImageObject(new byte[] {1}),
        new com.tencent.mm.opensdk.modelmsg.WXMusicObject(), new com.tencent.mm.opensdk.modelmsg.WXVideoObject(),
        new com.tencent.mm.opensdk.modelmsg.WXWebpageObject("u"),
        new com.tencent.mm.opensdk.modelmsg.WXFileObject(new byte[] {1}),
        new com.tencent.mm.opensdk.modelmsg.WXAppExtendObject("x", new byte[] {1}),
        new com.tencent.mm.opensdk.modelmsg.WXAppExtendObject(),
        new com.tencent.mm.opensdk.modelmsg.WXEmojiObject(new byte[] {1}),
        new com.tencent.mm.opensdk.modelmsg.WXLocationObject(1.5, 2.5)};
    for (IMediaObject o : media) {
      com.tencent.mm.opensdk.modelmsg.WXMediaMessage back =
          WXMediaMessage.getWXMediaMessage(WXMediaMessage.getBaseData(new com.tencent.mm.opensdk.modelmsg.WXMediaMessage(o)));
      // After the round trip only the media kind is compared, not the content.
      assertEquals(o.type(), back.mediaObject.type());
    }
  }
}
