package com.zenvolio.app.module.live.bean.response;

import com.zenvolio.app.module.live.bean.LiveAudio;
import com.zenvolio.core.network.restful.api.BaseResponse;

/**
 * Live audio reply; the audio is in t.
 */
public class LiveAudioGetResponse extends BaseResponse {

    private LiveAudio t;

    public LiveAudio getT() {
        return t;
    }
}
