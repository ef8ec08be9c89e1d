/*
 * Converts an add-card request between a string-keyed map and the SDK request object, in both
 * directions. getBaseReq adopts the given map, fills the open id through the base class, then
 * turns each map in the "cardAry" list into a card item via WXCardItem; getBaseData reverses this
 * and writes into the instance's map.
 */
package com.dralenex.wechat;

import com.tencent.mm.opensdk.modelbiz.AddCardToWXCardPackage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 添加卡券到微信请求事务类
 */

class AddCardToWXCardPackageReq extends BaseReq
{
    @SuppressWarnings("unchecked")
    @Override
    com.tencent.mm.opensdk.modelbase.BaseReq getBaseReq(Map<String, Object> data)
    {
        this.data = data;
        AddCardToWXCardPackage.Req req = new AddCardToWXCardPackage.Req();
        setBaseReqValue(req);

        // An absent "cardAry" leaves cardArrary unset, while an empty list yields an empty card
        // list.
        List mCards = getOrDefault("cardAry", null);
        if (mCards != null)
        {
            req.cardArrary = new ArrayList<>();
            // Each list element must be a map, or the loop throws ClassCastException.
            for (Map<String, Object> mCard : ((List<Map<String, Object>>) mCards))
            {
                req.cardArrary.add(WXCardItem.getWXCardItem(mCard));
            }
        }

        return req;
    }

    @Override
    Map<String, Object> getBaseData(com.tencent.mm.opensdk.modelbase.BaseReq baseReq)
    {
        AddCardToWXCardPackage.Req req = (AddCardToWXCardPackage.Req) baseReq;
        setMapData(req);
        if (req.cardArrary != null)
        {
            List<Map<String, Object>> cards = new ArrayList<>();
            for (AddCardToWXCardPackage.WXCardItem mCard : req.cardArrary)
            {
                cards.add(WXCardItem.getBaseData(mCard));
            }
            data.put("cardAry", cards);
        }

        return data;
    }
}
