/*
 * Maps a get-message request between a map and the SDK object. It carries the open id plus "lang"
 * and "country" strings: getBaseReq reads them with a null default, and getBaseData writes them
 * back into the instance's map.
 */
package com.dralenex.wechat;

import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;

import java.util.Map;

/**
 * 获取微信消息请求事务类
 */

class GetMessageFromWXReq extends BaseReq
{
    @Override
    com.tencent.mm.opensdk.modelbase.BaseReq getBaseReq(Map<String, Object> data)
    {
        this.data = data;
        GetMessageFromWX.Req req = new GetMessageFromWX.Req();
        setBaseReqValue(req);

        req.lang = getOrDefault("lang", null);
        req.country = getOrDefault("country", null);

        return req;
    }

    @Override
    Map<String, Object> getBaseData(com.tencent.mm.opensdk.modelbase.BaseReq baseReq)
    {
        GetMessageFromWX.Req req = (GetMessageFromWX.Req) baseReq;
        setMapData(req);

        data.put("lang", req.lang);
        data.put("country", req.country);

        return data;
    }
}
