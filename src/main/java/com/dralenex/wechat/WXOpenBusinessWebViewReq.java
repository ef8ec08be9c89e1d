/*
 * Converts a request that opens a business web view between the Flutter map and
 * WXOpenBusinessWebview.Req, in both directions, using the same keys each way.
 */
package com.dralenex.wechat;

import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;

import java.util.Map;

// 使用WebView打开各商户自己Wap页面

class WXOpenBusinessWebViewReq extends BaseReq{
    @Override
    com.tencent.mm.opensdk.modelbase.BaseReq getBaseReq(Map<String,Object> map) {
        data = map;
        WXOpenBusinessWebview.Req req = new WXOpenBusinessWebview.Req();
        setBaseReqValue(req);

        // businessType defaults to 0 when absent. The query map is read from the key queryInfoDic,
        // not queryInfo, and getBaseData writes it back under that same key.
        req.businessType = getOrDefault("businessType", 0);
        req.queryInfo = getOrDefault("queryInfoDic", null);

        return req;
    }

    @Override
    Map<String, Object> getBaseData(com.tencent.mm.opensdk.modelbase.BaseReq req) {
        WXOpenBusinessWebview.Req wxreq = (WXOpenBusinessWebview.Req)req;
        setMapData(wxreq);

        data.put("businessType", wxreq.businessType);
        data.put("queryInfoDic", wxreq.queryInfo);

        return data;
    }
}
