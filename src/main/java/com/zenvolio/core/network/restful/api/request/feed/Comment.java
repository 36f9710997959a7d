/*
 * A comment item that Gson fills from the comment list reply: a sub-mark, the comment text and an
 * image path.
 */
package com.zenvolio.core.network.restful.api.request.feed;

/**
 * A comment.
 */
public class Comment {

    /**
     * Sub-mark; "1" means a question.
     */
    private String subKeyPoint;
    /**
     * The comment text.
     */
    private String comment;
    /**
     * The commenter's avatar.
     */
    private String imgPath;

    public String getSubKeyPoint() {
        return subKeyPoint;
    }

    public void setSubKeyPoint(String subKeyPoint) {
        this.subKeyPoint = subKeyPoint;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }
}
