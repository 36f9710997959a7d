package com.zenvolio.core.audio.utils;

import com.zenvolio.core.audio.bean.AudioInfo;
import com.zenvolio.core.audio.service.MusicService;

/**
 * 音频工具。
 */
public class AudioUtils {

    /**
     * 指定 id 和类型的音频是否正在 MusicService 里播放。
     */
    public static boolean isAudioIsPlaying(long id, int type) {
        AudioInfo current = MusicService.getCurrentAudio();
        return current != null && current.getId() == id && current.getType() == type
                && MusicService.mediaPlayer != null && MusicService.mediaPlayer.isPlaying();
    }
}
