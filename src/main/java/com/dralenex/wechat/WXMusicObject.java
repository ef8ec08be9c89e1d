/*
 * Converts a music media object between a map and the SDK's WXMusicObject by copying six string
 * fields under the same names in both directions. Nothing is read from or written to disk here,
 * unlike the image or file wrappers.
 */
package com.dralenex.wechat;

import java.util.HashMap;
import java.util.Map;

class WXMusicObject extends WXMediaObject {

    @Override
    com.tencent.mm.opensdk.modelmsg.WXMediaMessage.IMediaObject getWXMediaMessage(Map<String, Object> data) {
        com.tencent.mm.opensdk.modelmsg.WXMusicObject obj = new com.tencent.mm.opensdk.modelmsg.WXMusicObject();
        // Each absent key leaves its field null.
        obj.musicUrl = Tools.getOrDefault(data, "musicUrl", null); //音乐网页的URL地址
        obj.musicLowBandUrl = Tools.getOrDefault(data, "musicLowBandUrl", null); //低带宽音乐网页的URL地址
        obj.musicDataUrl = Tools.getOrDefault(data, "musicDataUrl", null); //音乐数据Url地址
        obj.musicLowBandDataUrl = Tools.getOrDefault(data, "musicLowBandDataUrl", null); //低带宽音乐数据URL地址
        obj.songAlbumUrl = Tools.getOrDefault(data, "songAlbumUrl", null); //歌曲或弹唱的专辑封面图
        obj.songLyric = Tools.getOrDefault(data, "songLyric", null); //歌词
        return obj;
    }

    @Override
    Map<String, Object> getBaseData(com.tencent.mm.opensdk.modelmsg.WXMediaMessage.IMediaObject object) {
        com.tencent.mm.opensdk.modelmsg.WXMusicObject obj = (com.tencent.mm.opensdk.modelmsg.WXMusicObject) object;
        Map<String, Object> data = new HashMap<>();
        data.put("musicUrl", obj.musicUrl); //音乐网页的URL地址
        data.put("musicLowBandUrl", obj.musicLowBandUrl); //低带宽音乐网页的URL地址
        data.put("musicDataUrl", obj.musicDataUrl); //音乐数据Url地址
        data.put("musicLowBandDataUrl", obj.musicLowBandDataUrl); //低带宽音乐数据URL地址
        data.put("songAlbumUrl", obj.songAlbumUrl); //歌曲或弹唱的专辑封面图
        data.put("songLyric", obj.songLyric); //歌词
        // runtimeType "WXMusicObject" is the label WXMediaMessage switches on when this map is
        // converted back.
        data.put("runtimeType", getClass().getName().replace("com.dralenex.wechat.", ""));
        return data;
    }

}
