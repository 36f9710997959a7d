package com.zenvolio.core.audio.bean;

import java.io.Serializable;

/**
 * 音频信息：播放器播放的一条音频（id、类型、地址、时长、标题、作者、封面）。
 */
public class AudioInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    /**
     * -1 表示空间（直播）音频。
     */
    private int type;
    private String url;
    /**
     * 时长，单位秒。
     */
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

    public int getDur() {
        return dur;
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
