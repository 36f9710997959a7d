/*
 * Plain Serializable holder for one live, passed between screens as the live_info Intent extra in
 * LiveCreateActivity and read by the content adapter and comment panel. Its JSON string fields are
 * kept as raw text and parsed by callers, not here.
 */
package com.zenvolio.app.module.live.bean;

import java.io.Serializable;

/**
 * A live; anchors, recomnds and mp3 hold JSON.
 */
public class LiveInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * When present, LiveCreateActivity sends it as the id parameter on save.
     */
    private long id;
    /**
     * Compared with the current role's rid to decide whether content rows show delete.
     */
    private long rid;
    private int type;
    private String title;
    private String name;
    private String poster;
    // For type 2, a JSON array of anchors (rid, img, name).
    private String anchors;
    // JSON array of recommended goods (BusinessItem).
    private String recomnds;
    // JSON with mp3 and duration.
    private String mp3;
    /**
     * CommentListFragment adds one to this count after each successful post, so it can differ from
     * the server's value.
     */
    private int comments;
    private boolean collect;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getRid() {
        return rid;
    }

    public void setRid(long rid) {
        this.rid = rid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getAnchors() {
        return anchors;
    }

    public void setAnchors(String anchors) {
        this.anchors = anchors;
    }

    public String getRecomnds() {
        return recomnds;
    }

    public void setRecomnds(String recomnds) {
        this.recomnds = recomnds;
    }

    public String getMp3() {
        return mp3;
    }

    public void setMp3(String mp3) {
        this.mp3 = mp3;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }
}
