package com.zenvolio.app.module.mystore.viewholder;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺列表头部“活动/商品”两个标签的选中状态：点活动标签选中活动、取消商品，反之亦然。
 * 每次addView登记一组视图（活动标签、商品标签、日历图标），所有登记的组保持同一状态。
 */
public class BindTabViewClickStatus {

    private final List<View[]> groups = new ArrayList<>();
    private boolean isGoodsList;

    /**
     * 登记一组视图：第一个为活动标签，第二个为商品标签，其余（如日历图标）只登记不参与选中。
     */
    public void addView(View... views) {
        if (views == null || views.length == 0) {
            return;
        }
        groups.add(views);
        final View eventTab = views[0];
        eventTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setIsGoodsList(false);
            }
        });
        if (views.length > 1 && views[1] != null) {
            views[1].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setIsGoodsList(true);
                }
            });
        }
        applyTo(views);
    }

    /**
     * 选中商品标签（true）或活动标签（false）。
     */
    public void setIsGoodsList(boolean isGoods) {
        this.isGoodsList = isGoods;
        for (View[] views : groups) {
            applyTo(views);
        }
    }

    public boolean isGoodsList() {
        return isGoodsList;
    }

    private void applyTo(View[] views) {
        if (views[0] != null) {
            views[0].setSelected(!isGoodsList);
        }
        if (views.length > 1 && views[1] != null) {
            views[1].setSelected(isGoodsList);
        }
    }
}
