/*
 * Started service that plays a list of AudioInfo one after another on a single static MediaPlayer,
 * created on first use and reset for each item. play() and toggle() send start commands: a list
 * command prepares the chosen item asynchronously, onPrepared starts it and onCompletion moves to
 * the next item. A toggle command pauses or resumes only once the current item is prepared. Every
 * change sends ACTION_MUSIC_PLAY_STATE through LocalBroadcastManager, and the static mediaPlayer
 * and currentAudio let screens and AudioUtils read the state directly; onDestroy releases the
 * player and clears that state.
 */
package com.zenvolio.core.audio.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.zenvolio.core.audio.bean.AudioInfo;
import com.zenvolio.core.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/** Plays an audio list in turn on the app's one MediaPlayer; every state change sends ACTION_MUSIC_PLAY_STATE. */
public class MusicService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private static final String TAG = "MusicService";

    public static final String ACTION_MUSIC_PLAY_STATE = "action_music_play_state";
    private static final String EXTRA_LIST = "list";
    private static final String EXTRA_INDEX = "index";
    private static final String EXTRA_TOGGLE = "toggle";

    /** Null until something plays. */
    public static MediaPlayer mediaPlayer;
    /**
     * Set as soon as an item is chosen, before it is prepared, and cleared in onDestroy.
     */
    private static AudioInfo currentAudio;
    /**
     * True only between onPrepared and the next play, error or destroy; toggle commands are
     * ignored while it is false, because pause and start are not valid before preparation.
     */
    private static boolean prepared;
    /**
     * Instance fields, unlike the player, so they last only as long as this service instance.
     */
    private List<AudioInfo> list;
    private int index;

    public static void play(Context context, ArrayList<AudioInfo> list, int index) {
        Intent intent = new Intent(context, MusicService.class);
        intent.putExtra(EXTRA_LIST, list);
        intent.putExtra(EXTRA_INDEX, index);
        context.startService(intent);
    }

    /** Pauses or resumes. */
    public static void toggle(Context context) {
        context.startService(new Intent(context, MusicService.class).putExtra(EXTRA_TOGGLE, true));
    }

    /** Playing or paused, else null. */
    public static AudioInfo getCurrentAudio() {
        return currentAudio;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A list command wins over a toggle in the same intent; a null intent does nothing.
        if (intent != null && intent.hasExtra(EXTRA_LIST)) {
            list = (List<AudioInfo>) intent.getSerializableExtra(EXTRA_LIST);
            play(intent.getIntExtra(EXTRA_INDEX, 0));
        } else if (intent != null && intent.getBooleanExtra(EXTRA_TOGGLE, false) && prepared) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            } else {
                mediaPlayer.start();
            }
            sendState();
        }
        // Not sticky: after killing the service the system does not recreate it unless start
        // commands are still waiting to be delivered.
        return START_NOT_STICKY;
    }

    private void play(int i) {
        index = i;
        // i must index the list, or list.get throws.
        currentAudio = list.get(i);
        prepared = false;
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            // reset returns the player to the idle state, the only state that accepts
            // setDataSource, so each new item reuses the same player.
            mediaPlayer.reset();
        }
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        try {
            mediaPlayer.setDataSource(currentAudio.getUrl());
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A failed source leaves prepared false, so the item never starts and toggles are
            // ignored until the next play.
            LogUtils.e(TAG, "play failed: " + e);
        }
        // Sent before anything plays, so screens switch to the not-playing button while the item
        // loads.
        sendState();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        mp.start();
        sendState();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Example: with three items and index 2 there is no next item, so playback stops after the
        // last one and only the state is broadcast.
        if (list != null && index + 1 < list.size()) {
            play(index + 1);
        } else {
            sendState();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogUtils.e(TAG, "error " + what + "/" + extra);
        prepared = false;
        sendState();
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    private void sendState() {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_MUSIC_PLAY_STATE));
    }

    @Override
    public void onDestroy() {
        // Released rather than reset because the service is ending; null lets a later play build a
        // new player.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        currentAudio = null;
        prepared = false;
        sendState();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
