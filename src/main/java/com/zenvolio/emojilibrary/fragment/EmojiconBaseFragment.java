package com.zenvolio.emojilibrary.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenvolio.emojilibrary.emoji.Emojicon;

/**
 * 表情键盘页的基类，点击表情时通知实现OnEmojiconClickedListener的宿主。
 */
public class EmojiconBaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    /**
     * 表情点击回调。
     */
    public interface OnEmojiconClickedListener {

        void onEmojiconClicked(Emojicon emojicon);
    }
}
