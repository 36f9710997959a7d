package com.zenvolio.core.openapi.wechat;

/** WeChat Pay result. */
public interface PayCallback {

    /** 0: paid; anything else: failed or cancelled. */
    void call(int resultCode);
}
