package com.zenvolio.app.module.mystore.adapter;

import java.io.Serializable;

/** A role's shop state: hasShop 1 means it has a shop. */
public class RidShop implements Serializable {

    private int hasShop;

    public int getHasShop() {
        return hasShop;
    }

    public void setHasShop(int hasShop) {
        this.hasShop = hasShop;
    }
}
