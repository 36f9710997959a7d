package com.zenvolio.core.openapi.wechat;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenvolio.app3074.R;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.util.LogUtils;

/** WeChat Pay with the params of the server's order. */
public class WeixinPayUtils {

    private static final String TAG = "WeixinPayUtils";

    /** Setting "wechat_app_id", default R.string.wechat_app_id; also used for sharing. */
    public static String getAppId(Context context) {
        return BaseApplication.getSetting("wechat_app_id", context.getString(R.string.wechat_app_id));
    }

    /**
     * The result goes to WeixinShareUtils' PayCallback. The order has no nonce, so the timestamp
     * serves (as when the server signs). Null context or appId: the app's.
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
