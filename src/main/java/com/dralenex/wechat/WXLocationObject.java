/*
 * Converts a location media object between a map and the SDK's WXLocationObject, copying longitude
 * and latitude as doubles and tagging the output map with runtimeType "WXLocationObject".
 */
package com.dralenex.wechat;

import java.util.HashMap;
import java.util.Map;

class WXLocationObject extends WXMediaObject {

    @Override
    com.tencent.mm.opensdk.modelmsg.WXMediaMessage.IMediaObject getWXMediaMessage(Map<String, Object> data) {
        com.tencent.mm.opensdk.modelmsg.WXLocationObject obj = new com.tencent.mm.opensdk.modelmsg.WXLocationObject();
        // Coordinates must be Double values in the map. An absent key gives 0.0, while a value of
        // another numeric type, such as Integer, fails the cast on assignment.
        obj.lng = Tools.getOrDefault(data, "lng", 0.0d); //经度
        obj.lat = Tools.getOrDefault(data, "lat", 0.0d); //纬度
        return obj;
    }

    @Override
    Map<String, Object> getBaseData(com.tencent.mm.opensdk.modelmsg.WXMediaMessage.IMediaObject object) {
        com.tencent.mm.opensdk.modelmsg.WXLocationObject obj = (com.tencent.mm.opensdk.modelmsg.WXLocationObject) object;
        Map<String, Object> data = new HashMap<>();
        data.put("runtimeType", getClass().getName().replace("com.dralenex.wechat.", ""));
        data.put("lng", obj.lng); //经度
        data.put("lat", obj.lat); //纬度
        return data;
    }

}
