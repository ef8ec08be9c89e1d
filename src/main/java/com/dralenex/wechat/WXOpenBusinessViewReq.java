/*
 * getBaseReq builds the SDK request from three string keys; getBaseData reverses it, writing the
 * same keys into data.
 */
package com.dralenex.wechat;

import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;

import java.util.Map;

// 拉起业务页面

class WXOpenBusinessViewReq extends BaseReq{
    @Override
    com.tencent.mm.opensdk.modelbase.BaseReq getBaseReq(Map<String,Object> map){
        data = map;
        WXOpenBusinessView.Req req = new WXOpenBusinessView.Req();
        setBaseReqValue(req);

        // A missing key leaves the field null, and nothing checks that businessType is present.
        req.businessType = getOrDefault("businessType", null);
        req.query = getOrDefault("query", null);
        req.extInfo = getOrDefault("extInfo", null);

        return req;
    }

    @Override
    Map<String, Object> getBaseData(com.tencent.mm.opensdk.modelbase.BaseReq req) {
        // Passing any other request type throws ClassCastException at this cast.
        WXOpenBusinessView.Req wxreq = (WXOpenBusinessView.Req)req;
        setMapData(wxreq);

        data.put("businessType", wxreq.businessType);
        data.put("query", wxreq.query);
        data.put("extInfo", wxreq.extInfo);

        return data;
    }
}
