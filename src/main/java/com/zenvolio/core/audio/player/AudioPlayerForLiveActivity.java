/*
 * Screen for live audio playback with two entry modes built by the newIntent overloads: a list
 * plus an index, which starts MusicService on that item, or a single AudioInfo, which only
 * displays what is already playing. onCreate fills the name, nickname and thumbnail from the
 * chosen audio and registers a local receiver for MusicService's state broadcast. Each broadcast
 * redraws the play button from the service's shared static MediaPlayer. The play button toggles
 * playback through the service, and onDestroy unregisters the receiver.
 */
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

/** Live audio player: plays a list from an index through MusicService, or shows the one playing. */
public class AudioPlayerForLiveActivity extends AppBarActivity {

    public static final String EXTRA_AUDIO_INFO = "audio_info";
    public static final String EXTRA_AUDIO_LIST = "audio_list";

    private ImageView ivAudioPlay;

    /**
     * Every state change the service broadcasts triggers a redraw of the play button.
     */
    private BroadcastReceiver playStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showPlayState();
        }
    };

    /** The audio now playing. */
    public static Intent newIntent(Context context, long audioId, AudioInfo info) {
        Intent intent = new Intent(context, AudioPlayerForLiveActivity.class);
        intent.putExtra("audio_id", audioId);
        intent.putExtra(EXTRA_AUDIO_INFO, info);
        return intent;
    }

    /**
     * Copies the list into an ArrayList because the Intent extra must be Serializable; a null list
     * gives an empty one, which onCreate treats as the single-audio mode.
     */
    public static Intent newIntent(Context context, List<AudioInfo> list, int index) {
        Intent intent = new Intent(context, AudioPlayerForLiveActivity.class);
        ArrayList<AudioInfo> audioList = new ArrayList<AudioInfo>();
        if (list != null) {
            audioList.addAll(list);
        }
        intent.putExtra(EXTRA_AUDIO_LIST, audioList);
        intent.putExtra("index", index);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_player_for_live);
        setAppBarTitle("音频播放");
        ivAudioPlay = (ImageView) findViewById(R.id.ivAudioPlay);
        // Clicks arrive in onClick below, which handles the play button and hands other views to
        // AppBarActivity.
        ivAudioPlay.setOnClickListener(this);
        // Registered in onCreate and unregistered in onDestroy, so state updates arrive only while
        // this screen exists.
        LocalBroadcastManager.getInstance(this).registerReceiver(playStateReceiver,
                new IntentFilter(MusicService.ACTION_MUSIC_PLAY_STATE));
        ArrayList<AudioInfo> list = (ArrayList<AudioInfo>) getIntent().getSerializableExtra(EXTRA_AUDIO_LIST);
        AudioInfo audioInfo;
        // The list takes precedence over the single-audio extra; the index defaults to 0 and must
        // lie within the list.
        if (list != null && !list.isEmpty()) {
            int index = getIntent().getIntExtra("index", 0);
            audioInfo = list.get(index);
            // The service does the playing; this screen only shows its state.
            MusicService.play(this, list, index);
        } else {
            audioInfo = (AudioInfo) getIntent().getSerializableExtra(EXTRA_AUDIO_INFO);
        }
        if (audioInfo != null) {
            ((TextView) findViewById(R.id.tvAudioName)).setText(audioInfo.getName());
            ((TextView) findViewById(R.id.tvAudioNickname)).setText(audioInfo.getNickname());
            Glide.with(this).load(audioInfo.getThumb()).into((ImageView) findViewById(R.id.ivAudioThumb));
        }
        // Shows the current state at once, before any broadcast arrives.
        showPlayState();
    }

    private void showPlayState() {
        // Reads the service's static player directly; null means nothing has played yet or the
        // service was destroyed, and is shown as not playing.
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
