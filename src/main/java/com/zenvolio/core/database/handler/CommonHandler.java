package com.zenvolio.core.database.handler;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.zenvolio.core.database.DatabaseHelper;

/** Remembers the local file behind an uploaded file's remote URL. */
public class CommonHandler {

    /** Replaces an earlier entry for the URL; may run off the main thread. */
    public static synchronized void setupServerUrlLocalPathRelationship(String remotePath, String localPath) {
        ContentValues values = new ContentValues();
        values.put("remote_path", remotePath);
        values.put("local_path", localPath);
        DatabaseHelper.getDatabase().insertWithOnConflict(DatabaseHelper.TABLE_SERVER_URL_LOCAL_PATH, null,
                values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
