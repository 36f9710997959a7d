package com.zenvolio.app.module.operation.bean.response;

import com.zenvolio.app.module.operation.bean.Policy;
import com.zenvolio.core.network.restful.api.BaseResponse;

import java.util.List;

/**
 * 分享政策列表的返回，数据在t中。
 */
public class PolicyListResponse extends BaseResponse {

    private List<Policy> t;

    public List<Policy> getT() {
        return t;
    }
}
