/*
 * Base class for the request mappers, which turn a string-keyed map into an SDK request object and
 * back. Each instance holds one map in data. A subclass's getBaseReq(Map) replaces that map with
 * the caller's map and reads from it through getOrDefault, while getBaseData writes into whatever
 * map the field holds at that moment. The static getBaseReq(Class) picks the subclass for a given
 * SDK request class, and callers then use one of the two instance methods. Subclasses assign data
 * before calling setBaseReqValue, because setBaseReqValue reads through getOrDefault.
 */
package com.dralenex.wechat;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求事务基类
 */

abstract class BaseReq
{
    /**
     * Starts as an empty map, so getBaseData works on a fresh instance. After getBaseReq(Map) it
     * is the caller's map itself, so later puts change that map.
     */
    Map<String, Object> data = new HashMap<>();

    <T> T getOrDefault(String k, T df)
    {
        // Uses containsKey rather than a null check, so a key present with a null value returns
        // null, not df. For example, {"openId": null} gives null whatever df is.
        if (data.containsKey(k))
        {
            // The cast is unchecked, so a value of the wrong type fails with ClassCastException
            // only where the caller assigns the result to a typed field.
            return (T) data.get(k);
        }
        else
        {
            return df;
        }
    }

    void setBaseReqValue(com.tencent.mm.opensdk.modelbase.BaseReq req)
    {
        req.openId = getOrDefault("openId", null);
    }

    void setMapData(com.tencent.mm.opensdk.modelbase.BaseReq req)
    {
        // Writes into the existing map without clearing it, so keys already there stay unless
        // overwritten.
        data.put("openId", req.openId);
        data.put("type", req.getType());
        // This stores the short class name as a tag, e.g. "com.dralenex.wechat.PayReq" becomes
        // "PayReq".
        data.put("runtimeType", getClass().getName().replace("com.dralenex.wechat.", ""));
    }

    /**
     * 根据com.tencent.mm.opensdk.modelbase.BaseReq的类型获取对应的BaseReq
     */
    static BaseReq getBaseReq(Class cls)
    {
        // Matches by exact class identity, so a subclass of an SDK request type falls through to
        // the final branch.
        if (cls == com.tencent.mm.opensdk.modelbiz.AddCardToWXCardPackage.Req.class)
        {
            return new AddCardToWXCardPackageReq();
        }
        else if (cls == com.tencent.mm.opensdk.modelbiz.ChooseCardFromWXCardPackage.Req.class)
        {
            return new WXChooseCardReq();
        }
        else if (cls == com.tencent.mm.opensdk.modelbiz.CreateChatroom.Req.class)
        {
            // Unsupported types throw AssertionError, which is an Error rather than an Exception,
            // so catch blocks for Exception do not stop it.
            throw new AssertionError(cls.getName() + " not support");
        }
        else if (cls == com.tencent.mm.opensdk.modelbiz.HandleScanResult.Req.class)
        {
            throw new AssertionError(cls.getName() + " not support");
        }
        else if (cls == com.tencent.mm.opensdk.modelbiz.JoinChatroom.Req.class)
        {
            throw new AssertionError(cls.getName() + " not support");
        }
        else if (cls == com.tencent.mm.opensdk.modelbiz.OpenBusiLuckyMoney.Req.class)
        {
            throw new AssertionError(cls.getName() + " not support");
        }
        else if (cls == com.tencent.mm.opensdk.modelbiz.OpenRankList.Req.class)
        {
            return new OpenRankListReq();
        }
        else if (cls == com.tencent.mm.opensdk.modelbiz.OpenWebview.Req.class)
        {
            return new OpenWebviewReq();
        }
        else if (cls == com.tencent.mm.opensdk.modelbiz.SubscribeMessage.Req.class)
        {
            return new WXSubscribeMsgReq();
        }
        else if (cls == com.tencent.mm.opensdk.modelbiz.SubscribeMiniProgramMsg.Req.class)
        {
            return new WXSubscribeMiniProgramMsgReq();
        }
        else if (cls == com.tencent.mm.opensdk.modelbiz.WXInvoiceAuthInsert.Req.class)
        {
            throw new AssertionError(cls.getName() + " not support");
        }
        else if (cls == com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram.Req.class)
        {
            return new WXLaunchMiniProgramReq();
        }
        else if (cls == com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgramWithToken.Req.class)
        {
            throw new AssertionError(cls.getName() + " not support");
        }
        else if (cls == com.tencent.mm.opensdk.modelbiz.WXNontaxPay.Req.class)
        {
            return new WXNontaxPayReq();
        }
        else if (cls == com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView.Req.class)
        {
            return new WXOpenBusinessViewReq();
        }
        else if (cls == com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview.Req.class)
        {
            return new WXOpenBusinessWebViewReq();
        }
        else if (cls == com.tencent.mm.opensdk.modelbiz.WXPayInsurance.Req.class)
        {
            return new WXPayInsuranceReq();
        }
        else if (cls == com.tencent.mm.opensdk.modelbiz.WXPreloadMiniProgram.Req.class)
        {
            throw new AssertionError(cls.getName() + " not support");
        }
        else if (cls == com.tencent.mm.opensdk.modelmsg.GetMessageFromWX.Req.class)
        {
            return new GetMessageFromWXReq();
        }
        else if (cls == com.tencent.mm.opensdk.modelmsg.LaunchFromWX.Req.class)
        {
            return new LaunchFromWXReq();
        }
        else if (cls == com.tencent.mm.opensdk.modelmsg.SendAuth.Req.class)
        {
            return new SendAuthReq();
        }
        else if (cls == com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req.class)
        {
            return new SendMessageToWXReq();
        }
        else if (cls == com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX.Req.class)
        {
            return new ShowMessageFromWXReq();
        }
        else if (cls == com.tencent.mm.opensdk.modelpay.JumpToOfflinePay.Req.class)
        {
            return new WXOfflinePayReq();
        }
        else if (cls == com.tencent.mm.opensdk.modelpay.PayReq.class)
        {
            return new PayReq();
        }
        else if (cls == com.tencent.mm.opensdk.modelpay.WXJointPay.JointPayReq.class)
        {
            throw new AssertionError(cls.getName() + " not support");
        }
        else
        {
            // A null cls fails every comparison above and then throws NullPointerException from
            // getName instead of AssertionError.
            throw new AssertionError(cls.getName() + " not support");
        }
    }

    /**
     * 将com.tencent.mm.opensdk.modelbase.BaseReq转换为Map<String, Object>
     */
    abstract Map<String, Object> getBaseData(com.tencent.mm.opensdk.modelbase.BaseReq req);

    /**
     * 将Map<String, Object>转换为com.tencent.mm.opensdk.modelbase.BaseReq
     */
    abstract com.tencent.mm.opensdk.modelbase.BaseReq getBaseReq(Map<String, Object> mMapData);
}
