package com.zenvolio.app.bean;

/**
 * 二维码内容：类型、唤起的scheme名和携带的数据（iid、rid），序列化成JSON后放进二维码地址。
 */
public class QcCode {

    private int type;
    private String schemeName;
    private Info data;

    public QcCode() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSchemeName() {
        return schemeName;
    }

    public void setSchemeName(String schemeName) {
        this.schemeName = schemeName;
    }

    public Info getData() {
        return data;
    }

    public void setData(Info data) {
        this.data = data;
    }

    /**
     * 二维码携带的数据：兴趣id和角色id。
     */
    public static class Info {

        private long iid;
        private long rid;

        public Info() {
        }

        public long getIid() {
            return iid;
        }

        public void setIid(long iid) {
            this.iid = iid;
        }

        public long getRid() {
            return rid;
        }

        public void setRid(long rid) {
            this.rid = rid;
        }
    }
}
