/*
 * Converts an offline-pay jump request between the Flutter map and JumpToOfflinePay.Req, carrying
 * only what the shared setters handle.
 */
package com.dralenex.wechat;

import com.tencent.mm.opensdk.modelpay.JumpToOfflinePay;

import java.util.Map;

// 刷卡支付

class WXOfflinePayReq extends BaseReq{
    @Override
    com.tencent.mm.opensdk.modelbase.BaseReq getBaseReq(Map<String,Object> map) {
        data = map;
        JumpToOfflinePay.Req req = new JumpToOfflinePay.Req();
        setBaseReqValue(req);

        return req;
    }

    @Override
    Map<String, Object> getBaseData(com.tencent.mm.opensdk.modelbase.BaseReq req) {
        JumpToOfflinePay.Req wxreq = (JumpToOfflinePay.Req)req;
        setMapData(wxreq);

        // The returned map is the inherited data field itself, not a new map.
        return data;
    }
}
