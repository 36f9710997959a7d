package com.zenvolio.app.module.mystore.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * 分销市场：可分销的活动和商品列表，可分享整个列表。
 */
public class DistributionMarketActivity extends AppBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppBarTitle("分销市场");
        setContentView(new FrameLayout(this));
    }

    /**
     * 分享分销列表。
     */
    public void shareDistributionList() {
    }
}
