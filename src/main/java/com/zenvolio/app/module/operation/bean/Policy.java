package com.zenvolio.app.module.operation.bean;

/**
 * 分享政策：类型、标题和itemSubject（JSON，含poster图片地址和ruleText规则HTML）。
 */
public class Policy {

    private long id;
    private int policyType;
    private String title;
    private String itemSubject;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getPolicyType() {
        return policyType;
    }

    public void setPolicyType(int policyType) {
        this.policyType = policyType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getItemSubject() {
        return itemSubject;
    }

    public void setItemSubject(String itemSubject) {
        this.itemSubject = itemSubject;
    }
}
