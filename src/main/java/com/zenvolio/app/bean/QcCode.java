package com.zenvolio.app.bean;

/** QR code payload (type, scheme to open, iid and rid), put into the QR address as JSON. */
public class QcCode {

    private int type;
    private String schemeName;
    private Info data;

    public void setType(int type) {
        this.type = type;
    }

    public void setSchemeName(String schemeName) {
        this.schemeName = schemeName;
    }

    public void setData(Info data) {
        this.data = data;
    }

    /** The payload's interest id and role id. */
    public static class Info {

        private long iid;
        private long rid;

        public void setIid(long iid) {
            this.iid = iid;
        }

        public void setRid(long rid) {
            this.rid = rid;
        }
    }
}
