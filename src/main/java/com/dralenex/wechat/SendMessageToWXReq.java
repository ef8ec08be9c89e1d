/*
 * Converts a send-to-WeChat request between a string-keyed map and SendMessageToWX.Req. getBaseReq
 * stores the map as data and reads scene, toUserOpenId and the nested message from it. getBaseData
 * writes those keys back after setMapData, so they overwrite any same-named keys already in data.
 */
package com.dralenex.wechat;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.util.HashMap;
import java.util.Map;

class SendMessageToWXReq extends BaseReq {

    @Override
    com.tencent.mm.opensdk.modelbase.BaseReq getBaseReq(Map<String, Object> value) {
        data = value;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        setBaseReqValue(req);
        // An absent scene defaults to 0, but a key that is present with a null value returns null
        // rather than the default.
        req.scene = getOrDefault("scene", 0);
        req.userOpenId = getOrDefault("toUserOpenId", null);
        // An absent "message" key yields an empty map, which WXMediaMessage turns into a null
        // message.
        req.message = WXMediaMessage.getWXMediaMessage(getOrDefault("message", new HashMap<String, Object>()));
        return req;
    }

    @Override
    Map<String, Object> getBaseData(com.tencent.mm.opensdk.modelbase.BaseReq res) {
        SendMessageToWX.Req req = (SendMessageToWX.Req) res;
        setMapData(req);
        data.put("toUserOpenId", req.userOpenId);
        data.put("scene", req.scene);
        data.put("message", WXMediaMessage.getBaseData(req.message));
        return data;
    }

}
