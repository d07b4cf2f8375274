/*
 * Caches reply text in a SQLite table keyed by cache_key, with saved_at holding the save time in
 * epoch milliseconds. Saving replaces any row under the same key and stamps it with the current
 * time. Reading filters on that stamp, so a caller can ask only for replies younger than a number
 * of seconds, or for a reply of any age. Each call goes through helper, which keeps one open
 * helper for the current app context and builds a new one when that context changes. Database
 * errors are logged and turned into null or a no-op.
 */
package com.evvenix.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evvenix.AppContext;
import com.evvenix.support.component.util.LogTool;

/**
 * The cache of server replies: one row per key with the reply text and the time it was saved.
 * The database lives on the app context; the context arguments are only a fallback.
 */
public class NetCacheDBTask {
    private static final String DB_NAME = "net_cache.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "net_cache";
    private static final String COL_KEY = "cache_key";
    private static final String COL_JSON = "json";
    private static final String COL_SAVED_AT = "saved_at";

    /**
     * Shared by all calls and replaced only inside the synchronized helper method.
     */
    private static CacheHelper sHelper;

    /** The reply saved under the key within the last seconds, else null. */
    public static String getCache(String key, int seconds, Context context) {
        // Zero or negative seconds means no reply is fresh enough, so the database is not read.
        if (seconds <= 0) {
            return null;
        }
        // The cut-off is now minus the age in milliseconds: with seconds 60 and now 1,000,000 it
        // is 940,000, and only rows with saved_at of 940,000 or more match. The 1000L keeps the
        // product in long, so a large seconds value does not overflow int.
        return query(key, System.currentTimeMillis() - seconds * 1000L, context);
    }

    /** The reply saved under the key, of any age, else null. */
    public static String getCache(String key, Context context) {
        // Long.MIN_VALUE as the cut-off is at or below every saved_at, so a row of any age passes.
        return query(key, Long.MIN_VALUE, context);
    }

    public static void saveCache(String key, String json, Context context) {
        try {
            ContentValues values = new ContentValues();
            values.put(COL_KEY, key);
            values.put(COL_JSON, json);
            values.put(COL_SAVED_AT, System.currentTimeMillis());
            // cache_key is the primary key, so CONFLICT_REPLACE overwrites the old row and resets
            // its saved_at, which makes a re-saved reply fresh again.
            helper(context).getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            LogTool.e("saveCache failed: " + e.getMessage());
        }
    }

    public static void deleteCache(String key, Context context) {
        try {
            helper(context).getWritableDatabase().delete(TABLE, COL_KEY + " = ?", new String[]{key});
        } catch (Exception e) {
            LogTool.e("deleteCache failed: " + e.getMessage());
        }
    }

    private static String query(String key, long savedSince, Context context) {
        // A null key returns null without querying.
        if (key == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            // The cut-off is bound as text, but because saved_at has INTEGER affinity SQLite
            // converts it, so the ≥ comparison is numeric.
            cursor = helper(context).getReadableDatabase().query(TABLE, new String[]{COL_JSON},
                    COL_KEY + " = ? AND " + COL_SAVED_AT + " >= ?", new String[]{key, String.valueOf(savedSince)},
                    null, null, null);
            // The key is unique, so at most one row matches; no row, or a row that is too old,
            // gives null.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (Exception e) {
            LogTool.e("getCache failed: " + e.getMessage());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** One helper per app; a new app (as in each test) gets a new one. */
    private static synchronized CacheHelper helper(Context context) {
        // The app from AppContext takes precedence; the passed context's application context is
        // used only while none is set.
        Context app = AppContext.getInstance().getApp();
        if (app == null) {
            app = context.getApplicationContext();
        }
        // Identity comparison builds a new helper when the app object changes, so the helper never
        // belongs to an app that has gone.
        if (sHelper == null || sHelper.app != app) {
            sHelper = new CacheHelper(app);
        }
        return sHelper;
    }

    private static class CacheHelper extends SQLiteOpenHelper {
        final Context app;

        CacheHelper(Context app) {
            super(app, DB_NAME, null, DB_VERSION);
            this.app = app;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (" + COL_KEY + " TEXT PRIMARY KEY, "
                    + COL_JSON + " TEXT, " + COL_SAVED_AT + " INTEGER)");
        }

        /**
         * Empty, so raising DB_VERSION leaves the existing table as it is.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
