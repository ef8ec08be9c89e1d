/*
 * Converts a show-message response between a map and ShowMessageFromWX.Resp. Each direction runs
 * only the shared base-class step, as no type-specific fields are copied.
 */
package com.dralenex.wechat;

import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;

import java.util.Map;

class ShowMessageFromWXResp extends  BaseResp {

    @Override
    com.tencent.mm.opensdk.modelbase.BaseResp getBaseResp(Map<String, Object> value) {
        data = value;
        final ShowMessageFromWX.Resp res = new ShowMessageFromWX.Resp();
        setBaseRespValue(res);
        return res;
    }

    @Override
    Map<String, Object> getBaseData(com.tencent.mm.opensdk.modelbase.BaseResp res) {
        ShowMessageFromWX.Resp resp = (ShowMessageFromWX.Resp) res;
        setMapData(resp);
        return data;
    }
}
