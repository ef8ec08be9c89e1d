/*
 * Builds the SDK response from a map by its extMsg key, and getBaseData writes that key back after
 * setMapData has handled the response.
 */
package com.dralenex.wechat;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import java.util.Map;

// 拉起小程序

class WXLaunchMiniProgramResp extends BaseResp{
    @Override
    com.tencent.mm.opensdk.modelbase.BaseResp getBaseResp(Map<String,Object> map){
        data = map;
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        setBaseRespValue(resp);

        resp.extMsg = getOrDefault("extMsg", null);

        return resp;
    }

    @Override
    Map<String, Object> getBaseData(com.tencent.mm.opensdk.modelbase.BaseResp resp) {
        // Any response of another type fails this cast with ClassCastException.
        WXLaunchMiniProgram.Resp wxresp = (WXLaunchMiniProgram.Resp)resp;
        setMapData(wxresp);

        data.put("extMsg", wxresp.extMsg);

        return data;
    }
}
