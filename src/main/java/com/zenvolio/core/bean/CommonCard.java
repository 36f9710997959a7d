package com.zenvolio.core.bean;

/**
 * 通用卡片：分享、收藏时使用的卡片（标题、类型、描述、图片、点击动作 JSON）。
 */
public class CommonCard {

    private String cardTitle;
    private int cardType;
    private String cardDescr;
    private String cardImage;
    /**
     * 点击动作，JSON 字符串，例如 {"url": ...} 或 {"aid":68,"con":...,"p":...}。
     */
    private String cardClick;

    public String getCardTitle() {
        return cardTitle;
    }

    public void setCardTitle(String cardTitle) {
        this.cardTitle = cardTitle;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public String getCardDescr() {
        return cardDescr;
    }

    public void setCardDescr(String cardDescr) {
        this.cardDescr = cardDescr;
    }

    public String getCardImage() {
        return cardImage;
    }

    public void setCardImage(String cardImage) {
        this.cardImage = cardImage;
    }

    public String getCardClick() {
        return cardClick;
    }

    public void setCardClick(String cardClick) {
        this.cardClick = cardClick;
    }
}
