/*
 * Copies extMsg and businessType between a map and the SDK response, once in each direction.
 */
package com.dralenex.wechat;

import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;

import java.util.Map;

// 拉起业务页面

class WXOpenBusinessViewResp extends BaseResp{
    @Override
    com.tencent.mm.opensdk.modelbase.BaseResp getBaseResp(Map<String,Object> map){
        data = map;
        WXOpenBusinessView.Resp resp = new WXOpenBusinessView.Resp();
        setBaseRespValue(resp);

        // Both keys default to null when absent.
        resp.extMsg = getOrDefault("extMsg", null);
        resp.businessType = getOrDefault("businessType", null);

        return resp;
    }

    @Override
    Map<String, Object> getBaseData(com.tencent.mm.opensdk.modelbase.BaseResp resp) {
        // The cast accepts only this SDK response class; any other type throws ClassCastException.
        WXOpenBusinessView.Resp wxresp = (WXOpenBusinessView.Resp)resp;
        setMapData(wxresp);

        data.put("extMsg", wxresp.extMsg);
        data.put("businessType", wxresp.businessType);

        return data;
    }
}
