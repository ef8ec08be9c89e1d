/*
 * Maps in both directions between a map keyed by field name and the SDK request: getBaseReq reads
 * the keys into a new request, and getBaseData writes the same keys back.
 */
package com.dralenex.wechat;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import java.util.Map;

// 拉起小程序

class WXLaunchMiniProgramReq extends BaseReq{
    @Override
    com.tencent.mm.opensdk.modelbase.BaseReq getBaseReq(Map<String,Object> map){
        // The map is stored in the inherited data field before any lookup runs.
        data = map;
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        setBaseReqValue(req);

        req.userName = getOrDefault("userName", null);
        req.path = getOrDefault("path", null);
        // miniprogramType falls back to 0 when its key is absent; the string fields fall back to
        // null.
        req.miniprogramType = getOrDefault("miniprogramType", 0);
        req.extData = getOrDefault("extData", null);

        return req;
    }

    @Override
    Map<String, Object> getBaseData(com.tencent.mm.opensdk.modelbase.BaseReq req) {
        // The cast assumes a request built by getBaseReq above; any other request type throws
        // ClassCastException.
        WXLaunchMiniProgram.Req wxreq = (WXLaunchMiniProgram.Req)req;
        setMapData(wxreq);

        data.put("userName", wxreq.userName);
        data.put("path", wxreq.path);
        data.put("miniprogramType", wxreq.miniprogramType);
        data.put("extData", wxreq.extData);

        return data;
    }
}
