/*
 * Runs on any version change and ignores both version numbers: the two migrations always run,
 * package table first, whatever the old version was.
 */
package com.ixdetec.bqmmsdk.core;

import android.database.sqlite.SQLiteDatabase;

import com.ixdetec.baseframe.db.DataStore;

/** Brings an older SDK database up to date: the package and event tables get their new columns. */
class DbUpgradeListener implements DataStore.UpgradeListener {

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        EmojiStore.migratePackageTable(db);
        EmojiStore.migrateEventTable(db);
    }
}
