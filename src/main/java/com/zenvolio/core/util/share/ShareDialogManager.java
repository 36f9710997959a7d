/*
 * Lazily creates one BaseShareDialog and returns that same instance on each later call. The method
 * is synchronized, so concurrent first calls cannot create two.
 */
package com.zenvolio.core.util.share;

/** Holds the app's share dialog. */
public class ShareDialogManager {

    private static BaseShareDialog shareDialog;

    public static synchronized BaseShareDialog getShareDialog() {
        if (shareDialog == null) {
            shareDialog = new BaseShareDialog();
        }
        return shareDialog;
    }
}
