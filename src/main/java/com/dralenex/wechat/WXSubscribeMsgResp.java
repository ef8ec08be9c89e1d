/*
 * Moves four response fields between a map and the SDK response, one method per direction, under
 * the same key names.
 */
package com.dralenex.wechat;

import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;

import java.util.Map;

// 一次性订阅消息

class WXSubscribeMsgResp extends BaseResp{
    @Override
    com.tencent.mm.opensdk.modelbase.BaseResp getBaseResp(Map<String,Object> map){
        data = map;
        SubscribeMessage.Resp resp = new SubscribeMessage.Resp();
        setBaseRespValue(resp);

        resp.templateID = getOrDefault("templateID", null);
        // Only scene has a non-null fallback, 0; the three strings become null when missing.
        resp.scene = getOrDefault("scene", 0);
        resp.action = getOrDefault("action", null);
        resp.reserved = getOrDefault("reserved", null);

        return resp;
    }

    @Override
    Map<String, Object> getBaseData(com.tencent.mm.opensdk.modelbase.BaseResp resp) {
        // Any response class other than this one fails the cast with ClassCastException.
        SubscribeMessage.Resp wxresp = (SubscribeMessage.Resp)resp;
        setMapData(wxresp);

        data.put("templateID", wxresp.templateID);
        data.put("scene", wxresp.scene);
        data.put("action", wxresp.action);
        data.put("reserved", wxresp.reserved);

        return data;
    }
}
