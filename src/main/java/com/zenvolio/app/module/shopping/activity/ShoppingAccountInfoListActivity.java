package com.zenvolio.app.module.shopping.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * 账户通知消息列表（频道40012），不返回结果。
 */
public class ShoppingAccountInfoListActivity extends AppBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppBarTitle("账户通知");
        setContentView(new FrameLayout(this));
    }
}
