package com.zenvolio.core.openapi.wechat;

/**
 * 微信支付结果回调。
 */
public interface PayCallback {

    /**
     * @param resultCode 0 表示支付成功，其他值表示失败或取消
     */
    void call(int resultCode);
}
