package com.zenvolio.app.module.live.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenvolio.app.module.live.bean.LiveInfo;
import com.zenvolio.emojilibrary.emoji.Emojicon;

/**
 * 直播的评论列表面板，参数"live_id"为直播id。
 */
public class CommentListFragment extends Fragment {

    private LiveInfo liveInfo;

    public CommentListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    /**
     * 隐藏提问勾选框。
     */
    public void hideCheckBox() {
    }

    /**
     * 设置直播信息，可在界面创建之前调用。
     */
    public void setLiveInfo(LiveInfo liveInfo) {
        this.liveInfo = liveInfo;
    }

    /**
     * 发表评论；subKeyPoint为"1"表示提问。
     */
    public void addComment(String comment, String img, int imgWidth, int imgHeight, String subKeyPoint) {
    }

    public void onEmojiconClicked(Emojicon emojicon) {
    }

    public void onEmojiconBackspaceClicked(View v) {
    }
}
