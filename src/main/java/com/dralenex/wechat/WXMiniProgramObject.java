/*
 * Converts a mini-program share object between a map and the SDK object, copying the page URL,
 * user name, path, share-ticket flag, program type and forward setting. Some map keys differ in
 * case from the SDK fields, such as miniProgramType for miniprogramType and disableForward for
 * disableforward.
 */
package com.dralenex.wechat;

import java.util.HashMap;
import java.util.Map;

class WXMiniProgramObject extends WXMediaObject {

    @Override
    com.tencent.mm.opensdk.modelmsg.WXMediaMessage.IMediaObject getWXMediaMessage(Map<String, Object> data) {
        com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject obj = new com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject();
        obj.webpageUrl = Tools.getOrDefault(data, "webpageUrl", null); // 网页链接
        obj.userName = Tools.getOrDefault(data, "userName", null); // 小程序原始id
        obj.path = Tools.getOrDefault(data, "path", null); //小程序页面路径
        // withShareTicket must be a Boolean in the map, and an absent key means false.
        obj.withShareTicket = Tools.getOrDefault(data, "withShareTicket", false); //是否使用带 shareTicket 的分享
        obj.miniprogramType = Tools.getOrDefault(data, "miniProgramType", 0); //小程序类型
        // disableForward is read as an int with default 0, so the map must hold an Integer here,
        // not a Boolean.
        obj.disableforward = Tools.getOrDefault(data, "disableForward", 0); //是否禁止小程序分享，默认0表示可以分享，1表示禁止分享
        return obj;
    }

    @Override
    Map<String, Object> getBaseData(com.tencent.mm.opensdk.modelmsg.WXMediaMessage.IMediaObject object) {
        final com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject obj = (com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject) object;
        Map<String, Object> data = new HashMap<>();
        data.put("runtimeType", getClass().getName().replace("com.dralenex.wechat.", ""));
        data.put("webpageUrl", obj.webpageUrl); // 网页链接
        data.put("userName", obj.userName); // 小程序原始id
        data.put("path", obj.path); //小程序页面路径
        data.put("withShareTicket", obj.withShareTicket); //是否使用带 shareTicket 的分享
        data.put("miniProgramType", obj.miniprogramType); //小程序类型
        // It is written back as a Boolean: 1 gives true and any other value, such as 0, gives
        // false. The map therefore has a different shape in each direction.
        data.put("disableForward", obj.disableforward == 1); //是否禁止小程序分享
        return data;
    }

}
