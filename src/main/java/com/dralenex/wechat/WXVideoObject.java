/*
 * Builds an SDK video media object from a map holding a normal URL and a low-band URL. It also
 * turns such an object back into a map tagged with its runtimeType.
 */
package com.dralenex.wechat;

import java.util.HashMap;
import java.util.Map;

class WXVideoObject extends WXMediaObject{
    @Override
    com.tencent.mm.opensdk.modelmsg.WXMediaMessage.IMediaObject getWXMediaMessage(Map<String, Object> map) {
        com.tencent.mm.opensdk.modelmsg.WXVideoObject obj = new com.tencent.mm.opensdk.modelmsg.WXVideoObject();
        // Either URL key may be absent, which leaves that field null.
        obj.videoUrl = Tools.getOrDefault(map,"videoUrl", null);
        obj.videoLowBandUrl = Tools.getOrDefault(map,"videoLowBandUrl", null);
        return obj;
    }

    @Override
    Map<String, Object> getBaseData(com.tencent.mm.opensdk.modelmsg.WXMediaMessage.IMediaObject obj) {
        com.tencent.mm.opensdk.modelmsg.WXVideoObject wxobj = (com.tencent.mm.opensdk.modelmsg.WXVideoObject)obj;
        Map<String, Object> map = new HashMap<>();
        map.put("videoUrl", wxobj.videoUrl);
        map.put("videoLowBandUrl", wxobj.videoLowBandUrl);
        // The package prefix is stripped, so this gives WXVideoObject, the short form that the
        // plugin prepends the package to when it creates classes by name.
        map.put("runtimeType", getClass().getName().replace("com.dralenex.wechat.", ""));
        return map;
    }
}
