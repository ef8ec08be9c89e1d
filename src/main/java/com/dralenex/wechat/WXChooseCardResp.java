package com.dralenex.wechat;

import com.tencent.mm.opensdk.modelbiz.ChooseCardFromWXCardPackage;

import java.util.List;
import java.util.Map;

//选取卡券列表
class WXChooseCardResp extends BaseResp {

    List<WXCardItem> cardAry; //选择的卡列表

    @Override
    com.tencent.mm.opensdk.modelbase.BaseResp getBaseResp(Map<String, Object> value) {
        data = value;
        final ChooseCardFromWXCardPackage.Resp res = new ChooseCardFromWXCardPackage.Resp();
        setBaseRespValue(res);
        return res;
    }

    @Override
    Map<String, Object> getBaseData(com.tencent.mm.opensdk.modelbase.BaseResp res) {
        ChooseCardFromWXCardPackage.Resp resp = (ChooseCardFromWXCardPackage.Resp) res;
        setMapData(resp);
        return data;
    }

}
