/*
 * Converts an insurance pay response between the Flutter map and WXPayInsurance.Resp, in both
 * directions, keeping the wxOrderId value under one key.
 */
package com.dralenex.wechat;

import com.tencent.mm.opensdk.modelbiz.WXPayInsurance;

import java.util.Map;

class WXPayInsuranceResp extends BaseResp{
    @Override
    com.tencent.mm.opensdk.modelbase.BaseResp getBaseResp(Map<String,Object> map){
        data = map;
        WXPayInsurance.Resp resp = new WXPayInsurance.Resp();
        setBaseRespValue(resp);

        // An absent wxOrderId leaves the field null.
        resp.wxOrderId = getOrDefault("wxOrderId", null);

        return resp;
    }

    @Override
    Map<String, Object> getBaseData(com.tencent.mm.opensdk.modelbase.BaseResp resp) {
        WXPayInsurance.Resp wxresp = (WXPayInsurance.Resp)resp;
        setMapData(wxresp);

        data.put("wxOrderId", wxresp.wxOrderId);

        return data;
    }
}
