/*
 * Converts a non-tax payment request between a map and WXNontaxPay.Req after the shared base-class
 * steps. The only specific value is the web page URL, kept under "urlString" in the map and in url
 * in the SDK request.
 */
package com.dralenex.wechat;

import com.tencent.mm.opensdk.modelbiz.WXNontaxPay;

import java.util.Map;

//非税支付
class WXNontaxPayReq extends   BaseReq {

    @Override
    com.tencent.mm.opensdk.modelbase.BaseReq getBaseReq(Map<String, Object> value) {
        data = value;
        WXNontaxPay.Req req = new WXNontaxPay.Req();
        setBaseReqValue(req);
        req.url = getOrDefault("urlString", null); //打开web的url链接
        return req;
    }

    @Override
    Map<String, Object> getBaseData(com.tencent.mm.opensdk.modelbase.BaseReq res) {
        WXNontaxPay.Req req = (WXNontaxPay.Req) res;
        setMapData(req);
        data.put("urlString", req.url);
        return data;
    }

}
