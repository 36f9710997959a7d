package com.zenvolio.core.database.handler;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.zenvolio.core.database.DatabaseHelper;

/**
 * 通用数据库操作：记录服务器地址与本地文件路径的对应关系，已上传的文件可直接使用本地副本。
 */
public class CommonHandler {

    /**
     * 保存服务器地址 remotePath 对应的本地文件 localPath（同一地址再次保存时覆盖）。可在后台线程调用。
     */
    public static synchronized void setupServerUrlLocalPathRelationship(String remotePath, String localPath) {
        ContentValues values = new ContentValues();
        values.put("remote_path", remotePath);
        values.put("local_path", localPath);
        DatabaseHelper.getDatabase().insertWithOnConflict(DatabaseHelper.TABLE_SERVER_URL_LOCAL_PATH, null,
                values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
