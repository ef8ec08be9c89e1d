/*
 * Converts an emoji media object between a map and the SDK's WXEmojiObject, carrying its bytes as
 * a file path under "emoticonData" in both directions.
 */
package com.dralenex.wechat;

import com.tencent.mm.opensdk.modelmsg.WXEmojiObject;

import java.util.HashMap;
import java.util.Map;

class WXEmoticonObject extends WXMediaObject {

    @Override
    com.tencent.mm.opensdk.modelmsg.WXMediaMessage.IMediaObject getWXMediaMessage(Map<String, Object> data){
        WXEmojiObject obj = new WXEmojiObject();
        obj.emojiPath = Tools.getOrDefault(data, "emoticonData", null);
        // The path is kept as emojiPath and its file is read into emojiData. A missing path or an
        // unreadable file leaves emojiData null.
        obj.emojiData = Tools.readData(obj.emojiPath);
        return obj;
    }

    @Override
    Map<String, Object> getBaseData(com.tencent.mm.opensdk.modelmsg.WXMediaMessage.IMediaObject object){
        final WXEmojiObject obj = (WXEmojiObject) object;
        Map<String, Object> data = new HashMap<>();
        data.put("runtimeType", getClass().getName().replace("com.dralenex.wechat.", ""));
        // The bytes go to a fixed temporary file name, and the path is added only when a file was
        // written.
        String filePath = Tools.saveData("mediaMessage_emoticonObject_emojiData", obj.emojiData);
        if (filePath != null) {
            data.put("emoticonData", filePath);
        }
        return data;
    }

}
