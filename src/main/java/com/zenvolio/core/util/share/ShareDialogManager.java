package com.zenvolio.core.util.share;

/**
 * 分享弹窗管理：提供应用使用的分享弹窗，应用可用 {@link #setShareDialog(BaseShareDialog)} 替换。
 */
public class ShareDialogManager {

    private static BaseShareDialog shareDialog;

    public static synchronized BaseShareDialog getShareDialog() {
        if (shareDialog == null) {
            shareDialog = new BaseShareDialog();
        }
        return shareDialog;
    }

    public static synchronized void setShareDialog(BaseShareDialog dialog) {
        shareDialog = dialog;
    }
}
