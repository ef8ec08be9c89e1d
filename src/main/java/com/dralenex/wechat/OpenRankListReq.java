/*
 * Maps a rank-list request, which carries only the base fields: getBaseReq sets the open id, and
 * getBaseData writes openId, type and runtimeType.
 */
package com.dralenex.wechat;

import com.tencent.mm.opensdk.modelbiz.OpenRankList;

import java.util.Map;

/**
 * 打开排行榜事务类
 */

class OpenRankListReq extends BaseReq
{
    @Override
    com.tencent.mm.opensdk.modelbase.BaseReq getBaseReq(Map<String, Object> data)
    {
        this.data = data;
        OpenRankList.Req req = new OpenRankList.Req();
        setBaseReqValue(req);

        return req;
    }

    @Override
    Map<String, Object> getBaseData(com.tencent.mm.opensdk.modelbase.BaseReq baseReq)
    {
        // The cast throws ClassCastException for any other request type.
        setMapData((OpenRankList.Req) baseReq);
        return data;
    }
}
