package com.dralenex.wechat;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.Map;

/**
 * 授权响应事务类
 */

class SendAuthResp extends BaseResp
{
    @Override
    com.tencent.mm.opensdk.modelbase.BaseResp getBaseResp(Map<String, Object> data)
    {
        this.data = data;
        SendAuth.Resp resp = new SendAuth.Resp();
        setBaseRespValue(resp);

        // All four values must be strings, or the assignment throws ClassCastException. Absent
        // keys give null, and getBaseData writes them back under the same names.
        resp.code = getOrDefault("code", null);
        resp.state = getOrDefault("state", null);
        resp.lang = getOrDefault("lang", null);
        resp.country = getOrDefault("country", null);

        return resp;
    }

    @Override
    Map<String, Object> getBaseData(com.tencent.mm.opensdk.modelbase.BaseResp baseResp)
    {
        SendAuth.Resp resp = (SendAuth.Resp) baseResp;
        setMapData(resp);

        data.put("code", resp.code);
        data.put("state", resp.state);
        data.put("lang", resp.lang);
        data.put("country", resp.country);

        return data;
    }
}
