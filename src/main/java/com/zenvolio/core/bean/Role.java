package com.zenvolio.core.bean;

/** The signed-in user's role in one interest: its id, avatar and nickname. */
public class Role {
    private long id;
    private long interestId;
    private String imgPath;
    private String nickname;

    public long getId() {
        return id;
    }

    public long getInterestId() {
        return interestId;
    }

    public void setInterestId(long interestId) {
        this.interestId = interestId;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getNickname() {
        return nickname;
    }
}
