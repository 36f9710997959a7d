package com.zenvolio.app.view.dialog;

import android.app.Activity;

import com.zenvolio.core.bean.CommonCard;
import com.zenvolio.core.util.share.BaseShareDialog;

/** The app's share dialog for a card such as a live's. */
public class ShareDialog extends BaseShareDialog {

    /** The card is null until the live is loaded: then nothing shows. */
    public void show(Activity activity, CommonCard card, boolean flag) {
        if (activity == null || card == null) {
            return;
        }
        show(activity, card);
    }
}
