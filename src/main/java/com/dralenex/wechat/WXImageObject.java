/*
 * Converts an image media object between a map and the SDK's WXImageObject, passing the picture as
 * a file path under "imageData". The path is read into bytes on the way in, and the bytes are
 * written to a temporary file on the way out.
 */
package com.dralenex.wechat;

import java.util.HashMap;
import java.util.Map;

class WXImageObject extends WXMediaObject {

    @Override
    com.tencent.mm.opensdk.modelmsg.WXMediaMessage.IMediaObject getWXMediaMessage(Map<String, Object> data) {
        com.tencent.mm.opensdk.modelmsg.WXImageObject obj = new com.tencent.mm.opensdk.modelmsg.WXImageObject();
        obj.imagePath = Tools.getOrDefault(data, "imageData", null);
        // imagePath also keeps the caller's path. A missing key or an unreadable file leaves
        // imageData null.
        obj.imageData = Tools.readData(obj.imagePath);
        return obj;
    }

    @Override
    Map<String, Object> getBaseData(com.tencent.mm.opensdk.modelmsg.WXMediaMessage.IMediaObject object) {
        com.tencent.mm.opensdk.modelmsg.WXImageObject obj = (com.tencent.mm.opensdk.modelmsg.WXImageObject) object;
        Map<String, Object> data = new HashMap<>();
        data.put("runtimeType", getClass().getName().replace("com.dralenex.wechat.", ""));
        // This uses a fixed temporary file name, so a later image conversion replaces this file;
        // the key is added only when the write succeeded.
        String filePath = Tools.saveData("mediaMessage_imageObject_imageData", obj.imageData);
        if (filePath != null) {
            data.put("imageData", filePath);
        }
        return data;
    }

}
