/*
 * Converts an insurance pay request between the Flutter map and WXPayInsurance.Req, in both
 * directions.
 */
package com.dralenex.wechat;

import com.tencent.mm.opensdk.modelbiz.WXPayInsurance;

import java.util.Map;

class WXPayInsuranceReq extends BaseReq{
    @Override
    com.tencent.mm.opensdk.modelbase.BaseReq getBaseReq(Map<String,Object> map) {
        data = map;
        WXPayInsurance.Req req = new WXPayInsurance.Req();
        setBaseReqValue(req);

        // The SDK url field maps to the key urlString in both directions. An absent key gives
        // null.
        req.url = getOrDefault("urlString", null);

        return req;
    }

    @Override
    Map<String, Object> getBaseData(com.tencent.mm.opensdk.modelbase.BaseReq req) {
        WXPayInsurance.Req wxreq = (WXPayInsurance.Req)req;
        setMapData(wxreq);

        data.put("urlString", wxreq.url);

        return data;
    }
}
