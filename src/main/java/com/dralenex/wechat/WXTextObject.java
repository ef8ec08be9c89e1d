/*
 * Builds an SDK text media object from a map and turns one back into a map that is tagged with its
 * runtimeType.
 */
package com.dralenex.wechat;

import java.util.HashMap;
import java.util.Map;

class WXTextObject extends WXMediaObject{
    @Override
    com.tencent.mm.opensdk.modelmsg.WXMediaMessage.IMediaObject getWXMediaMessage(Map<String, Object> map) {
        com.tencent.mm.opensdk.modelmsg.WXTextObject obj = new com.tencent.mm.opensdk.modelmsg.WXTextObject();
        // The key contentText maps to the SDK text field. An absent key gives null.
        obj.text = Tools.getOrDefault(map,"contentText", null);
        return obj;
    }

    @Override
    Map<String, Object> getBaseData(com.tencent.mm.opensdk.modelmsg.WXMediaMessage.IMediaObject obj) {
        com.tencent.mm.opensdk.modelmsg.WXTextObject wxobj = (com.tencent.mm.opensdk.modelmsg.WXTextObject)obj;
        Map<String, Object> map = new HashMap<>();
        // runtimeType is the class name with the package prefix removed, e.g.
        // com.dralenex.wechat.WXTextObject becomes WXTextObject.
        map.put("runtimeType", getClass().getName().replace("com.dralenex.wechat.", ""));
        map.put("contentText", wxobj.text);
        return map;
    }
}
