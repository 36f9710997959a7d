package com.zenvolio.app.network.restful.api.request.order;

import com.zenvolio.core.network.restful.api.BaseResponse;

/** The created order: its id and WeChat Pay params (ret1 partnerId, ret prepayId). */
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
