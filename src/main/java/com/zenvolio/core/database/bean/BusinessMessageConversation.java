/*
 * Row object for the business_message_conversation table, one per role and syscode. Its fields
 * mirror the table's columns, with unreadNumber, latestMsgTime and latestMsgDesc matching
 * unread_number, latest_msg_time and latest_msg_desc.
 */
package com.zenvolio.core.database.bean;

/** A shopping message conversation, one per role and syscode, kept in the local database. */
public class BusinessMessageConversation {

    /** "rid_syscode". */
    private String id;
    /**
     * Second part of id, after rid; for example rid 12 and syscode 3 give the id "12_3".
     */
    private int syscode;
    private int unreadNumber;
    private String name;
    private long rid;
    private long latestMsgTime;
    private String latestMsgDesc;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getSyscode() {
        return syscode;
    }

    public void setSyscode(int syscode) {
        this.syscode = syscode;
    }

    public int getUnreadNumber() {
        return unreadNumber;
    }

    public void setUnreadNumber(int unreadNumber) {
        this.unreadNumber = unreadNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getRid() {
        return rid;
    }

    public void setRid(long rid) {
        this.rid = rid;
    }

    public long getLatestMsgTime() {
        return latestMsgTime;
    }

    public void setLatestMsgTime(long latestMsgTime) {
        this.latestMsgTime = latestMsgTime;
    }

    public String getLatestMsgDesc() {
        return latestMsgDesc;
    }

    public void setLatestMsgDesc(String latestMsgDesc) {
        this.latestMsgDesc = latestMsgDesc;
    }
}
