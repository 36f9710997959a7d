package com.zenvolio.app.module.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.zenvolio.core.activity.AppBarActivity;

/** Order messages (channel 40011); answers RESULT_OK with "type" so the unread mark is cleared. */
public class OrderBusinessMessageListActivity extends AppBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppBarTitle("订单通知");
        setContentView(new FrameLayout(this));
        // set at once, so any way out returns it
        setResult(RESULT_OK, new Intent().putExtra("type", 40011));
    }
}
