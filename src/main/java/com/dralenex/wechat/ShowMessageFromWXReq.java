/*
 * Converts a show-message-from-WeChat request between a map and ShowMessageFromWX.Req. It copies
 * lang, country and the nested message in each direction, and WXMediaMessage handles the message.
 */
package com.dralenex.wechat;

import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;

import java.util.HashMap;
import java.util.Map;

class ShowMessageFromWXReq extends   BaseReq {

    @Override
    com.tencent.mm.opensdk.modelbase.BaseReq getBaseReq(Map<String, Object> value) {
        data = value;
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        setBaseReqValue(req);
        req.lang = getOrDefault("lang", null);
        req.country = getOrDefault("country", null);
        // Without a "message" key the empty-map default gives a null message, and on the way back
        // a null message is stored as null.
        req.message = WXMediaMessage.getWXMediaMessage(getOrDefault("message", new HashMap<String, Object>()));
        return req;
    }

    @Override
    Map<String, Object> getBaseData(com.tencent.mm.opensdk.modelbase.BaseReq res) {
        ShowMessageFromWX.Req req = (ShowMessageFromWX.Req) res;
        setMapData(req);
        data.put("lang", req.lang);
        data.put("country", req.country);
        data.put("message", WXMediaMessage.getBaseData(req.message));
        return data;
    }

}
