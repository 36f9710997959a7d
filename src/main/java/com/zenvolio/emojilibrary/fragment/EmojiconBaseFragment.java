package com.zenvolio.emojilibrary.fragment;

import android.support.v4.app.Fragment;

import com.zenvolio.emojilibrary.emoji.Emojicon;

/**
 * 表情键盘页的基类，点击表情时通知实现OnEmojiconClickedListener的宿主Activity。
 */
public class EmojiconBaseFragment extends Fragment {

    protected void notifyEmojiconClicked(Emojicon emojicon) {
        if (getActivity() instanceof OnEmojiconClickedListener) {
            ((OnEmojiconClickedListener) getActivity()).onEmojiconClicked(emojicon);
        }
    }

    /**
     * 表情点击回调。
     */
    public interface OnEmojiconClickedListener {

        void onEmojiconClicked(Emojicon emojicon);
    }
}
