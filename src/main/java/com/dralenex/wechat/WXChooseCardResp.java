/*
 * Converts a choose-card response between a map and ChooseCardFromWXCardPackage.Resp. The
 * map-to-response direction copies only the shared base values. The response-to-map direction also
 * expands the SDK's card list string into a "cardAry" list holding one map per card, with the keys
 * cardId, encryptCode and appID.
 */
package com.dralenex.wechat;

import com.tencent.mm.opensdk.modelbiz.ChooseCardFromWXCardPackage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//选取卡券列表
class WXChooseCardResp extends BaseResp {

    List<WXCardItem> cardAry; //选择的卡列表

    @Override
    com.tencent.mm.opensdk.modelbase.BaseResp getBaseResp(Map<String, Object> value) {
        data = value;
        final ChooseCardFromWXCardPackage.Resp res = new ChooseCardFromWXCardPackage.Resp();
        setBaseRespValue(res);
        return res;
    }

    @Override
    Map<String, Object> getBaseData(com.tencent.mm.opensdk.modelbase.BaseResp res) {
        ChooseCardFromWXCardPackage.Resp resp = (ChooseCardFromWXCardPackage.Resp) res;
        setMapData(resp);
        // The SDK hands the chosen cards over as a JSON array of {card_id, encrypt_code, app_id}.
        if (resp.cardItemList != null) {
            List<Map<String, Object>> cards = new ArrayList<>();
            try {
                JSONArray items = new JSONArray(resp.cardItemList);
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    Map<String, Object> card = new HashMap<>();
                    // optString with a null fallback stores null for a card missing that property,
                    // instead of an empty string.
                    card.put("cardId", item.optString("card_id", null));
                    card.put("encryptCode", item.optString("encrypt_code", null));
                    card.put("appID", item.optString("app_id", null));
                    cards.add(card);
                }
            } catch (JSONException e) {
                // On malformed JSON the cards parsed before the error are kept, so cardAry may
                // hold a partial or empty list.
                e.printStackTrace();
            }
            // cardAry is added only when the SDK supplied a card list; a null list leaves the key
            // absent from the map.
            data.put("cardAry", cards);
        }
        return data;
    }

}
