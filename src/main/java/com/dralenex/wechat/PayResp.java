/*
 * Maps a payment response: the base status fields plus returnKey, read with a null default and
 * written back under the same key.
 */
package com.dralenex.wechat;

import java.util.Map;

/**
 * 支付响应事务类
 */

class PayResp extends BaseResp
{
    @Override
    com.tencent.mm.opensdk.modelbase.BaseResp getBaseResp(Map<String, Object> data)
    {
        this.data = data;
        com.tencent.mm.opensdk.modelpay.PayResp resp = new com.tencent.mm.opensdk.modelpay.PayResp();
        setBaseRespValue(resp);
        // A non-string returnKey throws ClassCastException on this assignment.
        resp.returnKey = getOrDefault("returnKey", null);

        return resp;
    }

    @Override
    Map<String, Object> getBaseData(com.tencent.mm.opensdk.modelbase.BaseResp baseResp)
    {
        com.tencent.mm.opensdk.modelpay.PayResp resp = (com.tencent.mm.opensdk.modelpay.PayResp) baseResp;
        setMapData(resp);
        data.put("returnKey", resp.returnKey);

        return data;
    }
}
