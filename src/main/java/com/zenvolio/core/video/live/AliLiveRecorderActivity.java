/*
 * Collects a live title and, on the first tap of the start button, creates a room number and
 * broadcasts the VIDEO_LIVE intent locally. The intent carries the room, the role's image and the
 * title, and the form is then locked. roomNumber holds the state. It is null before the live
 * starts and set afterwards, when the same button finishes the activity.
 */
package com.zenvolio.core.video.live;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvolio.app3074.R;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.util.BaseUtils;

/**
 * Stand-in for the video-live recorder (camera and streaming, not here): takes a title, starts a live
 * under a new room number and sends the VIDEO_LIVE broadcast the live page expects; a second tap leaves.
 */
public class AliLiveRecorderActivity extends AppBarActivity {

    private EditText etTitle;
    private TextView tvStart;
    private String roomNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ali_live_recorder);
        setAppBarTitle("视频直播");
        etTitle = (EditText) findViewById(R.id.etTitle);
        tvStart = (TextView) findViewById(R.id.tvStart);
        // The activity itself is the listener, and its onClick passes every other view to the
        // superclass.
        tvStart.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.tvStart) {
            super.onClick(v);
        } else if (roomNumber != null) {
            finish();
        } else {
            String title = etTitle.getText().toString().trim();
            // A whitespace-only title trims to empty and is rejected before any room number is
            // made.
            if (TextUtils.isEmpty(title)) {
                BaseUtils.showToast(this, "请输入直播标题");
                return;
            }
            // Keeps the last eight digits of the current milliseconds without leading zeros, e.g.
            // 1700000012345 gives "12345".
            roomNumber = String.valueOf(System.currentTimeMillis() % 100000000L);
            Intent intent = new Intent("com.zenvolio.app.chat.ChatActivity.VIDEO_LIVE");
            intent.putExtra("video_live_room_number", roomNumber);
            intent.putExtra("extra_image_url", BaseApplication.getCurrentUserRole(bindIid).getImgPath());
            intent.putExtra("extra_title", title);
            // Sent through LocalBroadcastManager, so only receivers registered in this app's
            // process get it.
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            // Disabling the field keeps the shown title matching the one already broadcast.
            etTitle.setEnabled(false);
            tvStart.setText("结束直播");
            ((TextView) findViewById(R.id.tvRoom)).setText("直播中，房间号：" + roomNumber);
        }
    }
}
