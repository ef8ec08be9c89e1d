/*
 * Converts a file media object between a map and the SDK's WXFileObject, passing the content as a
 * path under "fileData". The path is read into bytes on the way in, and the bytes are saved to a
 * temporary file on the way out.
 */
package com.dralenex.wechat;

import java.util.HashMap;
import java.util.Map;

class WXFileObject extends WXMediaObject {

    @Override
    com.tencent.mm.opensdk.modelmsg.WXMediaMessage.IMediaObject getWXMediaMessage(Map<String, Object> data) {
        com.tencent.mm.opensdk.modelmsg.WXFileObject obj = new com.tencent.mm.opensdk.modelmsg.WXFileObject();
        obj.filePath = Tools.getOrDefault(data, "fileData", null);
        // filePath keeps the caller's path as well. fileData stays null when there is no path or
        // the file cannot be read.
        obj.fileData = Tools.readData(obj.filePath);
        return obj;
    }

    @Override
    Map<String, Object> getBaseData(com.tencent.mm.opensdk.modelmsg.WXMediaMessage.IMediaObject object) {
        final com.tencent.mm.opensdk.modelmsg.WXFileObject obj = (com.tencent.mm.opensdk.modelmsg.WXFileObject) object;
        Map<String, Object> data = new HashMap<>();
        data.put("runtimeType", getClass().getName().replace("com.dralenex.wechat.", ""));
        // This uses a fixed temporary file name, so each conversion replaces the previous file;
        // the key is omitted when nothing was written.
        String filePath = Tools.saveData("mediaMessage_fileObject_fileData", obj.fileData);
        if (filePath != null) {
            data.put("fileData", filePath);
        }
        return data;
    }

}
