/*
 * Maps a payment request between a map and the SDK PayReq. The string fields copy across under the
 * same names, except packageValue, which uses the key "package". The timestamp is held as a string
 * on the SDK side.
 */
package com.dralenex.wechat;

import java.util.Map;

/**
 * 支付请求事务类
 */

class PayReq extends BaseReq
{
    @Override
    com.tencent.mm.opensdk.modelbase.BaseReq getBaseReq(Map<String, Object> data)
    {
        this.data = data;
        com.tencent.mm.opensdk.modelpay.PayReq req = new com.tencent.mm.opensdk.modelpay.PayReq();
        setBaseReqValue(req);

        req.appId = getOrDefault("appId", null);
        req.partnerId = getOrDefault("partnerId", null);
        req.prepayId = getOrDefault("prepayId", null);
        req.nonceStr = getOrDefault("nonceStr", null);
        // Any value becomes its text form, so 42 gives "42" and an absent key gives "0".
        req.timeStamp = getOrDefault("timeStamp", 0) + "";
        // The map key is "package", not the SDK field name, and getBaseData writes under the same
        // key.
        req.packageValue = getOrDefault("package", null);
        req.sign = getOrDefault("sign", null);

        return req;
    }

    @Override
    Map<String, Object> getBaseData(com.tencent.mm.opensdk.modelbase.BaseReq baseReq)
    {
        com.tencent.mm.opensdk.modelpay.PayReq req = (com.tencent.mm.opensdk.modelpay.PayReq) baseReq;
        setMapData(req);

        data.put("appId", req.appId);
        data.put("partnerId", req.partnerId);
        data.put("prepayId", req.prepayId);
        data.put("nonceStr", req.nonceStr);
        data.put("timeStamp", Tools.tryParse(req.timeStamp));
        data.put("package", req.packageValue);
        data.put("sign", req.sign);

        return data;
    }
}
