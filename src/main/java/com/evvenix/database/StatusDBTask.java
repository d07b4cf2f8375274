/*
 * Records opened topic ids in a one-column SQLite table whose primary key is the id, and reads
 * them back as a map for a list of ids. Both methods go through helper, which keeps one open
 * helper per application context and builds a new one when that context changes. Database errors
 * are logged: a failed read leaves that id out of the map, and a failed write is lost.
 */
package com.evvenix.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evvenix.support.component.util.LogTool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The topics the user has opened, kept in a local database so that lists can mark them as read.
 */
public class StatusDBTask {
    private static final String TABLE = "topic_status";
    private static StatusHelper sHelper;

    /** True for each of the ids that was opened; the others are absent. */
    public static Map<String, Boolean> getTopicStatusMap(Context context, List<String> ids) {
        // Unopened ids get no entry, so map.get returns null for them, not false.
        Map<String, Boolean> map = new HashMap<>();
        // One query runs per id. A null list throws because the loop is outside the try, while a
        // null id fails inside the try and is only logged.
        for (String id : ids) {
            Cursor cursor = null;
            try {
                cursor = helper(context).getReadableDatabase().query(TABLE, new String[]{"topic_id"}, "topic_id = ?",
                        new String[]{id}, null, null, null);
                if (cursor.moveToFirst()) {
                    map.put(id, true);
                }
            } catch (Exception e) {
                LogTool.e("getTopicStatusMap failed: " + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return map;
    }

    public static void addTopicStatus(Context context, String id) {
        try {
            ContentValues values = new ContentValues();
            values.put("topic_id", id);
            // CONFLICT_IGNORE keeps the existing row when an id is added twice, so repeated adds
            // are harmless.
            helper(context).getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception e) {
            LogTool.e("addTopicStatus failed: " + e.getMessage());
        }
    }

    private static synchronized StatusHelper helper(Context context) {
        // Only the passed context is used here, and the helper is rebuilt when its application
        // context differs from the one held.
        Context app = context.getApplicationContext();
        if (sHelper == null || sHelper.mContext != app) {
            sHelper = new StatusHelper(app);
        }
        return sHelper;
    }

    private static class StatusHelper extends SQLiteOpenHelper {
        final Context mContext;

        StatusHelper(Context context) {
            super(context, "topic_status.db", null, 1);
            mContext = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The table has no time column, so an id stays marked as opened for as long as the
            // database file exists.
            db.execSQL("CREATE TABLE " + TABLE + " (topic_id TEXT PRIMARY KEY)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
