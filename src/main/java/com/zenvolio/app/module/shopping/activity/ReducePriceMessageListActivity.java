package com.zenvolio.app.module.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.zenvolio.core.activity.AppBarActivity;

/** Price-drop messages (channel 40013); answers RESULT_OK with "type" so the unread mark is cleared. */
public class ReducePriceMessageListActivity extends AppBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppBarTitle("降价通知");
        setContentView(new FrameLayout(this));
        // set at once, so any way out returns it
        setResult(RESULT_OK, new Intent().putExtra("type", 40013));
    }
}
