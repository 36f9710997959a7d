/*
 * Asks MusicService whether a given audio is the one playing right now.
 */
package com.zenvolio.core.audio.utils;

import com.zenvolio.core.audio.bean.AudioInfo;
import com.zenvolio.core.audio.service.MusicService;

/** Audio helpers. */
public class AudioUtils {

    /** Whether MusicService is playing this audio. */
    public static boolean isAudioPlaying(long id, int type) {
        // Both id and type must match and the static player must be actively playing; a paused or
        // still-preparing current audio gives false.
        AudioInfo current = MusicService.getCurrentAudio();
        return current != null && current.getId() == id && current.getType() == type
                && MusicService.mediaPlayer != null && MusicService.mediaPlayer.isPlaying();
    }
}
