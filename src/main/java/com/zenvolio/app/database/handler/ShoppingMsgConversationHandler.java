/*
 * Reads and writes rows of the business conversation table through DatabaseHelper's shared
 * database. The getter finds one row by syscode and rid and copies its columns into a
 * BusinessMessageConversation, and saveOrReplace writes the same seven columns back. The two
 * methods use the same column names, so a column added to one must be added to the other.
 */
package com.zenvolio.app.database.handler;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenvolio.core.database.DatabaseHelper;
import com.zenvolio.core.database.bean.BusinessMessageConversation;

/** Shopping system-message conversations, one per syscode and role, in the local database. */
public class ShoppingMsgConversationHandler {

    /** The saved conversation, or null; may run off the main thread. */
    public static BusinessMessageConversation getBusinessMessageConversationByTypeAndRid(int syscode, long rid) {
        // The order of this projection fixes the cursor indexes 0 to 6 read below, so reordering
        // it shifts every getter; if several rows match, only the first is read.
        Cursor cursor = DatabaseHelper.getDatabase().query(DatabaseHelper.TABLE_BUSINESS_CONVERSATION,
                new String[]{"id", "syscode", "unread_number", "name", "rid", "latest_msg_time", "latest_msg_desc"},
                "syscode=? AND rid=?", new String[]{String.valueOf(syscode), String.valueOf(rid)}, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            BusinessMessageConversation conversation = new BusinessMessageConversation();
            conversation.setId(cursor.getString(0));
            conversation.setSyscode(cursor.getInt(1));
            conversation.setUnreadNumber(cursor.getInt(2));
            conversation.setName(cursor.getString(3));
            conversation.setRid(cursor.getLong(4));
            conversation.setLatestMsgTime(cursor.getLong(5));
            conversation.setLatestMsgDesc(cursor.getString(6));
            return conversation;
        } finally {
            cursor.close();
        }
    }

    public static void saveOrReplace(BusinessMessageConversation conversation) {
        ContentValues values = new ContentValues();
        values.put("id", conversation.getId());
        values.put("syscode", conversation.getSyscode());
        values.put("unread_number", conversation.getUnreadNumber());
        values.put("name", conversation.getName());
        values.put("rid", conversation.getRid());
        values.put("latest_msg_time", conversation.getLatestMsgTime());
        values.put("latest_msg_desc", conversation.getLatestMsgDesc());
        // replace() does SQLite INSERT OR REPLACE: a row that conflicts on a unique or primary key
        // is deleted and a new one inserted, rather than updated in place.
        DatabaseHelper.getDatabase().replace(DatabaseHelper.TABLE_BUSINESS_CONVERSATION, null, values);
    }
}
