/*
 * Runs a single MediaPlayer inside a bound Service. A client binds, gets MyBinder, registers a
 * CallBack through getService().setCallBack, then calls start with a URL. The player's listeners
 * move the shared status field between 290 and 293 through setStatus, which reports each change.
 * Entering 291 also restarts a 500 ms Handler loop that reports the playback position until the
 * state changes. State is kept in the service fields with no locking.
 */
package com.zenvolio.app.module.ai.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.zenvolio.core.util.LogUtils;

/**
 * Plays route point audio, one URL at a time; driven through MyBinder, reports through CallBack.
 */
public class AudioService extends Service {

    private static final String TAG = "AudioService";

    private final MyBinder binder = new MyBinder();
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that builds the
     * service, and progressTask runs there.
     */
    private final Handler handler = new Handler();
    private CallBack callBack;
    private MediaPlayer player;
    // 290 stopped/idle, 291 playing, 292 paused, 293 completed.
    private int status = 290;
    private boolean isChangingSeekBar;

    /**
     * Reports progress every 500 ms while playing, except while the seek bar is dragged.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // The loop ends on its own once the state leaves 291 or the player is released, so
            // pause, completion and errors need no removeCallbacks of their own.
            if (player == null || status != 291) {
                return;
            }
            if (!isChangingSeekBar && callBack != null) {
                callBack.updatePlayProgress(player.getCurrentPosition(), player.getDuration());
            }
            // The task keeps reposting itself while the seek bar is dragged but skips reporting,
            // so reports start again within 500 ms after setIsChangingSeekBar(false).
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
            // Removing first keeps a single loop when 291 is entered again, for example pause then
            // play, instead of running two loops.
            handler.removeCallbacks(progressTask);
            handler.post(progressTask);
        }
    }

    /**
     * The controller returned on binding.
     */
    public class MyBinder extends Binder {

        public AudioService getService() {
            return AudioService.this;
        }

        /**
         * Releases the player and goes back to 290.
         */
        public void release() {
            handler.removeCallbacks(progressTask);
            if (player != null) {
                player.release();
                player = null;
            }
            // Sets the field directly, not through setStatus, so release sends no updatePlayState;
            // the error paths call setStatus(290) afterwards to report it.
            status = 290;
        }

        /**
         * Plays the URL from the start once prepared (291); an error goes back to 290.
         */
        public void start(String audioUrl) {
            // Drops any earlier player and its pending progress loop first, so only one URL plays
            // at a time.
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
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // onCompletion and report 293.
                    release();
                    setStatus(290);
                    return true;
                }
            });
            try {
                // setDataSource can throw at once on a bad URL; prepareAsync returns immediately,
                // and the result arrives later through onPrepared or onError.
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
         * Resumes when paused (292).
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
         * No progress is reported while the seek bar is dragged.
         */
        public void setIsChangingSeekBar(boolean isChangingSeekBar) {
            AudioService.this.isChangingSeekBar = isChangingSeekBar;
        }

        /**
         * Once prepared (291, 292, 293), seeks there and reports the progress once.
         */
        public void seekTo(int positionMs) {
            // Refused only in 290, when no prepared player exists; in 293 the seek goes to the
            // completed player, but status stays 293 until play or start.
            if (player != null && status != 290) {
                player.seekTo(positionMs);
                if (callBack != null) {
                    // Reports the requested position rather than reading it back, because the seek
                    // is asynchronous and getCurrentPosition may not yet show it.
                    callBack.updatePlayProgress(positionMs, player.getDuration());
                }
            }
        }
    }

    /**
     * Playback callbacks: buffer percent (0-100), play progress (ms) and play state (290-293).
     */
    public interface CallBack {

        void updateProgress(int bufferPercent);

        void updatePlayProgress(int currentMs, int totalMs);

        void updatePlayState(int state);
    }
}
