/*
 * Converts the app-extend media object between a map and the SDK object, carrying file contents as
 * a path under "fileData". On the way in, the bytes are loaded from that path. On the way out, the
 * bytes are saved to a temporary file and its path is stored.
 */
package com.dralenex.wechat;

import java.util.HashMap;
import java.util.Map;

class WXAppExtendObject extends WXMediaObject {

    @Override
    com.tencent.mm.opensdk.modelmsg.WXMediaMessage.IMediaObject getWXMediaMessage(Map<String, Object> data) {
        com.tencent.mm.opensdk.modelmsg.WXAppExtendObject obj = new com.tencent.mm.opensdk.modelmsg.WXAppExtendObject();
        obj.extInfo = Tools.getOrDefault(data, "extInfo", null);
        obj.filePath = Tools.getOrDefault(data, "fileData", null);
        // readData returns null for a null path, so a missing "fileData" key leaves fileData null.
        obj.fileData = Tools.readData(obj.filePath);
        return obj;
    }

    @Override
    Map<String, Object> getBaseData(com.tencent.mm.opensdk.modelmsg.WXMediaMessage.IMediaObject object) {
        final com.tencent.mm.opensdk.modelmsg.WXAppExtendObject obj = (com.tencent.mm.opensdk.modelmsg.WXAppExtendObject) object;
        Map<String, Object> data = new HashMap<>();
        data.put("extInfo", obj.extInfo);
        // runtimeType is the class name minus the package prefix, "WXAppExtendObject", which is
        // the label WXMediaMessage matches when converting back.
        data.put("runtimeType", getClass().getName().replace("com.dralenex.wechat.", ""));
        String filePath = Tools.saveData("mediaMessage_appExtendObject_fileData", obj.fileData);
        // The key is left out when there were no bytes or the write failed.
        if (filePath != null) {
            data.put("fileData", filePath);
        }
        return data;
    }

}
