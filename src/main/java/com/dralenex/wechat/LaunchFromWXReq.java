/*
 * Maps a launch-from-WeChat request. Open id, lang and country sit at the top level of the map,
 * while messageAction and messageExt travel inside a nested "message" map.
 */
package com.dralenex.wechat;

import com.tencent.mm.opensdk.modelmsg.LaunchFromWX;

import java.util.HashMap;
import java.util.Map;

/**
 * 从微信启动请求事务类
 */

class LaunchFromWXReq extends BaseReq
{
    @Override
    @SuppressWarnings("unchecked")
    com.tencent.mm.opensdk.modelbase.BaseReq getBaseReq(Map<String, Object> data)
    {
        this.data = data;
        LaunchFromWX.Req req = new LaunchFromWX.Req();
        setBaseReqValue(req);

        req.lang = getOrDefault("lang", null);
        req.country = getOrDefault("country", null);

        // Without a "message" map, both message fields stay unset.
        Map<String, Object> mMessage = getOrDefault("message", null);
        if (mMessage != null)
        {
            // Concatenating with "" turns any value into its text, so a missing key gives the text
            // "null" rather than a null field.
            req.messageAction = mMessage.get("messageAction") + "";
            req.messageExt = mMessage.get("messageExt") + "";
        }

        return req;
    }

    @Override
    Map<String, Object> getBaseData(com.tencent.mm.opensdk.modelbase.BaseReq baseReq)
    {
        LaunchFromWX.Req req = (LaunchFromWX.Req) baseReq;
        setMapData(req);

        data.put("lang", req.lang);
        data.put("country", req.country);

        // The nested map is always written, even when both fields are null.
        Map<String, Object> mMessage = new HashMap<>();
        mMessage.put("messageExt", req.messageExt);
        mMessage.put("messageAction", req.messageAction);
        data.put("message", mMessage);

        return data;
    }
}
