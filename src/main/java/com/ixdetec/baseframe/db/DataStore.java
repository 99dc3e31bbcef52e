/*
 * Maps bean objects to SQLite rows through one open helper that the whole process shares. create
 * and every db() call start that helper at version 1 if init was never called. init replaces the
 * helper and clears the table-checked flags in TableInfo. Each public operation first calls
 * ensureTable, which runs SqlBuilder's CREATE TABLE IF NOT EXISTS once per class for each helper.
 * It then reads or writes through ContentValues built from the columns SqlBuilder finds by
 * reflection. Rows are matched to beans by the id field, and the store itself keeps only a
 * Context.
 */
package com.ixdetec.baseframe.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixdetec.baseframe.db.table.TableInfo;
import com.ixdetec.baseframe.db.table.TableUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A small object store over SQLite: each bean class has a table of its plain fields (see
 * {@link SqlBuilder}), made when first used. Conditions and orderings are SQL fragments.
 */
public class DataStore {

    /** Told when the database file is older than the version given to {@link #init}. */
    public interface UpgradeListener {
        void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    private static final String DB_NAME = "sdk_store.db";
    /**
     * Shared by every DataStore instance and guarded by the DataStore class lock, which the static
     * synchronized methods and db() both take.
     */
    private static Helper helper;

    private final Context context;

    private static class Helper extends SQLiteOpenHelper {
        private final UpgradeListener listener;

        Helper(Context context, int version, UpgradeListener listener) {
            super(context, DB_NAME, null, version);
            this.listener = listener;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // tables are made when each class is first used
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Without a listener an upgrade does nothing. Existing tables keep their columns,
            // because the later CREATE TABLE IF NOT EXISTS skips a table that already exists.
            if (listener != null) {
                listener.onUpgrade(db, oldVersion, newVersion);
            }
        }
    }

    private DataStore(Context context) {
        this.context = context;
    }

    /** The database of the helper in force (a later {@link #init} replaces it; the stores made before follow). */
    private SQLiteDatabase db() {
        // Takes the same class lock as the static synchronized init and create, so a concurrent
        // init cannot swap the helper between the null check and getWritableDatabase.
        synchronized (DataStore.class) {
            if (helper == null) {
                init(context, 1, null);
            }
            return helper.getWritableDatabase();
        }
    }

    /**
     * Closes any previous helper before replacing it. It uses the application context so no
     * Activity is held. It resets every checked flag, because those tables were checked against
     * the old helper.
     */
    public static synchronized void init(Context context, int version, UpgradeListener listener) {
        if (helper != null) {
            helper.close();
        }
        helper = new Helper(context.getApplicationContext(), version, listener);
        TableInfo.resetAll();
    }

    public static synchronized DataStore create(Context context) {
        if (helper == null) {
            init(context, 1, null);
        }
        return new DataStore(context.getApplicationContext());
    }

    /**
     * The flag is set only after execSQL returns, so a failed CREATE is tried again on the next
     * call.
     */
    private void ensureTable(Class<?> clazz) {
        TableInfo info = TableInfo.get(clazz);
        if (!info.isTableChecked()) {
            db().execSQL(SqlBuilder.getCreateTableSql(clazz));
            info.setTableChecked(true);
        }
    }

    private static Field idField(Class<?> clazz) {
        for (Field field : SqlBuilder.getColumns(clazz)) {
            if (SqlBuilder.ID.equals(field.getName())) {
                return field;
            }
        }
        return null;
    }

    /**
     * Skips id, so SQLite assigns it on insert and update leaves it unchanged. Dates become epoch
     * milliseconds, booleans 1 or 0, Float and Double become REAL and other numbers long. For
     * example, a Boolean true and a Date of 1000 ms store 1 and 1000. The last toString branch
     * serves String, the only other type getColumns admits.
     */
    private static ContentValues toValues(Object bean) {
        ContentValues values = new ContentValues();
        for (Field field : SqlBuilder.getColumns(bean.getClass())) {
            if (SqlBuilder.ID.equals(field.getName())) {
                continue;
            }
            try {
                Object value = field.get(bean);
                String name = field.getName();
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Date) {
                    values.put(name, ((Date) value).getTime());
                } else if (value instanceof Boolean) {
                    values.put(name, ((Boolean) value) ? 1 : 0);
                } else if (value instanceof Number) {
                    if (value instanceof Float || value instanceof Double) {
                        values.put(name, ((Number) value).doubleValue());
                    } else {
                        values.put(name, ((Number) value).longValue());
                    }
                } else {
                    values.put(name, value.toString());
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return values;
    }

    private static void setField(Object bean, Field field, Cursor cursor, int index) throws IllegalAccessException {
        // A NULL column leaves a primitive field at whatever the constructor set, since null
        // cannot be stored in it.
        if (cursor.isNull(index)) {
            if (!field.getType().isPrimitive()) {
                field.set(bean, null);
            }
            return;
        }
        Class<?> type = field.getType();
        if (type == String.class) {
            field.set(bean, cursor.getString(index));
        } else if (type == int.class || type == Integer.class) {
            field.set(bean, cursor.getInt(index));
        } else if (type == long.class || type == Long.class) {
            field.set(bean, cursor.getLong(index));
        } else if (type == short.class || type == Short.class) {
            field.set(bean, cursor.getShort(index));
        } else if (type == boolean.class || type == Boolean.class) {
            field.set(bean, cursor.getInt(index) != 0);
        } else if (type == float.class || type == Float.class) {
            field.set(bean, cursor.getFloat(index));
        } else if (type == double.class || type == Double.class) {
            field.set(bean, cursor.getDouble(index));
        } else if (type == Date.class) {
            // Reads back the epoch milliseconds that toValues wrote.
            field.set(bean, new Date(cursor.getLong(index)));
        }
    }

    /**
     * The bean class needs a no-argument constructor that newInstance can reach. Columns absent
     * from the cursor are skipped. Any exception, including a bad where or orderBy fragment, is
     * printed and the beans read so far are returned, so an error looks like a short or empty
     * list.
     */
    private <T> List<T> query(Class<T> clazz, String where, String orderBy, String limit) {
        ensureTable(clazz);
        List<T> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db().query(TableUtil.getTableName(clazz), null, where, null, null, null, orderBy, limit);
            List<Field> fields = SqlBuilder.getColumns(clazz);
            while (cursor.moveToNext()) {
                T bean = clazz.newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0) {
                        setField(bean, field, cursor, index);
                    }
                }
                result.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Always inserts. A bean whose id is already set still gets a new row, since id is left out of
     * the values. On success the new rowid is written back to the id field, cast to int for id
     * types other than long or Long.
     */
    public void save(Object bean) {
        ensureTable(bean.getClass());
        long rowId = db().insert(TableUtil.getTableName(bean.getClass()), null, toValues(bean));
        Field id = idField(bean.getClass());
        // insert returns -1 on failure, and the bean then keeps its old id.
        if (id != null && rowId != -1) {
            try {
                if (id.getType() == long.class || id.getType() == Long.class) {
                    id.set(bean, rowId);
                } else {
                    id.set(bean, (int) rowId);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Every save runs inside one transaction. If one throws, setTransactionSuccessful is never
     * reached and endTransaction rolls back the whole batch. An insert that fails by returning -1
     * does not throw, so it does not roll back the batch.
     */
    public void saveAll(List<?> beans) {
        db().beginTransaction();
        try {
            for (Object bean : beans) {
                save(bean);
            }
            db().setTransactionSuccessful();
        } finally {
            db().endTransaction();
        }
    }

    /**
     * The id goes in as a string bind argument. An Integer or Long id that is null becomes the
     * text null, which matches no row.
     */
    private String[] idArgs(Object bean) {
        Field id = idField(bean.getClass());
        if (id == null) {
            throw new IllegalArgumentException(bean.getClass().getName() + " has no id field");
        }
        try {
            return new String[]{String.valueOf(id.get(bean))};
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public void update(Object bean) {
        ensureTable(bean.getClass());
        // Writes every column except id to the row whose id equals the bean's; if no row has that
        // id, nothing changes.
        db().update(TableUtil.getTableName(bean.getClass()), toValues(bean), SqlBuilder.ID + "=?", idArgs(bean));
    }

    public void delete(Object bean) {
        ensureTable(bean.getClass());
        db().delete(TableUtil.getTableName(bean.getClass()), SqlBuilder.ID + "=?", idArgs(bean));
    }

    /**
     * A null where deletes every row of the table. Errors from the fragment are printed, not
     * thrown.
     */
    public void deleteByWhere(Class<?> clazz, String where) {
        ensureTable(clazz);
        try {
            db().delete(TableUtil.getTableName(clazz), where, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Deletes the first {@code count} rows (oldest first). */
    public void deleteTop(Class<?> clazz, int count) {
        ensureTable(clazz);
        String table = TableUtil.getTableName(clazz);
        // The count is bound as a parameter, so count 3 deletes the three rows with the smallest
        // rowids. With AUTOINCREMENT, rowids are never reused, so smallest means oldest.
        db().delete(table, "rowid IN (SELECT rowid FROM " + table + " ORDER BY rowid LIMIT ?)",
                new String[]{String.valueOf(count)});
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return query(clazz, null, null, null);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String where) {
        return query(clazz, where, null, null);
    }

    public <T> List<T> findAllOrderBy(Class<T> clazz, String orderBy) {
        return query(clazz, null, orderBy, null);
    }

    /** The first {@code count} rows (oldest first). */
    public <T> List<T> findTop(Class<T> clazz, int count) {
        // The limit is passed as text, so count 5 gives ORDER BY rowid LIMIT 5.
        return query(clazz, null, "rowid", String.valueOf(count));
    }

    public long count(Class<?> clazz) {
        ensureTable(clazz);
        Cursor cursor = db().rawQuery("SELECT COUNT(*) FROM " + TableUtil.getTableName(clazz), null);
        try {
            // COUNT(*) always yields one row; the moveToFirst check returns 0 if it does not.
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }
}
