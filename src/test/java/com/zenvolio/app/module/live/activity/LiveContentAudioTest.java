/*
 * Checks the live page's full-audio button against the local StubServer, together with the player
 * page and the MusicService it leads to. A tap starts the player with an audio list. The test
 * builds the player from that intent and the service from the next started service intent, then
 * watches the button's spin animation follow playback. A second test removes the live's own mp3
 * and shows the button picking up the polled audio entry instead. tearDown takes down the service
 * if a test started one, then the page, then the server.
 */
package com.zenvolio.app.module.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenvolio.TestSupport;
import com.zenvolio.app3074.R;
import com.zenvolio.core.audio.bean.AudioInfo;
import com.zenvolio.core.audio.player.AudioPlayerForLiveActivity;
import com.zenvolio.core.audio.service.MusicService;
import com.zenvolio.stub.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveContentAudioTest {

    private StubServer server;
    private ActivityController<LiveContentListActivity> page;
    private ServiceController<MusicService> service;

    @After
    public void tearDown() {
        // Only the first test builds the service, so it can be null here.
        if (service != null) {
            service.destroy();
        }
        page.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void fullAudioOpensPlayerWithListAndIconSpinsWhilePlaying() throws Exception {
        server = TestSupport.startServer();
        TestSupport.signIn(1, 603, 3074, "", "路人甲");
        String mp3 = server.getBaseUrl() + "files/audio/7001.mp3";
        // The live's mp3 reports 3 minutes, so it keeps playing for the whole test.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3), new ShadowMediaPlayer.MediaInfo(180000, 0));
        Application app = RuntimeEnvironment.getApplication();
        page = Robolectric.buildActivity(LiveContentListActivity.class, LiveContentListActivity.newIntent(app, 7001)).setup();
        LiveContentListActivity activity = page.get();
        // The title appears once the live's detail reply has been applied.
        TestSupport.idleUntil(() -> "雪山徒步直播".equals(((TextView) activity.findViewById(R.id.appBarTitle)).getText().toString()));

        activity.findViewById(R.id.ivFullAudio).performClick();
        Intent playerIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(mp3, ((List<AudioInfo>) playerIntent.getSerializableExtra(AudioPlayerForLiveActivity.EXTRA_AUDIO_LIST)).get(0).getUrl());
        // Robolectric records started activities without launching them, so the test builds the
        // player from the captured intent.
        AudioPlayerForLiveActivity player = Robolectric.buildActivity(AudioPlayerForLiveActivity.class, playerIntent).setup().get();
        assertEquals("雪山徒步直播", ((TextView) player.findViewById(R.id.tvAudioName)).getText().toString());
        assertEquals("阿青", ((TextView) player.findViewById(R.id.tvAudioNickname)).getText().toString());

        // Builds MusicService from the intent the player started and delivers it as start id 1,
        // which begins playback.
        service = Robolectric.buildService(MusicService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // The full-audio icon spins only while the service is playing.
        TestSupport.idleUntil(() -> activity.findViewById(R.id.ivFullAudio).getAnimation() != null);
        assertEquals(R.drawable.video_play_btn_pause, shadowOf(((ImageView) player.findViewById(R.id.ivAudioPlay)).getDrawable()).getCreatedFromResId());

        // a second tap returns to the audio already playing
        activity.findViewById(R.id.ivFullAudio).performClick();
        // With audio already playing, the intent carries the current AudioInfo.
        assertNotNull(shadowOf(app).getNextStartedActivity().getSerializableExtra(AudioPlayerForLiveActivity.EXTRA_AUDIO_INFO));

        player.findViewById(R.id.ivAudioPlay).performClick();
        // The pause tap sends another service intent; delivering it as start id 2 stops playback,
        // and the spin ends.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        TestSupport.idleUntil(() -> activity.findViewById(R.id.ivFullAudio).getAnimation() == null);
    }

    @Test
    public void polledAudioPlaysWithoutLiveMp3AndTapOpensTheLatest() throws Exception {
        server = TestSupport.startServer();
        // The test edits this live in the server's store, and the page's later replies reflect the
        // edit.
        JsonObject live = server.getStore().find("lives", "id", "7001");
        live.remove("mp3");
        page = Robolectric.buildActivity(LiveContentListActivity.class,
                LiveContentListActivity.newIntent(RuntimeEnvironment.getApplication(), 7001)).setup();
        View audio = page.get().findViewById(R.id.ivFullAudio);
        // Without the live's own mp3 a tap opens nothing until the poll has brought the audio
        // entry; from then on the player opens with that entry's url.
        TestSupport.idleUntil(() -> tapAudio(audio).endsWith("/7001.mp3"));
        // A later poll picks up the changed mp3 of the audio entry, and the next tap opens the new
        // url.
        live.getAsJsonObject("audio").addProperty("mp3", "b.mp3");
        TestSupport.idleUntil(() -> tapAudio(audio).equals("b.mp3"));
    }

    /** The url of the first entry that the player opens with, or "" when none opens. */
    private static String tapAudio(View audio) {
        // Each call taps once and consumes the next started activity, so repeated calls inside
        // idleUntil retry until the expected url appears.
        audio.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return started == null ? "" : ((List<AudioInfo>) started.getSerializableExtra(AudioPlayerForLiveActivity.EXTRA_AUDIO_LIST)).get(0).getUrl();
    }
}
