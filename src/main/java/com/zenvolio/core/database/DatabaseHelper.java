/*
 * SQLiteOpenHelper for the local zenvolio.db at schema version 1, holding the shopping
 * conversation table and a table mapping a remote file path to its local path. getDatabase hands
 * out a writable database from one helper bound to the current application context.
 */
package com.zenvolio.core.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenvolio.core.BaseApplication;

/** The app's local database zenvolio.db and its tables. */
public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String TABLE_BUSINESS_CONVERSATION = "business_message_conversation";
    public static final String TABLE_SERVER_URL_LOCAL_PATH = "server_url_local_path";

    private static DatabaseHelper instance;
    private final Context context;

    private DatabaseHelper(Context context) {
        super(context, "zenvolio.db", null, 1);
        this.context = context;
    }

    /** One helper per application instance. */
    public static synchronized SQLiteDatabase getDatabase() {
        Context context = BaseApplication.getContext();
        // A different context object from BaseApplication replaces the helper, so the helper never
        // outlives the application context it was made with.
        if (instance == null || instance.context != context) {
            instance = new DatabaseHelper(context);
        }
        // The first call may create the file, which runs onCreate.
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is the text key "rid_syscode"; remote_path is the key that lets CommonHandler's
        // CONFLICT_REPLACE overwrite an earlier row for the same URL.
        db.execSQL("CREATE TABLE " + TABLE_BUSINESS_CONVERSATION + " (id TEXT PRIMARY KEY, syscode INTEGER,"
                + " unread_number INTEGER, name TEXT, rid INTEGER, latest_msg_time INTEGER, latest_msg_desc TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_SERVER_URL_LOCAL_PATH + " (remote_path TEXT PRIMARY KEY, local_path TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
