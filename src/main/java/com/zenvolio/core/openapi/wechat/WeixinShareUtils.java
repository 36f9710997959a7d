package com.zenvolio.core.openapi.wechat;

import android.graphics.Bitmap;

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
    }
}
