/*
 * Sends image or web-page messages to WeChat through the open SDK and keeps the share and pay
 * callbacks on one shared instance reached by getInstance. shareImage and shareWebPage build a
 * WXMediaMessage and pass it to send. send creates and registers an API object on each call, using
 * the app id from WeixinPayUtils. Only failure to send is reported here; callback and payCallBack
 * are stored for the code that handles WeChat's replies.
 */
package com.zenvolio.core.openapi.wechat;

import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenvolio.core.BaseApplication;

/** WeChat sharing (singleton) to a friend or Moments; holds the share and pay callbacks. */
public class WeixinShareUtils {

    /**
     * Values for Req.scene: SCENE_SESSION targets a chat and SCENE_TIMELINE targets Moments.
     */
    public static final int SCENE_SESSION = SendMessageToWX.Req.WXSceneSession;
    public static final int SCENE_TIMELINE = SendMessageToWX.Req.WXSceneTimeline;

    public interface Callback {
        void onSuccess();

        void onFailure();
    }

    private static WeixinShareUtils instance;

    /**
     * Holds one listener at a time; each setCallback replaces the previous one.
     */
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


    public void setPayCallBack(PayCallback payCallBack) {
        this.payCallBack = payCallBack;
    }

    public PayCallback getPayCallBack() {
        return payCallBack;
    }

    public void shareImage(Bitmap thumb, Bitmap image, int scene) {
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(image));
        msg.setThumbImage(thumb);
        send("img", msg, scene);
    }

    public void shareWebPage(String url, String title, String description, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        send("webpage", msg, scene);
    }

    /** Without WeChat, or when the request is not sent, calls onFailure. */
    private void send(String type, WXMediaMessage msg, int scene) {
        String appId = WeixinPayUtils.getAppId(BaseApplication.getContext());
        IWXAPI api = WXAPIFactory.createWXAPI(BaseApplication.getContext(), appId, false);
        api.registerApp(appId);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The type plus the current time marks the request, e.g. "webpage" followed by the
        // milliseconds.
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        // When WeChat is not installed, sendReq is not attempted. With no callback set, a failure
        // passes silently.
        if ((!api.isWXAppInstalled() || !api.sendReq(req)) && callback != null) {
            callback.onFailure();
        }
    }
}
