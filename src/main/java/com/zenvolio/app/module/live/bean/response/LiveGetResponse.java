package com.zenvolio.app.module.live.bean.response;

import com.zenvolio.app.module.live.bean.LiveInfo;
import com.zenvolio.core.network.restful.api.BaseResponse;

/**
 * Live info reply; the live is in t.
 */
public class LiveGetResponse extends BaseResponse {

    private LiveInfo t;

    public LiveInfo getT() {
        return t;
    }
}
