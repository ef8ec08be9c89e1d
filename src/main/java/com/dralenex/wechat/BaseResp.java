/*
 * Base class for the response mappers, which convert between a string-keyed map and an SDK
 * response object. Each instance keeps one map in data. A subclass's getBaseResp(Map) adopts the
 * caller's map and reads through getOrDefault, and getBaseData writes status and payload into
 * whatever map the field then holds. The static getBaseResp(Class) chooses the subclass for an SDK
 * response class. Its supported set differs from the request side: for example, LaunchFromWX is
 * handled only as a request.
 */
package com.dralenex.wechat;

import java.util.HashMap;
import java.util.Map;

/**
 * 响应事务基类
 */

abstract class BaseResp
{
    /**
     * Empty until getBaseResp(Map) replaces it with the caller's map; from then on getBaseData
     * mutates that same map.
     */
    Map<String, Object> data = new HashMap<>();

    <T> T getOrDefault(String k, T df)
    {
        // A key present with a null value returns null rather than df, because presence is tested
        // with containsKey.
        if (data.containsKey(k))
        {
            return (T) data.get(k);
        }
        else
        {
            return df;
        }
    }

    void setBaseRespValue(com.tencent.mm.opensdk.modelbase.BaseResp resp)
    {
        // errCode defaults to 0 when absent and errStr defaults to null, so {"errStr": "x"} gives
        // errCode 0 and errStr "x".
        resp.errCode = getOrDefault("errCode", 0);
        resp.errStr = getOrDefault("errStr", null);
    }

    void setMapData(com.tencent.mm.opensdk.modelbase.BaseResp resp)
    {
        data.put("errCode", resp.errCode);
        data.put("errStr", resp.errStr);
        // type comes from the SDK object's getType. setBaseRespValue does not read it back.
        data.put("type", resp.getType());
        // This stores the short class name as a tag, e.g. "com.dralenex.wechat.PayResp" becomes
        // "PayResp".
        data.put("runtimeType", getClass().getName().replace("com.dralenex.wechat.", ""));
    }

    /**
     * 根据com.tencent.mm.opensdk.modelbase.BaseResp的类型获取对应的BaseResp
     */
    static BaseResp getBaseResp(Class cls)
    {
        // Compares Class objects with ==, so only the exact SDK response class matches, and
        // subclasses reach the final branch.
        if (cls == com.tencent.mm.opensdk.modelbiz.AddCardToWXCardPackage.Resp.class)
        {
            return new AddCardToWXCardPackageResp();
        }
        else if (cls == com.tencent.mm.opensdk.modelbiz.ChooseCardFromWXCardPackage.Resp.class)
        {
            return new WXChooseCardResp();
        }
        else if (cls == com.tencent.mm.opensdk.modelbiz.CreateChatroom.Resp.class)
        {
            // Unsupported types throw AssertionError, which extends Error, so handlers that catch
            // Exception let it through.
            throw new AssertionError(cls.getName() + " not support");
        }
        else if (cls == com.tencent.mm.opensdk.modelbiz.HandleScanResult.Resp.class)
        {
            throw new AssertionError(cls.getName() + " not support");
        }
        else if (cls == com.tencent.mm.opensdk.modelbiz.JoinChatroom.Resp.class)
        {
            throw new AssertionError(cls.getName() + " not support");
        }
        else if (cls == com.tencent.mm.opensdk.modelbiz.OpenWebview.Resp.class)
        {
            return new OpenWebviewResp();
        }
        else if (cls == com.tencent.mm.opensdk.modelbiz.SubscribeMessage.Resp.class)
        {
            return new WXSubscribeMsgResp();
        }
        else if (cls == com.tencent.mm.opensdk.modelbiz.SubscribeMiniProgramMsg.Resp.class)
        {
            return new WXSubscribeMiniProgramMsgResp();
        }
        else if (cls == com.tencent.mm.opensdk.modelbiz.WXInvoiceAuthInsert.Resp.class)
        {
            throw new AssertionError(cls.getName() + " not support");
        }
        else if (cls == com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram.Resp.class)
        {
            return new WXLaunchMiniProgramResp();
        }
        else if (cls == com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgramWithToken.Resp.class)
        {
            throw new AssertionError(cls.getName() + " not support");
        }
        else if (cls == com.tencent.mm.opensdk.modelbiz.WXNontaxPay.Resp.class)
        {
            return new WXNontaxPayResp();
        }
        else if (cls == com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView.Resp.class)
        {
            return new WXOpenBusinessViewResp();
        }
        else if (cls == com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview.Resp.class)
        {
            return new WXOpenBusinessWebViewResp();
        }
        else if (cls == com.tencent.mm.opensdk.modelbiz.WXPayInsurance.Resp.class)
        {
            return new WXPayInsuranceResp();
        }
        else if (cls == com.tencent.mm.opensdk.modelbiz.WXPreloadMiniProgram.Resp.class)
        {
            throw new AssertionError(cls.getName() + " not support");
        }
        else if (cls == com.tencent.mm.opensdk.modelmsg.GetMessageFromWX.Resp.class)
        {
            return new GetMessageFromWXResp();
        }
        else if (cls == com.tencent.mm.opensdk.modelmsg.LaunchFromWX.Resp.class)
        {
            throw new AssertionError(cls.getName() + " not support");
        }
        else if (cls == com.tencent.mm.opensdk.modelmsg.SendAuth.Resp.class)
        {
            return new SendAuthResp();
        }
        else if (cls == com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Resp.class)
        {
            return new SendMessageToWXResp();
        }
        else if (cls == com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX.Resp.class)
        {
            return new ShowMessageFromWXResp();
        }
        else if (cls == com.tencent.mm.opensdk.modelpay.JumpToOfflinePay.Resp.class)
        {
            return new WXOfflinePayResp();
        }
        else if (cls == com.tencent.mm.opensdk.modelpay.PayResp.class)
        {
            return new PayResp();
        }
        else if (cls == com.tencent.mm.opensdk.modelpay.WXJointPay.JointPayResp.class)
        {
            throw new AssertionError(cls.getName() + " not support");
        }
        else
        {
            // A null cls fails every comparison and throws NullPointerException from getName here.
            throw new AssertionError(cls.getName() + " not support");
        }
    }


    /**
     * 将com.tencent.mm.opensdk.modelbase.BaseResp转换Map<String, Object>
     */
    abstract Map<String, Object> getBaseData(com.tencent.mm.opensdk.modelbase.BaseResp baseResp);

    /**
     * 将Map<String, Object>转换BaseResp
     */
    abstract com.tencent.mm.opensdk.modelbase.BaseResp getBaseResp(Map<String, Object> data);
}
