/*
 * Converts an add-card response between a map and the SDK response object. getBaseResp reads
 * errCode and errStr through the base class, then converts the "cardAry" list of maps into card
 * items; getBaseData writes the status fields and the converted cards back into the instance's
 * map.
 */
package com.dralenex.wechat;

import com.tencent.mm.opensdk.modelbiz.AddCardToWXCardPackage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 添加卡券到微信事务类
 */

class AddCardToWXCardPackageResp extends BaseResp
{
    @SuppressWarnings("unchecked")
    @Override
    com.tencent.mm.opensdk.modelbase.BaseResp getBaseResp(Map<String, Object> data)
    {
        this.data = data;
        AddCardToWXCardPackage.Resp resp = new AddCardToWXCardPackage.Resp();
        setBaseRespValue(resp);

        // Without a "cardAry" key, cardArrary stays unset rather than becoming an empty list.
        List mCards = getOrDefault("cardAry", null);
        if (mCards != null)
        {
            resp.cardArrary = new ArrayList<>();
            for (Map<String, Object> mCard : ((List<Map<String, Object>>) mCards))
            {
                resp.cardArrary.add(WXCardItem.getWXCardItem(mCard));
            }
        }

        return resp;
    }

    @Override
    Map<String, Object> getBaseData(com.tencent.mm.opensdk.modelbase.BaseResp baseResp)
    {
        AddCardToWXCardPackage.Resp resp = (AddCardToWXCardPackage.Resp) baseResp;
        setMapData(resp);
        if (resp.cardArrary != null)
        {
            List<Map<String, Object>> cards = new ArrayList<>();
            for (AddCardToWXCardPackage.WXCardItem mCard : resp.cardArrary)
            {
                cards.add(WXCardItem.getBaseData(mCard));
            }
            // The key is written only when cardArrary is non-null, so a later getBaseResp on this
            // map leaves the list unset again.
            data.put("cardAry", cards);
        }

        return data;
    }
}
