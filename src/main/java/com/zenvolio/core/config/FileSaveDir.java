package com.zenvolio.core.config;

import android.os.Environment;

/**
 * 文件保存目录。
 */
public class FileSaveDir {

    /**
     * 图片保存目录：系统图片目录下的 zenvolio 目录，以分隔符结尾，可直接拼接文件名。
     */
    public static String SAVE_IMAGE = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/zenvolio/";
}
