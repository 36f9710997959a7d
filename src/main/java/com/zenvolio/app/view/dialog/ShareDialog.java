package com.zenvolio.app.view.dialog;

import android.app.Activity;

import com.zenvolio.core.bean.CommonCard;
import com.zenvolio.core.util.share.BaseShareDialog;

/**
 * App内的分享对话框，分享一张卡片（如直播卡片）。
 */
public class ShareDialog extends BaseShareDialog {

    public ShareDialog() {
    }

    /**
     * 显示分享对话框。卡片在直播信息加载前为null，此时不显示。
     */
    public void show(Activity activity, CommonCard card, boolean flag) {
        if (activity == null || card == null) {
            return;
        }
        show(activity, card);
    }
}
