/*
 * Static helpers map one card entry between a string-keyed map and the SDK's
 * AddCardToWXCardPackage.WXCardItem. Both directions use the same three keys.
 */
package com.dralenex.wechat;

import com.tencent.mm.opensdk.modelbiz.AddCardToWXCardPackage;

import java.util.HashMap;
import java.util.Map;

class WXCardItem {

    static <T> T getOrDefault(Map<String, Object> data, String s, T defVal) {
        return data.containsKey(s) ? (T) data.get(s) : defVal;
    }

    static AddCardToWXCardPackage.WXCardItem getWXCardItem(Map<String, Object> data) {
        final AddCardToWXCardPackage.WXCardItem item = new AddCardToWXCardPackage.WXCardItem();
        item.cardId = getOrDefault(data, "cardId", null); //卡Id
        // The map key "extMsg" corresponds to the SDK field cardExtMsg, the only key whose name
        // differs from its field.
        item.cardExtMsg = getOrDefault(data, "extMsg", null); //卡的扩展参数
        // cardState defaults to 0 when absent and must be an Integer when present.
        item.cardState = getOrDefault(data, "cardState", 0); //卡的状态
        return item;
    }

    static Map<String, Object> getBaseData(AddCardToWXCardPackage.WXCardItem item) {
        Map<String, Object> data = new HashMap<>();
        data.put("cardId", item.cardId); //卡Id
        data.put("extMsg", item.cardExtMsg); //卡的扩展参数
        data.put("cardState", item.cardState); //卡的状态
        return data;
    }

    String appID; //应用ID
    String encryptCode; //加密code
    String cardId; //卡Id
    String extMsg; //扩展参数
    int cardState; //卡的状态
}
