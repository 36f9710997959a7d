package com.zenvolio.core.audio.utils;

/**
 * 音频工具。
 */
public class AudioUtils {

    /**
     * 指定 id 和类型的音频是否正在播放。
     */
    public static boolean isAudioIsPlaying(long id, int type) {
        return false;
    }
}
