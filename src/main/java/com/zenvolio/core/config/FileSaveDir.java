package com.zenvolio.core.config;

import android.os.Environment;

/** Where files are saved. */
public class FileSaveDir {

    /** Pictures/zenvolio/, ending in a separator. */
    public static String SAVE_IMAGE = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/zenvolio/";
}
