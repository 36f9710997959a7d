package com.zenvolio.app.module.live.bean.response;

import com.zenvolio.core.network.restful.api.BaseResponse;

/**
 * 创建或更新直播的返回，只用到是否成功。
 */
public class LiveCreateResponse extends BaseResponse {
}
