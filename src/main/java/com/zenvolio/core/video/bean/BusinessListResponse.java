package com.zenvolio.core.video.bean;

import com.zenvolio.core.network.restful.api.BaseResponse;

import java.util.List;

/**
 * 可推荐的商品或服务列表的返回。
 */
public class BusinessListResponse extends BaseResponse {

    private List<BusinessItem> t;

    public List<BusinessItem> getT() {
        return t;
    }
}
