/*
 * Maps an authorization request, carrying the open id plus "scope" and "state" strings in both
 * directions; getBaseData writes them into the instance's map after the base fields.
 */
package com.dralenex.wechat;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.Map;

/**
 * 授权请求事务类
 */

class SendAuthReq extends BaseReq
{
    @Override
    com.tencent.mm.opensdk.modelbase.BaseReq getBaseReq(Map<String, Object> data)
    {
        this.data = data;
        SendAuth.Req req = new SendAuth.Req();
        setBaseReqValue(req);

        // A non-string scope or state throws ClassCastException on assignment. Absent keys leave
        // them null.
        req.scope = getOrDefault("scope", null);
        req.state = getOrDefault("state", null);

        return req;
    }

    @Override
    Map<String, Object> getBaseData(com.tencent.mm.opensdk.modelbase.BaseReq baseReq)
    {
        // Passing any other request type throws ClassCastException before the map is touched.
        SendAuth.Req req = (SendAuth.Req) baseReq;
        setMapData(req);

        data.put("scope", req.scope);
        data.put("state", req.state);

        return data;
    }
}
