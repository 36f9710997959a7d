package com.zenvolio.core.openapi.wechat;

import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenvolio.app3074.R;
import com.zenvolio.core.BaseApplication;

/**
 * 微信分享（单例）：分享图片到好友或朋友圈，并保存分享和支付的回调。
 */
public class WeixinShareUtils {

    /** 分享到微信好友 */
    public static final int SCENE_SESSION = 0;
    /** 分享到朋友圈 */
    public static final int SCENE_TIMELINE = 1;

    /**
     * 分享结果回调。
     */
    public interface Callback {
        void onSuccess();

        void onFailure();
    }

    private static WeixinShareUtils instance;

    private Callback callback;
    private PayCallback payCallBack;

    private WeixinShareUtils() {
    }

    public static synchronized WeixinShareUtils getInstance() {
        if (instance == null) {
            instance = new WeixinShareUtils();
        }
        return instance;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public Callback getCallback() {
        return callback;
    }

    public void setPayCallBack(PayCallback payCallBack) {
        this.payCallBack = payCallBack;
    }

    public PayCallback getPayCallBack() {
        return payCallBack;
    }

    /**
     * 分享图片。
     *
     * @param thumb 缩略图
     * @param image 原图
     * @param scene {@link #SCENE_SESSION} 或 {@link #SCENE_TIMELINE}
     */
    public void shareImage(Bitmap thumb, Bitmap image, int scene) {
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(image));
        msg.setThumbImage(thumb);
        send("img", msg, scene);
    }

    /**
     * 分享网页：点击打开 url。
     */
    public void shareWebPage(String url, String title, String description, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        send("webpage", msg, scene);
    }

    /**
     * 通过微信 SDK 发出请求；没有安装微信或请求发不出去时回调 onFailure。
     */
    private void send(String type, WXMediaMessage msg, int scene) {
        String appId = BaseApplication.getSetting("wechat_app_id",
                BaseApplication.getContext().getString(R.string.wechat_app_id));
        IWXAPI api = WXAPIFactory.createWXAPI(BaseApplication.getContext(), appId, false);
        api.registerApp(appId);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        if ((!api.isWXAppInstalled() || !api.sendReq(req)) && callback != null) {
            callback.onFailure();
        }
    }
}
