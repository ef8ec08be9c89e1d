/*
 * Carries only miniProgramAppId besides whatever the base-class steps copy, read from the map in
 * getBaseReq and written back in getBaseData.
 */
package com.dralenex.wechat;

import com.tencent.mm.opensdk.modelbiz.SubscribeMiniProgramMsg;

import java.util.Map;

// 订阅小程序消息

class WXSubscribeMiniProgramMsgReq extends BaseReq{
    @Override
    com.tencent.mm.opensdk.modelbase.BaseReq getBaseReq(Map<String,Object> map){
        data = map;
        SubscribeMiniProgramMsg.Req req = new SubscribeMiniProgramMsg.Req();
        setBaseReqValue(req);

        // An absent key leaves the app id null.
        req.miniProgramAppId = getOrDefault("miniProgramAppId", null);

        return req;
    }

    @Override
    Map<String, Object> getBaseData(com.tencent.mm.opensdk.modelbase.BaseReq req) {
        // The cast fails with ClassCastException for any other request class.
        SubscribeMiniProgramMsg.Req wxreq = (SubscribeMiniProgramMsg.Req)req;
        setMapData(wxreq);

        data.put("miniProgramAppId", wxreq.miniProgramAppId);

        return data;
    }
}
