package com.zenvolio.app.module.live.bean.response;

import com.zenvolio.core.network.restful.api.BaseResponse;

/**
 * Reply to creating or updating a live; only success is used.
 */
public class LiveCreateResponse extends BaseResponse {
}
