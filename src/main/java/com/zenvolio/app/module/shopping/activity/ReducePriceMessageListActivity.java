package com.zenvolio.app.module.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * 降价通知消息列表（频道40013）。离开时返回RESULT_OK和int extra "type" = 40013，让会话列表清除该频道的未读标记。
 */
public class ReducePriceMessageListActivity extends AppBarActivity {

    public static final int SYSCODE = 40013;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppBarTitle("降价通知");
        setContentView(new FrameLayout(this));
        // 结果在打开时就设好，无论怎样离开都会带回
        setResult(RESULT_OK, new Intent().putExtra("type", SYSCODE));
    }
}
