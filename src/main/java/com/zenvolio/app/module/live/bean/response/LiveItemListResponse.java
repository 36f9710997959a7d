package com.zenvolio.app.module.live.bean.response;

import com.zenvolio.app.module.live.bean.LiveItem;
import com.zenvolio.core.network.restful.api.BaseResponse;

import java.util.List;

/**
 * 直播内容列表（或发布内容）的返回，数据在t中（可能为null）。
 */
public class LiveItemListResponse extends BaseResponse {

    private List<LiveItem> t;

    public List<LiveItem> getT() {
        return t;
    }
}
