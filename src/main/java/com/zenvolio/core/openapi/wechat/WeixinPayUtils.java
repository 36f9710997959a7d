package com.zenvolio.core.openapi.wechat;

import android.content.Context;

/**
 * 微信支付：用服务器下单返回的参数向微信发起支付。
 */
public class WeixinPayUtils {

    public WeixinPayUtils() {
    }

    /**
     * 发起支付。结果经 {@link WeixinShareUtils#setPayCallBack(PayCallback)} 登记的回调返回。
     *
     * @param context   为 null 时用应用的 Context
     * @param appId     为 null 时用应用配置的微信 AppID
     * @param partnerId 商户号
     * @param prepayId  预支付交易会话 id
     * @param timestamp 时间戳
     * @param sign      签名
     */
    public void payReq(Context context, String appId, String partnerId, String prepayId,
                       String timestamp, String sign) {
    }
}
