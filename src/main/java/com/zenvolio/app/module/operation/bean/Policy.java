package com.zenvolio.app.module.operation.bean;

/** A share policy: type, title and itemSubject (JSON with the poster image and ruleText HTML). */
public class Policy {

    private int policyType;
    private String title;
    private String itemSubject;

    public int getPolicyType() {
        return policyType;
    }

    public String getTitle() {
        return title;
    }

    public String getItemSubject() {
        return itemSubject;
    }
}
