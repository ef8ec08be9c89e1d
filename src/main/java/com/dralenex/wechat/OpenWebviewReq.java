/*
 * Maps an open-webview request, carrying the open id plus a single "url" string in each direction.
 */
package com.dralenex.wechat;

import com.tencent.mm.opensdk.modelbiz.OpenWebview;

import java.util.Map;

/**
 * 打开网页请求事务类
 */

class OpenWebviewReq extends BaseReq
{
    @Override
    com.tencent.mm.opensdk.modelbase.BaseReq getBaseReq(Map<String, Object> data)
    {
        this.data = data;
        OpenWebview.Req req = new OpenWebview.Req();
        setBaseReqValue(req);

        // An absent "url" leaves null, and a non-string value throws ClassCastException on
        // assignment.
        req.url = getOrDefault("url", null);

        return req;
    }

    @Override
    Map<String, Object> getBaseData(com.tencent.mm.opensdk.modelbase.BaseReq baseReq)
    {
        OpenWebview.Req req = (OpenWebview.Req) baseReq;
        setMapData(req);

        data.put("url", req.url);

        return data;
    }
}
