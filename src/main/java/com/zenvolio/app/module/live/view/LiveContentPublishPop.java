package com.zenvolio.app.module.live.view;

import android.view.LayoutInflater;
import android.view.View;

/**
 * 直播内容发布菜单弹窗（图片、语音、视频、文字、推荐、直播），选项随是否为直播主人而不同。
 */
public class LiveContentPublishPop {

    /**
     * 在anchor处弹出发布菜单，选择结果回调给listener。
     */
    public static void initPopupWindow(boolean isOwner, LayoutInflater inflater, View anchor, SelectListener listener) {
    }

    /**
     * 发布菜单的选择回调。
     */
    public interface SelectListener {

        void addImageListener();

        void addAudioListener();

        void addVideoListener();

        void addTextListener();

        void addBusinessListener();

        void addLiveListener();
    }
}
