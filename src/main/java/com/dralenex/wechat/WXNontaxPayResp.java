/*
 * Converts a nontax-pay response between the Flutter map form and the SDK WXNontaxPay.Resp, in
 * both directions. The wxOrderId value is carried under the same key each way.
 */
package com.dralenex.wechat;

import com.tencent.mm.opensdk.modelbiz.WXNontaxPay;

import java.util.Map;

class WXNontaxPayResp extends BaseResp{

    @Override
    com.tencent.mm.opensdk.modelbase.BaseResp getBaseResp(Map<String,Object> map){
        data = map;
        WXNontaxPay.Resp resp = new WXNontaxPay.Resp();
        setBaseRespValue(resp);

        // A missing wxOrderId leaves the SDK field null.
        resp.wxOrderId = getOrDefault("wxOrderId", null);

        return resp;
    }

    @Override
    Map<String,Object> getBaseData(com.tencent.mm.opensdk.modelbase.BaseResp resp){
        WXNontaxPay.Resp wxResp = (WXNontaxPay.Resp)resp;
        setMapData(wxResp);

        data.put("wxOrderId", wxResp.wxOrderId);

        return data;
    }
}
