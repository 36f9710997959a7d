package com.zenvolio.core.network.restful.api.request.feed;

/**
 * 评论。
 */
public class Comment {

    /**
     * 子标记，"1" 表示提问。
     */
    private String subKeyPoint;
    /**
     * 评论内容。
     */
    private String comment;
    /**
     * 评论者头像。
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
