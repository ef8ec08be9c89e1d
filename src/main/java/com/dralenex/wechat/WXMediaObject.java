/*
 * Subclasses convert one SDK media object type, one method per direction.
 */
package com.dralenex.wechat;

import java.util.Map;

// 媒体对象基类

abstract class WXMediaObject {
    abstract com.tencent.mm.opensdk.modelmsg.WXMediaMessage.IMediaObject getWXMediaMessage(Map<String, Object> data);

    abstract Map<String, Object> getBaseData(com.tencent.mm.opensdk.modelmsg.WXMediaMessage.IMediaObject object);
}
