package com.zenvolio.core.video.bean;

/** A recommended product or service, kept as JSON in the live's list; key identifies it. */
public class BusinessItem {

    private String key;
    private String title;
    private String img;
    private String price;

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getPrice() {
        return price;
    }
}
