/*
 * Copies unionId and nickname between a map and the SDK response; getBaseData writes them after
 * setMapData has run.
 */
package com.dralenex.wechat;

import com.tencent.mm.opensdk.modelbiz.SubscribeMiniProgramMsg;

import java.util.Map;

// 订阅小程序消息

class WXSubscribeMiniProgramMsgResp extends BaseResp{
    @Override
    com.tencent.mm.opensdk.modelbase.BaseResp getBaseResp(Map<String,Object> map){
        data = map;
        SubscribeMiniProgramMsg.Resp resp = new SubscribeMiniProgramMsg.Resp();
        setBaseRespValue(resp);

        // Either key missing from the map leaves that field null.
        resp.unionId = getOrDefault("unionId", null);
        resp.nickname = getOrDefault("nickname", null);

        return resp;
    }

    @Override
    Map<String, Object> getBaseData(com.tencent.mm.opensdk.modelbase.BaseResp resp) {
        // Only this SDK response class passes the cast; any other type throws ClassCastException.
        SubscribeMiniProgramMsg.Resp wxresp = (SubscribeMiniProgramMsg.Resp)resp;
        setMapData(wxresp);

        data.put("unionId", wxresp.unionId);
        data.put("nickname", wxresp.nickname);

        return data;
    }
}
