/*
 * Converts an offline-pay jump response between the Flutter map and JumpToOfflinePay.Resp,
 * carrying only what the shared setters handle.
 */
package com.dralenex.wechat;

import com.tencent.mm.opensdk.modelpay.JumpToOfflinePay;

import java.util.Map;

// 刷卡支付

class WXOfflinePayResp extends BaseResp{
    @Override
    com.tencent.mm.opensdk.modelbase.BaseResp getBaseResp(Map<String,Object> map){
        data = map;
        JumpToOfflinePay.Resp resp = new JumpToOfflinePay.Resp();
        setBaseRespValue(resp);

        return resp;
    }

    @Override
    Map<String, Object> getBaseData(com.tencent.mm.opensdk.modelbase.BaseResp resp) {
        JumpToOfflinePay.Resp wxresp = (JumpToOfflinePay.Resp)resp;
        setMapData(wxresp);

        // The returned map is the inherited data field itself, not a new map.
        return data;
    }
}
