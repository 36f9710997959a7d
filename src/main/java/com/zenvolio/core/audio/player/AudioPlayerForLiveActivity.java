package com.zenvolio.core.audio.player;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.audio.bean.AudioInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 空间音频播放页：播放一条音频，或从一个音频列表的某一位置开始播放。
 */
public class AudioPlayerForLiveActivity extends AppBarActivity {

    /** long：正在播放的音频 id（单条模式）。 */
    public static final String EXTRA_AUDIO_ID = "audio_id";
    /** AudioInfo（Serializable）：单条模式的音频。 */
    public static final String EXTRA_AUDIO_INFO = "audio_info";
    /** ArrayList&lt;AudioInfo&gt;（Serializable）：列表模式的音频列表。 */
    public static final String EXTRA_AUDIO_LIST = "audio_list";
    /** int：列表模式的起始位置。 */
    public static final String EXTRA_INDEX = "index";

    /**
     * 打开正在播放的那条音频。
     */
    public static Intent newIntent(Context context, long audioId, AudioInfo info) {
        Intent intent = new Intent(context, AudioPlayerForLiveActivity.class);
        intent.putExtra(EXTRA_AUDIO_ID, audioId);
        intent.putExtra(EXTRA_AUDIO_INFO, info);
        return intent;
    }

    /**
     * 从列表的 index 处开始播放。
     */
    public static Intent newIntent(Context context, List<AudioInfo> list, int index) {
        Intent intent = new Intent(context, AudioPlayerForLiveActivity.class);
        ArrayList<AudioInfo> audioList = new ArrayList<AudioInfo>();
        if (list != null) {
            audioList.addAll(list);
        }
        intent.putExtra(EXTRA_AUDIO_LIST, audioList);
        intent.putExtra(EXTRA_INDEX, index);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        setAppBarTitle("音频播放");
    }
}
