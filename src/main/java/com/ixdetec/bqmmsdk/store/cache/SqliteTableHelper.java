/*
 * Adds columns to the table mapped from an entity class when they are not yet present. createTable
 * builds a statement from decoded fragments, the class's table name and the column name, and runs
 * it only when hasColumn reports the name absent. hasColumn first makes sure the table exists,
 * creating it from the class if needed. It then reads a text column from the first row of a query
 * on that table and checks whether that text contains the column name.
 */
package com.ixdetec.bqmmsdk.store.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixdetec.baseframe.db.SqlBuilder;
import com.ixdetec.baseframe.db.table.TableInfo;
import com.ixdetec.baseframe.db.table.TableUtil;

import util.text.StringDecoder;

public class SqliteTableHelper {
	public static void createTables(SQLiteDatabase db, Class c, String[] columnNames) {
		for (String columnName : columnNames) {
			createTable(db, c, columnName);
		}
	}
	
	public static void createTable(SQLiteDatabase db, Class c, String columName) {
		StringBuilder sql = new StringBuilder();
		sql.append(StringDecoder.decode("")).append(TableUtil.getTableName(c));
		sql.append(StringDecoder.decode("")).append(columName);
		if (!hasColumn(db, columName, c)) {
			db.execSQL(sql.toString());
		}
	}
	
	private static boolean hasColumn(SQLiteDatabase db, String columName, Class<?> clazz) {
		ensureTable(clazz, db);
		final String sql = StringDecoder.decode("");
		Cursor cursor =  null;
		try {
			cursor = db.rawQuery(String.format(sql, TableUtil.getTableName(clazz)), null);
			String tableSql = null;
			if (cursor != null && cursor.moveToFirst()) {
				tableSql = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
			}
			
			// The check is a plain substring match, so for example "id" counts as present inside
			// "guid". A query that returns no row gives false.
			return tableSql != null && tableSql.contains(columName);
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}
	
	private static void ensureTable(Class<?> clazz, SQLiteDatabase db) {
		if (!tableExists(TableInfo.get(clazz), db)) {
			db.execSQL(SqlBuilder.getCreateTableSql(clazz));
		}
	}
	
	private static boolean tableExists(TableInfo table, SQLiteDatabase db) {
		// The result is cached on the TableInfo once the table is found, so later calls skip the
		// query. A query error is printed and treated as a missing table, which makes ensureTable
		// run the create statement.
		if (table.isTableChecked())
			return true;
		
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(StringDecoder.decode("") + table.getTableName() + StringDecoder.decode(""), null);
			if (cursor != null && cursor.moveToNext() && cursor.getInt(0) > 0) {
				table.setTableChecked(true);
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return false;
	}
}
