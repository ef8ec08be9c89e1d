/*
 * Converts a whole media message between a nested map and the SDK's WXMediaMessage, and the
 * request classes call it for their "message" key. Text fields copy directly, and thumbnail bytes
 * travel as a file path. The nested "mediaObject" map goes to a wrapper class chosen by its
 * "runtimeType" string on the way in, or by the SDK object's type() on the way out. Each wrapper
 * writes its own class name as runtimeType, so a message converted to a map converts back to the
 * same media kind.
 */
package com.dralenex.wechat;

import com.tencent.mm.opensdk.modelmsg.WXMediaMessage.IMediaObject;

import java.util.HashMap;
import java.util.Map;

class WXMediaMessage {

    /**
     * This is the same lookup as Tools.getOrDefault: a key present with a null value returns null,
     * not defVal.
     */
    static <T> T getOrDefault(Map<String, Object> data, String key, T defVal) {
        return data.containsKey(key) ? (T) data.get(key) : defVal;
    }

    static com.tencent.mm.opensdk.modelmsg.WXMediaMessage getWXMediaMessage(Map<String, Object> data) {
        // A null or empty map means no message, so callers that default the "message" key to an
        // empty map get null here instead of an empty message.
        if (data == null || data.keySet().size() == 0) {
            return null;
        }
        com.tencent.mm.opensdk.modelmsg.WXMediaMessage msg
                = new com.tencent.mm.opensdk.modelmsg.WXMediaMessage();
        msg.title = getOrDefault(data, "title", null);
        msg.description = getOrDefault(data, "description", null);
        msg.mediaTagName = getOrDefault(data, "mediaTagName", null);
        msg.messageExt = getOrDefault(data, "messageExt", null);
        msg.messageAction = getOrDefault(data, "messageAction", null);
        // thumbData in the map is a file path whose file is read into bytes; an unreadable file
        // leaves thumbData null.
        String thumbPath = getOrDefault(data, "thumbData", null);
        if (thumbPath != null) {
            msg.thumbData = Tools.readData(thumbPath);
        }
        Map<String, Object> mediaObject = getOrDefault(data, "mediaObject", null);
        // A media map without runtimeType is ignored, which leaves mediaObject null.
        if (mediaObject != null && mediaObject.containsKey("runtimeType")) {
            WXMediaObject media = null;
            // The labels match the runtimeType that each wrapper's getBaseData writes, for example
            // "WXLocationObject". An unrecognised name leaves media null and the message without a
            // media object.
            switch ((String) getOrDefault(mediaObject, "runtimeType", "")) {
                case "WXImageObject":
                    media = new WXImageObject();
                    break;
                case "WXMusicObject":
                    media = new WXMusicObject();
                    break;
                case "WXVideoObject":
                    media = new WXVideoObject();
                    break;
                case "WXWebpageObject":
                    media = new WXWebpageObject();
                    break;
                case "WXAppExtendObject":
                    media = new WXAppExtendObject();
                    break;
                case "WXEmoticonObject":
                    media = new WXEmoticonObject();
                    break;
                case "WXFileObject":
                    media = new WXFileObject();
                    break;
                case "WXLocationObject":
                    media = new WXLocationObject();
                    break;
                case "WXTextObject":
                    media = new WXTextObject();
                    break;
                case "WXMiniProgramObject":
                    media = new WXMiniProgramObject();
                    break;
            }
            if (media != null)
                msg.mediaObject = media.getWXMediaMessage(mediaObject);
        }
        return msg;
    }

    static Map<String, Object> getBaseData(com.tencent.mm.opensdk.modelmsg.WXMediaMessage msg) {
        // This mirrors the null result of getWXMediaMessage, so a missing message maps back to
        // null.
        if (msg == null) {
            return null;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("title", msg.title);
        data.put("description", msg.description);
        data.put("mediaTagName", msg.mediaTagName);
        data.put("messageExt", msg.messageExt);
        data.put("messageAction", msg.messageAction);
        if (msg.thumbData != null) {
            // The thumbnail is written under one fixed temporary file name, so converting a later
            // message replaces the earlier thumbnail file.
            String thumbPath = Tools.saveData("mediaMessage_thumbData", msg.thumbData);
            if (thumbPath != null) {
                data.put("thumbData", thumbPath);
            }
        }
        if (msg.mediaObject != null) {
            WXMediaObject media = null;
            // 按SDK媒体类型值映射到对应的包装类
            switch (msg.mediaObject.type()) {
                case IMediaObject.TYPE_TEXT:
                    media = new WXTextObject();
                    break;
                case IMediaObject.TYPE_IMAGE:
                    media = new WXImageObject();
                    break;
                case IMediaObject.TYPE_MUSIC:
                    media = new WXMusicObject();
                    break;
                case IMediaObject.TYPE_VIDEO:
                    media = new WXVideoObject();
                    break;
                case IMediaObject.TYPE_URL:
                    media = new WXWebpageObject();
                    break;
                case IMediaObject.TYPE_FILE:
                    media = new WXFileObject();
                    break;
                case IMediaObject.TYPE_APPDATA:
                    media = new WXAppExtendObject();
                    break;
                case IMediaObject.TYPE_EMOJI:
                    media = new WXEmoticonObject();
                    break;
                case IMediaObject.TYPE_LOCATION:
                    media = new WXLocationObject();
                    break;
                case IMediaObject.TYPE_OPENSDK_APPBRAND:
                    media = new WXMiniProgramObject();
                    break;
            }
            // An SDK type with no case above leaves the "mediaObject" key out of the map.
            if (media != null)
                data.put("mediaObject", media.getBaseData(msg.mediaObject));
        }
        return data;
    }
}
