package com.zenvolio.core.openapi.wechat;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenvolio.app3074.R;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.util.LogUtils;

/**
 * 微信支付：用服务器下单返回的参数向微信发起支付。
 */
public class WeixinPayUtils {

    private static final String TAG = "WeixinPayUtils";

    public WeixinPayUtils() {
    }

    /**
     * 应用配置的微信 AppID：设置 "wechat_app_id"，默认 R.string.wechat_app_id。
     */
    public static String getAppId(Context context) {
        return BaseApplication.getSetting("wechat_app_id", context.getString(R.string.wechat_app_id));
    }

    /**
     * 发起支付。结果经 {@link WeixinShareUtils#setPayCallBack(PayCallback)} 登记的回调返回。
     * 下单返回里没有随机串，用时间戳作 nonceStr（服务器签名时同样如此）。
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
        if (context == null) {
            context = BaseApplication.getContext();
        }
        if (appId == null) {
            appId = getAppId(context);
        }
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        api.registerApp(appId);
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = timestamp;
        req.timeStamp = timestamp;
        req.sign = sign;
        if (!api.sendReq(req)) {
            LogUtils.e(TAG, "sendReq failed: WeChat is not installed or refused the request");
        }
    }
}
