package com.zenvolio.app.module.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.zenvolio.app.module.live.bean.LiveInfo;
import com.zenvolio.core.activity.AppBarActivity;

/**
 * 创建或编辑直播（mode为1表示编辑已有直播）。
 */
public class LiveCreateActivity extends AppBarActivity {

    public static final String EXTRA_MODE = "mode";
    public static final String EXTRA_LIVE_INFO = "live_info";

    private int mode;
    private LiveInfo liveInfo;

    public static Intent newIntent(Context context, int mode, LiveInfo liveInfo) {
        Intent intent = new Intent(context, LiveCreateActivity.class);
        intent.putExtra(EXTRA_MODE, mode);
        intent.putExtra(EXTRA_LIVE_INFO, liveInfo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mode = getIntent().getIntExtra(EXTRA_MODE, 0);
        liveInfo = (LiveInfo) getIntent().getSerializableExtra(EXTRA_LIVE_INFO);
        setAppBarTitle(mode == 1 ? "编辑直播" : "创建直播");
        setContentView(new FrameLayout(this));
    }
}
