package com.zenvolio.core.audio.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvolio.app3074.R;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.audio.bean.AudioInfo;
import com.zenvolio.core.audio.service.MusicService;

import java.util.ArrayList;
import java.util.List;

/**
 * 空间音频播放页：显示音频名、空间名和封面，可播放/暂停。列表模式交给 MusicService 从某一位置
 * 开始播放，单条模式回到正在播放的那条音频。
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

    private ImageView ivAudioPlay;

    private BroadcastReceiver playStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showPlayState();
        }
    };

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
        setContentView(R.layout.activity_audio_player_for_live);
        setAppBarTitle("音频播放");
        ivAudioPlay = (ImageView) findViewById(R.id.ivAudioPlay);
        ivAudioPlay.setOnClickListener(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(playStateReceiver,
                new IntentFilter(MusicService.ACTION_MUSIC_PLAY_STATE));
        ArrayList<AudioInfo> list = (ArrayList<AudioInfo>) getIntent().getSerializableExtra(EXTRA_AUDIO_LIST);
        AudioInfo audioInfo;
        if (list != null && !list.isEmpty()) {
            int index = getIntent().getIntExtra(EXTRA_INDEX, 0);
            audioInfo = list.get(index);
            MusicService.play(this, list, index);
        } else {
            audioInfo = (AudioInfo) getIntent().getSerializableExtra(EXTRA_AUDIO_INFO);
        }
        if (audioInfo != null) {
            ((TextView) findViewById(R.id.tvAudioName)).setText(audioInfo.getName());
            ((TextView) findViewById(R.id.tvAudioNickname)).setText(audioInfo.getNickname());
            Glide.with(this).load(audioInfo.getThumb()).into((ImageView) findViewById(R.id.ivAudioThumb));
        }
        showPlayState();
    }

    private void showPlayState() {
        boolean playing = MusicService.mediaPlayer != null && MusicService.mediaPlayer.isPlaying();
        ivAudioPlay.setImageResource(playing ? R.drawable.video_play_btn_pause : R.drawable.video_play_btn_play2);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivAudioPlay) {
            MusicService.toggle(this);
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(playStateReceiver);
        super.onDestroy();
    }
}
