/*
 * Plain data holder for a card that is shared or saved as a favourite: title, type, description,
 * image and a click action. The click action is kept as the raw JSON string and is not parsed
 * here.
 */
package com.zenvolio.core.bean;

/** The card that is shared or made a favourite. */
public class CommonCard {

    private String cardTitle;
    private int cardType;
    private String cardDescr;
    private String cardImage;
    /** The click action as JSON, e.g. {"url": ...} or {"aid":68,"con":...,"p":...}. */
    private String cardClick;

    public String getCardTitle() {
        return cardTitle;
    }

    public void setCardTitle(String cardTitle) {
        this.cardTitle = cardTitle;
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
