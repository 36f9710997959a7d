/*
 * Shows the account notice screen: an app bar titled 账户通知 over an empty FrameLayout.
 */
package com.zenvolio.app.module.shopping.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.zenvolio.core.activity.AppBarActivity;

/** Account messages (channel 40012); returns no result. */
public class ShoppingAccountInfoListActivity extends AppBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppBarTitle("账户通知");
        // No result is set, so a caller started for a result gets RESULT_CANCELED.
        setContentView(new FrameLayout(this));
    }
}
