/*
 * Serializable value object describing one playable audio, passed between screens and MusicService
 * inside Intent extras, alone or in an ArrayList. AudioUtils treats id together with type as the
 * audio's identity.
 */
package com.zenvolio.core.audio.bean;

import java.io.Serializable;

/** One audio for the player. */
public class AudioInfo implements Serializable {

    /**
     * Fixed so serialized instances stay readable while the field layout is unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Matched together with type, not alone, when AudioUtils checks whether this audio is playing.
     */
    private long id;
    /** -1: a live's audio. */
    private int type;
    /**
     * Handed to MediaPlayer.setDataSource by MusicService.
     */
    private String url;
    /** Seconds. */
    private int dur;
    private String name;
    private String nickname;
    private String thumb;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    public void setDur(int dur) {
        this.dur = dur;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
