/*
 * Lazily opens one read-write SQLite database, creating its directory and file as needed, and
 * brings the stored schema version to the required one by calling subclass hooks inside a single
 * transaction. getWritableDatabase and close both synchronize on the helper, and the opened handle
 * is cached in a field and reused while it stays open and writable. An opening flag rejects a
 * nested open, such as a hook calling getWritableDatabase, and a close that happens during an
 * open.
 */
package com.valnezo.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import util.text.StringDecoder;

import java.io.File;

public abstract class DatabaseHelper {
    private static final String TAG = DatabaseHelper.class.getSimpleName();

    private final File file;
    private final int version;
    private final String name;
    private final SQLiteDatabase.CursorFactory factory;

    private SQLiteDatabase database;
    private boolean opening;

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // Version 0 is what a new database reports, so only versions of 1 or more can be required.
        if (version < 1) throw new IllegalArgumentException(StringDecoder.decode("") + version);
        file = context.getDatabasePath(name);
        this.name = name;
        this.factory = factory;
        this.version = version;
    }

    private static void makeReadableWritable(File dbFile) {
        // The second argument makes these permissions apply to the file's owner only.
        dbFile.setReadable(true, true);
        dbFile.setWritable(true, true);
    }

    abstract public void onCreate(SQLiteDatabase db);
    abstract public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public SQLiteDatabase getWritableDatabase()
    {
        synchronized (this) {
            return openDatabase();
        }
    }

    synchronized public void close() {
        if (opening) {
            throw new IllegalStateException(StringDecoder.decode(""));
        }
        if (database != null && database.isOpen()) {
            database.close();
            database = null;
        }
    }

    private SQLiteDatabase openDatabase() {
        // A cached handle is reused only if it is open and writable; a closed one is dropped, and
        // a read-only one is closed so that a fresh read-write handle replaces it.
        if (database != null) {
            if (!database.isOpen()) {
                database = null;
            } else if (!database.isReadOnly()) {
                return database;
            } else {
                database.close();
                database = null;
            }
        }
        // Set while a hook is running, so a nested open from inside onCreate or onUpgrade fails
        // here instead of recursing.
        if (opening) {
            throw new IllegalStateException(StringDecoder.decode(""));
        }
        SQLiteDatabase db = null;
        try {
            opening = true;
            // A null name gives an in-memory database with no backing file.
            if (name == null) {
                db = SQLiteDatabase.create(null);
            } else {
                final File parent = file.getParentFile();
                // Fails when the parent is not a directory and cannot be created.
                if ((!parent.isDirectory()) && !parent.mkdirs()) {
                    throw new SQLiteException(StringDecoder.decode(""));
                }
                db = SQLiteDatabase.openDatabase(file.getPath(), factory,
                        SQLiteDatabase.OPEN_READWRITE
                                | SQLiteDatabase.NO_LOCALIZED_COLLATORS
                                | SQLiteDatabase.CREATE_IF_NECESSARY);
                makeReadableWritable(file);
            }
            int version = db.getVersion();
            // For example, stored 0 runs onCreate, and stored 1 with required 2 runs onUpgrade(db,
            // 1, 2); a stored version above the required one runs neither hook but is still
            // overwritten.
            if (version != this.version) {
                if (db.isReadOnly()) {
                    throw new SQLiteException(StringDecoder.decode("")
                            + db.getVersion() + StringDecoder.decode("") + this.version
                            + StringDecoder.decode("") + name);
                }
                db.beginTransaction();
                try {
                    if (version == 0) {
                        onCreate(db);
                    } else if (version < this.version) {
                        onUpgrade(db, version, this.version);
                    }
                    // The version is written inside the transaction, so a failing hook leaves the
                    // old version in place for the next attempt.
                    db.setVersion(this.version);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
            if (db.isReadOnly()) {
                Log.w(TAG, StringDecoder.decode("") + name + StringDecoder.decode(""));
            }
            database = db;
            return db;
        } finally {
            opening = false;
            // The new handle is closed only when an exception skipped the assignment to database;
            // a successful open keeps it cached. The flag is cleared even on failure.
            if (db != null && db != database) {
                db.close();
            }
        }
    }
}
