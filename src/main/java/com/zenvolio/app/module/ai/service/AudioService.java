package com.zenvolio.app.module.ai.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.zenvolio.core.util.LogUtils;

/**
 * 路线点音频的播放服务：一次播放一个地址（MediaPlayer），通过MyBinder控制播放，通过CallBack回报缓冲、进度和状态。
 * 状态码：290停止/空闲，291播放中，292暂停，293播放完成。
 */
public class AudioService extends Service {

    private static final String TAG = "AudioService";

    private final MyBinder binder = new MyBinder();
    private final Handler handler = new Handler();
    private CallBack callBack;
    private MediaPlayer player;
    private int status = 290;
    private boolean isChangingSeekBar;

    /**
     * 播放中每500毫秒回报一次进度，拖动进度条时不回报。
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (player == null || status != 291) {
                return;
            }
            if (!isChangingSeekBar && callBack != null) {
                callBack.updatePlayProgress(player.getCurrentPosition(), player.getDuration());
            }
            handler.postDelayed(this, 500);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        binder.release();
        super.onDestroy();
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    private void setStatus(int status) {
        this.status = status;
        if (callBack != null) {
            callBack.updatePlayState(status);
        }
        if (status == 291) {
            handler.removeCallbacks(progressTask);
            handler.post(progressTask);
        }
    }

    /**
     * 绑定后拿到的控制器。
     */
    public class MyBinder extends Binder {

        public AudioService getService() {
            return AudioService.this;
        }

        /**
         * 释放播放器，回到290。
         */
        public void release() {
            handler.removeCallbacks(progressTask);
            if (player != null) {
                player.release();
                player = null;
            }
            status = 290;
        }

        /**
         * 从头播放这个地址，准备好后开始播放（291），出错回到290。
         */
        public void start(String audioUrl) {
            release();
            player = new MediaPlayer();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    setStatus(291);
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    setStatus(293);
                }
            });
            player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    if (callBack != null) {
                        callBack.updateProgress(percent);
                    }
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    release();
                    setStatus(290);
                    return true;
                }
            });
            try {
                player.setDataSource(audioUrl);
                player.prepareAsync();
            } catch (Exception e) {
                LogUtils.e(TAG, "start: " + e);
                release();
                setStatus(290);
            }
        }

        public int getStatus() {
            return status;
        }

        /**
         * 暂停中（292）继续播放。
         */
        public void play() {
            if (player != null && status == 292) {
                player.start();
                setStatus(291);
            }
        }

        public void pause() {
            if (player != null && status == 291) {
                player.pause();
                setStatus(292);
            }
        }

        /**
         * 拖动进度条期间不回报进度。
         */
        public void setIsChangingSeekBar(boolean isChangingSeekBar) {
            AudioService.this.isChangingSeekBar = isChangingSeekBar;
        }

        /**
         * 准备好之后（291、292、293）跳到该位置，并回报一次进度。
         */
        public void seekTo(int positionMs) {
            if (player != null && status != 290) {
                player.seekTo(positionMs);
                if (callBack != null) {
                    callBack.updatePlayProgress(positionMs, player.getDuration());
                }
            }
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
