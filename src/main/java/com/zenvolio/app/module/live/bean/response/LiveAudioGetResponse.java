package com.zenvolio.app.module.live.bean.response;

import com.zenvolio.app.module.live.bean.LiveAudio;
import com.zenvolio.core.network.restful.api.BaseResponse;

/**
 * 获取直播音频的返回，数据在t中。
 */
public class LiveAudioGetResponse extends BaseResponse {

    private LiveAudio t;

    public LiveAudio getT() {
        return t;
    }
}
