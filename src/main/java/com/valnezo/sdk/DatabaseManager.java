/*
 * Builds one CacheDatabaseHelper for the whole process on first use and hands out its database. It
 * takes the context and app id set at that moment and keeps them afterwards, so it should follow
 * ValnezoSdkCore.init.
 */
package com.valnezo.sdk;

import android.database.sqlite.SQLiteDatabase;

import com.valnezo.cache.CacheDatabaseHelper;

/** The SDK's own SQLite database (the synced lists), opened once for the app's id. */
public class DatabaseManager {
    private static CacheDatabaseHelper helper;

    /**
     * Synchronized so that two threads cannot each build a helper.
     */
    private static synchronized CacheDatabaseHelper helper() {
        if (helper == null) {
            helper = new CacheDatabaseHelper(EmojiDecryptor.getContext(), ValnezoSdkCore.appId);
        }
        return helper;
    }

    public static SQLiteDatabase getWritableDatabase() {
        return helper().getWritableDatabase();
    }

    public static SQLiteDatabase getReadableDatabase() {
        return helper().getWritableDatabase();
    }
}
