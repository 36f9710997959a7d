package com.zenvolio.app.module.mystore.adapter;

import java.io.Serializable;

/**
 * 角色的店铺状态：hasShop为1表示有店铺。
 */
public class RidShop implements Serializable {

    private int hasShop;

    public int getHasShop() {
        return hasShop;
    }

    public void setHasShop(int hasShop) {
        this.hasShop = hasShop;
    }
}
