package com.zenvolio.core.video.bean;

/**
 * 推荐项（商品或服务），以 JSON 保存在空间的推荐列表中；key 唯一标识一项。
 */
public class BusinessItem {

    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
