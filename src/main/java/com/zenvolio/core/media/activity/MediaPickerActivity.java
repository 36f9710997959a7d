/*
 * Lists image or video files found by recursively scanning public external storage folders and
 * returns the chosen ones as an activity result. newIntent carries the mode and the limit.
 * onCreate reads them and fills paths through collect, first from the mode's own folder and then
 * from DCIM, then shows the file names in a ListView whose positions match paths one to one. The
 * item listener enforces maxCount. The app-bar right button builds the result intent from the
 * checked positions and finishes.
 */
package com.zenvolio.core.media.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenvolio.app3074.R;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.util.BaseUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Picks images (Pictures, DCIM) or a video (Movies, DCIM) on the device; see BaseUtils for the results. */
public class MediaPickerActivity extends AppBarActivity {

    /**
     * Matched against the lowercased file name, so ".JPG" counts as well.
     */
    private static final String[] IMAGE_EXTS = {".jpg", ".jpeg", ".png", ".webp"};
    private static final String[] VIDEO_EXTS = {".mp4", ".3gp", ".mkv"};

    private ListView listView;
    /**
     * Absolute paths in scan order; list position i is paths.get(i), and onAppBarRightClick relies
     * on this.
     */
    private List<String> paths = new ArrayList<>();
    private boolean video;
    private int maxCount;

    public static Intent newIntent(Context context, boolean video, int maxCount) {
        Intent intent = new Intent(context, MediaPickerActivity.class);
        intent.putExtra("video", video);
        intent.putExtra("max_count", maxCount);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        video = getIntent().getBooleanExtra("video", false);
        // Falls back to 1 when the intent has no limit.
        maxCount = getIntent().getIntExtra("max_count", 1);
        setContentView(R.layout.activity_media_picker);
        setAppBarTitle(video ? "选择视频" : "选择图片");
        setAppBarRightText("完成");
        // Movies or Pictures is scanned first and DCIM second, so matches from the mode's own
        // folder come first in the list.
        String[] exts = video ? VIDEO_EXTS : IMAGE_EXTS;
        collect(Environment.getExternalStoragePublicDirectory(
                video ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES), exts);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), exts);
        List<String> names = new ArrayList<>();
        for (String path : paths) {
            names.add(new File(path).getName());
        }
        listView = (ListView) findViewById(R.id.listView);
        // Video allows one choice and images allow several, matching the row layouts below.
        listView.setChoiceMode(video ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, video ? android.R.layout.simple_list_item_single_choice
                : android.R.layout.simple_list_item_multiple_choice, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is already checked when this runs. With maxCount 3, a fourth tap makes
                // the count 4 and that item is unchecked again. In single-choice mode the count
                // stays at 1.
                if (listView.getCheckedItemCount() > maxCount) {
                    listView.setItemChecked(position, false);
                    BaseUtils.showToast(MediaPickerActivity.this, "最多选择" + maxCount + "张");
                }
            }
        });
        if (paths.isEmpty()) {
            BaseUtils.showToast(this, video ? "没有找到视频" : "没有找到图片");
        }
    }

    private void collect(File dir, String[] exts) {
        File[] files = dir.listFiles();
        // listFiles returns null for a missing or unreadable folder; that folder is skipped.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, exts);
            } else {
                // There is no break after a match. None of the extensions in one array ends with
                // another, so each file is added at most once.
                for (String ext : exts) {
                    if (file.getName().toLowerCase().endsWith(ext)) {
                        paths.add(file.getAbsolutePath());
                    }
                }
            }
        }
    }

    @Override
    public void onAppBarRightClick() {
        super.onAppBarRightClick();
        List<String> checked = new ArrayList<>();
        SparseBooleanArray positions = listView.getCheckedItemPositions();
        for (int i = 0; i < paths.size(); i++) {
            // Unchecked or never-touched positions read as false.
            if (positions.get(i)) {
                checked.add(paths.get(i));
            }
        }
        if (checked.isEmpty()) {
            BaseUtils.showToast(this, video ? "请选择视频" : "请选择图片");
            return;
        }
        Intent data = new Intent();
        if (video) {
            // Single-choice mode leaves at most one checked item, so the first one is the
            // selection.
            data.putExtra("extra_video_path", checked.get(0));
            data.putExtra("extra_video_time", getDuration(checked.get(0)));
        } else {
            // Images come back in list order, not in the order they were tapped.
            data.putExtra("extra_multiple_images_path", checked.toArray(new String[checked.size()]));
        }
        setResult(RESULT_OK, data);
        finish();
    }

    /** Seconds; 0 when unreadable. */
    private static int getDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Metadata gives milliseconds, truncated to seconds: "125400" gives 125.
            return ms == null ? 0 : (int) (Long.parseLong(ms) / 1000);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            // Release runs on every path, including after parse or data-source failures.
            try {
                retriever.release();
            } catch (Exception e) {
                // does not change the result
            }
        }
    }
}
