/*
 * Converts a send-message response between a map and SendMessageToWX.Resp. Each direction runs
 * only the shared base-class step, because no type-specific fields are copied here.
 */
package com.dralenex.wechat;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.util.Map;

class SendMessageToWXResp extends BaseResp {

    @Override
    com.tencent.mm.opensdk.modelbase.BaseResp getBaseResp(Map<String, Object> value) {
        data = value;
        final SendMessageToWX.Resp res = new SendMessageToWX.Resp();
        setBaseRespValue(res);
        return res;
    }

    @Override
    Map<String, Object> getBaseData(com.tencent.mm.opensdk.modelbase.BaseResp res) {
        SendMessageToWX.Resp resp = (SendMessageToWX.Resp) res;
        setMapData(resp);
        return data;
    }

}
