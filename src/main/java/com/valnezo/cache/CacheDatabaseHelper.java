/*
 * Defines a version-1 database helper whose file name comes from the given name, with a fallback
 * for a null name, and whose schema is created by two SQL statements.
 */
package com.valnezo.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import util.text.StringDecoder;

public class CacheDatabaseHelper extends DatabaseHelper {
    private String name;
    
	public CacheDatabaseHelper(Context context, String name) {
		super(context, name == null ? StringDecoder.decode("") : name + StringDecoder.decode(""), null, 1);
		this.name = name;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Both statements run inside the base class's version transaction, so if either fails,
		// both roll back and the stored version stays at 0.
		db.execSQL(StringDecoder.decode(""));
		db.execSQL(StringDecoder.decode(""));
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
}
