package com.zenvolio.core.audio.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

/**
 * 音乐播放服务：持有全应用共用的 MediaPlayer，播放状态变化时发送本地广播
 * {@link #ACTION_MUSIC_PLAY_STATE}。
 */
public class MusicService extends Service {

    /** 播放状态变化的本地广播。 */
    public static final String ACTION_MUSIC_PLAY_STATE = "action_music_play_state";

    /** 共用的播放器；还没有播放过时为 null。 */
    public static MediaPlayer mediaPlayer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
