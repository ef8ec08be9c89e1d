/*
 * Maps a get-message response, carrying the status fields and a nested "message" map that
 * WXMediaMessage converts in each direction.
 */
package com.dralenex.wechat;

import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取微信消息响应事务类
 */

class GetMessageFromWXResp extends BaseResp
{
    @Override
    com.tencent.mm.opensdk.modelbase.BaseResp getBaseResp(Map<String, Object> data)
    {
        this.data = data;
        GetMessageFromWX.Resp resp = new GetMessageFromWX.Resp();
        setBaseRespValue(resp);

        // An absent "message" key passes a new empty map, not null, to
        // WXMediaMessage.getWXMediaMessage.
        resp.message = WXMediaMessage.getWXMediaMessage(getOrDefault("message", new HashMap<String, Object>()));

        return resp;
    }

    @Override
    Map<String, Object> getBaseData(com.tencent.mm.opensdk.modelbase.BaseResp baseResp)
    {
        GetMessageFromWX.Resp resp = (GetMessageFromWX.Resp) baseResp;
        setMapData(resp);

        // Stored nested, as the map that WXMediaMessage.getBaseData returns.
        data.put("message", WXMediaMessage.getBaseData(resp.message));

        return data;
    }
}
