package com.zenvolio.emojilibrary.fragment;

import android.view.View;

/**
 * 表情键盘，点击退格时通知实现OnEmojiconBackspaceClickedListener的宿主。
 */
public class EmojiconsFragment extends EmojiconBaseFragment {

    /**
     * 退格键点击回调。
     */
    public interface OnEmojiconBackspaceClickedListener {

        void onEmojiconBackspaceClicked(View v);
    }
}
