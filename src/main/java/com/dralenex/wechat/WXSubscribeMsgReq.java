/*
 * getBaseReq reads scene, templateID and reserved from the map; getBaseData writes the same three
 * keys back.
 */
package com.dralenex.wechat;

import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;

import java.util.Map;

// 一次性订阅消息

class WXSubscribeMsgReq extends BaseReq{
    @Override
    com.tencent.mm.opensdk.modelbase.BaseReq getBaseReq(Map<String,Object> map){
        data = map;
        SubscribeMessage.Req req = new SubscribeMessage.Req();
        setBaseReqValue(req);

        // scene falls back to 0 when absent, while the two strings fall back to null.
        req.scene = getOrDefault("scene", 0);
        req.templateID = getOrDefault("templateID", null);
        req.reserved = getOrDefault("reserved", null);

        return req;
    }

    @Override
    Map<String, Object> getBaseData(com.tencent.mm.opensdk.modelbase.BaseReq req) {
        // The cast throws ClassCastException when handed any other request type.
        SubscribeMessage.Req wxreq = (SubscribeMessage.Req)req;
        setMapData(wxreq);

        data.put("scene", wxreq.scene);
        data.put("templateID", wxreq.templateID);
        data.put("reserved", wxreq.reserved);

        return data;
    }
}
