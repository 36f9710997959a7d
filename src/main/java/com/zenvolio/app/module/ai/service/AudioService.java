package com.zenvolio.app.module.ai.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * 路线点音频的播放服务，通过MyBinder控制播放，通过CallBack回报缓冲、进度和状态。
 * 状态码：290停止/空闲，291播放中，292暂停，293播放完成。
 */
public class AudioService extends Service {

    public static final int STATUS_STOPPED = 290;
    public static final int STATUS_PLAYING = 291;
    public static final int STATUS_PAUSED = 292;
    public static final int STATUS_COMPLETED = 293;

    private final MyBinder binder = new MyBinder();
    private CallBack callBack;
    private int status = STATUS_STOPPED;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * 绑定后拿到的控制器。
     */
    public class MyBinder extends Binder {

        public AudioService getService() {
            return AudioService.this;
        }

        public void release() {
        }

        public void start(String audioUrl) {
        }

        public int getStatus() {
            return status;
        }

        public void play() {
        }

        public void pause() {
        }

        public void setIsChangingSeekBar(boolean isChangingSeekBar) {
        }

        public void seekTo(int positionMs) {
        }
    }

    /**
     * 播放回调：缓冲百分比（0-100）、播放进度（毫秒）和播放状态（290-293）。
     */
    public interface CallBack {

        void updateProgress(int bufferPercent);

        void updatePlayProgress(int currentMs, int totalMs);

        void updatePlayState(int state);
    }
}
