package com.zenvolio.app.module.mystore.viewholder;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Selection of the store header's event/goods tabs, kept the same in every registered group. */
public class BindTabViewClickStatus {

    private final List<View[]> groups = new ArrayList<>();
    private boolean isGoodsList;

    /** Registers the event tab, the goods tab and any other views (not selected). */
    public void addView(final View... views) {
        groups.add(views);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setIsGoodsList(v == views[1]);
            }
        };
        views[0].setOnClickListener(listener);
        views[1].setOnClickListener(listener);
        applyTo(views);
    }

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
        views[0].setSelected(!isGoodsList);
        views[1].setSelected(isGoodsList);
    }
}
