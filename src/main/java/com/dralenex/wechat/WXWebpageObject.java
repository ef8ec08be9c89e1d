/*
 * Builds an SDK web page media object from a map holding the page URL. It also turns such an
 * object back into a map tagged with its runtimeType.
 */
package com.dralenex.wechat;

import java.util.HashMap;
import java.util.Map;

class WXWebpageObject extends WXMediaObject{
    @Override
    com.tencent.mm.opensdk.modelmsg.WXMediaMessage.IMediaObject getWXMediaMessage(Map<String, Object> map) {
        com.tencent.mm.opensdk.modelmsg.WXWebpageObject obj = new com.tencent.mm.opensdk.modelmsg.WXWebpageObject();
        // An absent webpageUrl leaves the field null.
        obj.webpageUrl = Tools.getOrDefault(map,"webpageUrl", null);
        return obj;
    }

    @Override
    Map<String, Object> getBaseData(com.tencent.mm.opensdk.modelmsg.WXMediaMessage.IMediaObject obj) {
        com.tencent.mm.opensdk.modelmsg.WXWebpageObject wxobj = (com.tencent.mm.opensdk.modelmsg.WXWebpageObject)obj;
        Map<String, Object> map = new HashMap<>();
        map.put("webpageUrl", wxobj.webpageUrl);
        // The package prefix is stripped, e.g. com.dralenex.wechat.WXWebpageObject becomes
        // WXWebpageObject.
        map.put("runtimeType", getClass().getName().replace("com.dralenex.wechat.", ""));
        return map;
    }
}
