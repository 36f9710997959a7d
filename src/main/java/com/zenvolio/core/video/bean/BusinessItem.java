package com.zenvolio.core.video.bean;

/**
 * 推荐项（商品或服务），以 JSON 保存在空间的推荐列表中；key 唯一标识一项。
 */
public class BusinessItem {

    private String key;
    private String title;
    private String img;
    private String price;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
