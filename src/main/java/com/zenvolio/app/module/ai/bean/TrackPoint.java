/*
 * Holds one route point as filled from the server's point list, plus two flags kept only on the
 * client. It has fields with plain getters and setters and no other logic.
 */
package com.zenvolio.app.module.ai.bean;

import java.io.Serializable;

/**
 * A route point: coordinates, images, audio and ext (JSON, may hold desc); with dtype 5, did is an event id.
 */
public class TrackPoint implements Serializable {

    /**
     * A fixed value keeps serialized instances readable after compatible field changes; change it
     * only if older serialized forms must be rejected.
     */
    private static final long serialVersionUID = 1L;

    private long id;
    private double lat;
    private double lng;
    private String cover;
    private String img;
    private String audio;
    /**
     * Kept as raw JSON text and never parsed here, so readers must handle null or invalid JSON
     * themselves.
     */
    private String ext;
    /**
     * Primitive fields default to 0 when never set, so a point without a dtype reads as 0, not 5.
     */
    private int dtype;
    private long did;
    // Local state, not sent by the server.
    private boolean imgDownloaded;
    /**
     * Neither local flag is transient, so both travel with the object whenever it is serialized.
     * Nothing in this class resets them; they start false.
     */
    private boolean hasAutoPlayed;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public int getDtype() {
        return dtype;
    }

    public void setDtype(int dtype) {
        this.dtype = dtype;
    }

    public long getDid() {
        return did;
    }

    public void setDid(long did) {
        this.did = did;
    }

    public boolean isImgDownloaded() {
        return imgDownloaded;
    }

    public void setImgDownloaded(boolean imgDownloaded) {
        this.imgDownloaded = imgDownloaded;
    }

    public boolean isHasAutoPlayed() {
        return hasAutoPlayed;
    }

    public void setHasAutoPlayed(boolean hasAutoPlayed) {
        this.hasAutoPlayed = hasAutoPlayed;
    }
}
