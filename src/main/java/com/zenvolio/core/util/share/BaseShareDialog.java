package com.zenvolio.core.util.share;

import android.app.Activity;

import com.zenvolio.core.bean.CommonCard;

/**
 * 分享弹窗基类：分享卡片、收藏卡片，以及分享者签名。
 */
public class BaseShareDialog {

    /**
     * 收藏成功回调。
     */
    public interface CollectListener {
        void onListener();
    }

    /**
     * 当前角色的分享者签名，随下单等请求发送。
     */
    public static String createRidSecret() {
        return "";
    }

    /**
     * 显示分享弹窗，分享 card。
     */
    public void show(Activity activity, CommonCard card) {
    }

    /**
     * 收藏 card（可能为 null，表示内容还没加载），成功后回调 listener。
     */
    public void collect(CommonCard card, Activity activity, CollectListener listener) {
    }
}
