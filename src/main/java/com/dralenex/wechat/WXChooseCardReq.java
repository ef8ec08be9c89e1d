/*
 * Converts a choose-card request between a map and ChooseCardFromWXCardPackage.Req. Some map keys
 * differ from the SDK field names, such as shopID for locationId and cardTpID for cardId. shopID,
 * canMultiSelect and timeStamp are numbers in the map but strings in the SDK request, so
 * getBaseReq turns them into text and getBaseData parses them back.
 */
package com.dralenex.wechat;

import com.tencent.mm.opensdk.modelbiz.ChooseCardFromWXCardPackage;

import java.util.Map;

//选取卡券列表
class WXChooseCardReq extends BaseReq {

    @Override
    com.tencent.mm.opensdk.modelbase.BaseReq getBaseReq(Map<String, Object> value) {
        data = value;
        ChooseCardFromWXCardPackage.Req req = new ChooseCardFromWXCardPackage.Req();
        setBaseReqValue(req);
        req.appId = getOrDefault("appID", null); //商户appid
        // Appending "" turns the number into its decimal text: shopID 42 becomes "42", and an
        // absent key becomes "0".
        req.locationId = getOrDefault("shopID", 0) + ""; //门店Id
        req.canMultiSelect = getOrDefault("canMultiSelect", 0) + ""; //是否允许多选
        req.cardType = getOrDefault("cardType", null); //卡券类型
        req.cardId = getOrDefault("cardTpID", null); //卡券模板Id
        req.signType = getOrDefault("signType", null); //签名算法
        req.cardSign = getOrDefault("cardSign", null); //签名
        req.timeStamp = getOrDefault("timeStamp", 0) + ""; //时间戳
        req.nonceStr = getOrDefault("nonceStr", null); //签名随机串
        return req;
    }

    @Override
    Map<String, Object> getBaseData(com.tencent.mm.opensdk.modelbase.BaseReq res) {
        ChooseCardFromWXCardPackage.Req req = (ChooseCardFromWXCardPackage.Req) res;
        setMapData(req);
        data.put("appID", req.appId);
        // tryParse reverses that conversion, so "42" returns to 42, while null or non-numeric text
        // comes back as 0.
        data.put("shopID", Tools.tryParse(req.locationId));
        data.put("canMultiSelect", Tools.tryParse(req.canMultiSelect));
        data.put("cardType", req.cardType);
        data.put("cardTpID", req.cardId);
        data.put("signType", req.signType);
        data.put("cardSign", req.cardSign);
        // A timestamp string beyond the int range also comes back as 0.
        data.put("timeStamp", Tools.tryParse(req.timeStamp));
        data.put("nonceStr", req.nonceStr);
        return data;
    }

}
