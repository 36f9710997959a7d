/*
 * WeChat's SDK starts this activity with a payment result. onCreate and onNewIntent both pass the
 * intent to IWXAPI.handleIntent, which calls back onResp. onResp logs the code and hands it to the
 * pay callback held by WeixinShareUtils, but only for pay responses. Every path ends in finish, so
 * the screen does not stay open.
 */
package com.zenvolio.app3074.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenvolio.core.openapi.wechat.PayCallback;
import com.zenvolio.core.openapi.wechat.WeixinPayUtils;
import com.zenvolio.core.openapi.wechat.WeixinShareUtils;
import com.zenvolio.core.util.LogUtils;

/** Opened by WeChat after a payment: hands the result code to WeixinShareUtils' PayCallback and closes. */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API is created with the same app id WeixinPayUtils uses, so handleIntent can decode
        // this app's responses.
        api = WXAPIFactory.createWXAPI(this, WeixinPayUtils.getAppId(this));
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the latest delivery.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // A false return means there is nothing to dispatch, so the activity closes at once.
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils.e(TAG, "pay result: " + resp.errCode);
        PayCallback callback = WeixinShareUtils.getInstance().getPayCallBack();
        // The result is dropped if no callback is registered or if the response is not a payment,
        // but the activity still finishes.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && callback != null) {
            callback.call(resp.errCode);
        }
        finish();
    }
}
