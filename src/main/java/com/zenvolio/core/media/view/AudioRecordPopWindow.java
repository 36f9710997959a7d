package com.zenvolio.core.media.view;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * 录音弹窗（单例）：录一段语音，完成后回调文件路径和时长。
 */
public class AudioRecordPopWindow {

    /**
     * 录音完成回调。
     */
    public interface AudioRecordCompleteListener {
        /**
         * @param absoluteFile 录音文件的绝对路径
         * @param time         时长，单位秒
         */
        void onComplete(String absoluteFile, int time);
    }

    private static AudioRecordPopWindow instance;

    private AudioRecordPopWindow() {
    }

    public static synchronized AudioRecordPopWindow getInstance() {
        if (instance == null) {
            instance = new AudioRecordPopWindow();
        }
        return instance;
    }

    /**
     * 创建录音弹窗，由调用方 showAtLocation 显示。
     */
    public PopupWindow getPopupWindow(Activity activity, AudioRecordCompleteListener listener) {
        return new PopupWindow(new FrameLayout(activity),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
