package com.zenvolio.core.video.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * 选择推荐：选中一条商品或服务后以 RESULT_OK 返回，extra "data" 为所选 BusinessItem 的 JSON。
 */
public class RecommendListActivity extends AppBarActivity {

    /** String：所选 BusinessItem 的 JSON。 */
    public static final String EXTRA_DATA = "data";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        setAppBarTitle("选择推荐");
    }
}
