/*
 * Converts a business web view response between the Flutter map and WXOpenBusinessWebview.Resp, in
 * both directions, using the same keys each way.
 */
package com.dralenex.wechat;

import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;

import java.util.Map;

class WXOpenBusinessWebViewResp extends BaseResp{
    @Override
    com.tencent.mm.opensdk.modelbase.BaseResp getBaseResp(Map<String,Object> map){
        data = map;
        WXOpenBusinessWebview.Resp resp = new WXOpenBusinessWebview.Resp();
        setBaseRespValue(resp);

        // The SDK's resultInfo travels under the key result, both here and in getBaseData.
        // businessType defaults to 0 when absent.
        resp.resultInfo = getOrDefault("result", null);
        resp.businessType = getOrDefault("businessType", 0);

        return resp;
    }

    @Override
    Map<String, Object> getBaseData(com.tencent.mm.opensdk.modelbase.BaseResp resp) {
        WXOpenBusinessWebview.Resp wxresp = (WXOpenBusinessWebview.Resp)resp;
        setMapData(wxresp);

        data.put("result", wxresp.resultInfo);
        data.put("businessType", wxresp.businessType);

        return data;
    }
}
