/*
 * Holds one live's audio as an mp3 URL and a duration in seconds, with plain accessors; it is
 * Serializable so it can travel in Intents or Bundles.
 */
package com.zenvolio.app.module.live.bean;

import java.io.Serializable;

/**
 * A live's audio: mp3 URL and duration in seconds.
 */
public class LiveAudio implements Serializable {

    private static final long serialVersionUID = 1L;

    private String mp3;
    private int duration;

    public String getMp3() {
        return mp3;
    }

    public void setMp3(String mp3) {
        this.mp3 = mp3;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
