package com.zenvolio.app.module.live.bean.response;

import com.zenvolio.app.module.live.bean.LiveInfo;
import com.zenvolio.core.network.restful.api.BaseResponse;

/**
 * 获取直播信息的返回，数据在t中。
 */
public class LiveGetResponse extends BaseResponse {

    private LiveInfo t;

    public LiveInfo getT() {
        return t;
    }
}
