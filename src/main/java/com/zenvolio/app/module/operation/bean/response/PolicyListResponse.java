/*
 * Reply body for the share policy list: the BaseResponse fields plus t, the list of Policy items,
 * read through getT.
 */
package com.zenvolio.app.module.operation.bean.response;

import com.zenvolio.app.module.operation.bean.Policy;
import com.zenvolio.core.network.restful.api.BaseResponse;

import java.util.List;

/** The share policy list reply. */
public class PolicyListResponse extends BaseResponse {

    private List<Policy> t;

    public List<Policy> getT() {
        return t;
    }
}
