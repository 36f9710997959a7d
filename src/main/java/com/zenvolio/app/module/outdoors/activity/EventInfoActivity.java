/*
 * Shows an event's detail screen under the app bar; the body is only a centered text with the
 * event number taken from the intent.
 */
package com.zenvolio.app.module.outdoors.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * Event details; the event id comes from the long extra "id".
 */
public class EventInfoActivity extends AppBarActivity {

    private long id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives 0, which is shown as "活动编号：0".
        id = getIntent().getLongExtra("id", 0);
        setAppBarTitle("活动详情");
        FrameLayout content = new FrameLayout(this);
        TextView idTv = new TextView(this);
        idTv.setText("活动编号：" + id);
        content.addView(idTv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(content);
    }
}
