package com.zenvolio.app.network.restful.api.request.order;

import com.zenvolio.core.network.restful.api.BaseResponse;

/**
 * 创建支付订单的返回：订单id和微信支付参数（ret1为partnerId，ret为prepayId，timestamp，sign）。
 */
public class PayOrderCreateResponse extends BaseResponse {

    private long orderId;
    private String ret1;
    private String ret;
    private String timestamp;
    private String sign;

    public long getOrderId() {
        return orderId;
    }

    public String getRet1() {
        return ret1;
    }

    public String getRet() {
        return ret;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
