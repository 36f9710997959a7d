package com.zenvolio.core.video.bean;

import com.zenvolio.core.network.restful.api.BaseResponse;

import java.util.List;

/** The business items a live may recommend. */
public class BusinessListResponse extends BaseResponse {

    private List<BusinessItem> t;

    public List<BusinessItem> getT() {
        return t;
    }
}
