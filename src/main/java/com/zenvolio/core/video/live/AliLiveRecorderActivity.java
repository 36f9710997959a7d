package com.zenvolio.core.video.live;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * 视频直播录制页：输入标题后开播，开播时发送 {@link #ACTION_VIDEO_LIVE} 本地广播。
 */
public class AliLiveRecorderActivity extends AppBarActivity {

    /** String：从哪里打开，例如 "live"。 */
    public static final String EXTRA_FROM = "from";
    /** boolean：是否从聊天（空间）打开。 */
    public static final String EXTRA_FROM_CHAT = "extra_from_chat";

    /** 开播的本地广播。 */
    public static final String ACTION_VIDEO_LIVE = "com.zenvolio.app.chat.ChatActivity.VIDEO_LIVE";
    /** String：房间号。 */
    public static final String EXTRA_VIDEO_LIVE_ROOM_NUMBER = "video_live_room_number";
    /** String：封面地址。 */
    public static final String EXTRA_IMAGE_URL = "extra_image_url";
    /** String：直播标题。 */
    public static final String EXTRA_TITLE = "extra_title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        setAppBarTitle("视频直播");
    }
}
