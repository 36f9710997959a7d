/*
 * Provides one shared popup that records microphone audio to an MPEG-4/AAC file in the activity's
 * cache folder. getPopupWindow wires a single button. The first tap calls start, which checks the
 * RECORD_AUDIO permission and prepares the recorder. The next tap computes the elapsed seconds,
 * calls stop, dismisses the popup and reports the file. recorder, file and startTime live on the
 * singleton and are shared by every popup it builds, and a non-null recorder means a recording is
 * running. Dismissing while recording stops the recorder and deletes the file.
 */
package com.zenvolio.core.media.view;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvolio.app3074.R;
import com.zenvolio.core.activity.SuperActivity;
import com.zenvolio.core.util.LogUtils;

import java.io.File;
import java.io.IOException;

/** Record pop (singleton): tap to record AAC, tap again to stop; dismiss discards; no start: noPermissionBack(). */
public class AudioRecordPopWindow {

    private static final String TAG = "AudioRecordPopWindow";

    public interface AudioRecordCompleteListener {
        /** time in seconds. */
        void onComplete(String absoluteFile, int time);
    }

    private static AudioRecordPopWindow instance;
    /**
     * Non-null exactly while recording; both the click and the dismiss handlers branch on it.
     */
    private MediaRecorder recorder;
    private File file;
    /**
     * Measured with elapsedRealtime, so changes to the wall clock do not affect the reported
     * duration.
     */
    private long startTime;

    private AudioRecordPopWindow() {
    }

    public static synchronized AudioRecordPopWindow getInstance() {
        if (instance == null) {
            instance = new AudioRecordPopWindow();
        }
        return instance;
    }

    /** The caller shows it. */
    public PopupWindow getPopupWindow(final Activity activity, final AudioRecordCompleteListener listener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_audio_record, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        final TextView tvRecord = (TextView) view.findViewById(R.id.tvRecord);
        tvRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recorder == null) {
                    if (start(activity)) {
                        tvRecord.setText("录音中，点击结束");
                    } else {
                        // start returns false both when the permission is missing and when
                        // recorder setup fails. Both cases close the popup and, for a
                        // SuperActivity, call noPermissionBack.
                        popupWindow.dismiss();
                        if (activity instanceof SuperActivity) {
                            ((SuperActivity) activity).noPermissionBack();
                        }
                    }
                } else {
                    // Integer division truncates: 2999 ms gives 2 seconds, and under one second
                    // gives 0.
                    int time = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
                    String path = file.getAbsolutePath();
                    // stop sets recorder to null before dismiss runs, so the dismiss listener
                    // treats this as finished and keeps the file.
                    stop();
                    popupWindow.dismiss();
                    listener.onComplete(path, time);
                }
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Reached with a live recorder only when the popup closes mid-recording, for
                // example by an outside touch or Back, since it is focusable.
                if (recorder != null) {
                    stop();
                    file.delete();
                }
            }
        });
        return popupWindow;
    }

    private boolean start(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        // getExternalCacheDir can return null when external storage is unavailable; the internal
        // cache is used then.
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        file = new File(dir, "audio_" + System.currentTimeMillis() + ".m4a");
        recorder = new MediaRecorder();
        try {
            file.createNewFile();
            // MediaRecorder needs source, format, encoder, output file, prepare and start in this
            // order. Breaking the order throws an IllegalStateException, which is caught below.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            startTime = SystemClock.elapsedRealtime();
            return true;
        } catch (IOException | RuntimeException e) {
            LogUtils.e(TAG, "start failed: " + e.getMessage());
            // Clearing recorder lets the next tap try start again.
            recorder.release();
            recorder = null;
            return false;
        }
    }

    private void stop() {
        try {
            // stop throws when almost no audio was captured. The error is logged and release still
            // runs, so the recorder is always freed.
            recorder.stop();
        } catch (RuntimeException e) {
            LogUtils.e(TAG, "stop failed: " + e.getMessage());
        }
        recorder.release();
        recorder = null;
    }
}
