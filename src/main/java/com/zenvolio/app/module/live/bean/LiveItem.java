/*
 * Serializable holder for one live content item as received from the server. LiveItemListAdapter
 * uses type to pick which row parts show and parses content as JSON whose keys depend on type:
 * text, audio with duration, images, video with image, or cover with roomNo.
 */
package com.zenvolio.app.module.live.bean;

import java.io.Serializable;

/**
 * One live content item: sender, type (1 text, 2 audio, 3 images, 4 video, 5 video live), JSON content, time in ms.
 */
public class LiveItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private long liveId;
    private long senderId;
    private String senderImg;
    private String senderName;
    private int type;
    /**
     * Raw JSON text; content that is not valid JSON is shown as a row with no body.
     */
    private String content;
    /**
     * Read as epoch milliseconds and passed straight to new Date for display.
     */
    private long createTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getLiveId() {
        return liveId;
    }

    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }

    public long getSenderId() {
        return senderId;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    public String getSenderImg() {
        return senderImg;
    }

    public void setSenderImg(String senderImg) {
        this.senderImg = senderImg;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
