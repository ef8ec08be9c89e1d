/*
 * Maps an open-webview response, which carries only errCode, errStr and the written type and
 * runtimeType tags.
 */
package com.dralenex.wechat;

import com.tencent.mm.opensdk.modelbiz.OpenWebview;

import java.util.Map;

/**
 * 打开网页响应事务类
 */

class OpenWebviewResp extends BaseResp
{
    @Override
    com.tencent.mm.opensdk.modelbase.BaseResp getBaseResp(Map<String, Object> data)
    {
        this.data = data;
        OpenWebview.Resp resp = new OpenWebview.Resp();
        setBaseRespValue(resp);

        return resp;
    }

    @Override
    Map<String, Object> getBaseData(com.tencent.mm.opensdk.modelbase.BaseResp baseResp)
    {
        // The cast rejects other response types before anything is written to the map.
        setMapData((OpenWebview.Resp) baseResp);
        return data;
    }
}
