package com.zenvolio.app.module.live.bean.response;

import com.zenvolio.app.module.live.bean.LiveItem;
import com.zenvolio.core.network.restful.api.BaseResponse;

import java.util.List;

/**
 * Live content list (or publish) reply; the items are in t (may be null).
 */
public class LiveItemListResponse extends BaseResponse {

    private List<LiveItem> t;

    public List<LiveItem> getT() {
        return t;
    }
}
