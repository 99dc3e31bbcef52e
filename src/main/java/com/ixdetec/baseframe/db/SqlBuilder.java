/*
 * Derives a table's columns from a class by reflection and builds its CREATE statement. DataStore
 * uses the same column list to write, read and find the id, so both sides always see the same set.
 * Fields are gathered from the class upward, stopping before Object, with subclass fields first.
 */
package com.ixdetec.baseframe.db;

import com.ixdetec.baseframe.db.table.TableUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The columns of a bean class (every instance field of a plain type, up its class chain; the
 * field {@code id} is the key) and the SQL that creates its table.
 */
public class SqlBuilder {

    /**
     * The field name treated as the key; matched exactly, including case.
     */
    static final String ID = "id";

    static List<Field> getColumns(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Static, transient and synthetic fields are never columns, and fields of types
                // sqlType rejects are left out without notice.
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                if (sqlType(field.getType()) != null) {
                    // Made accessible here so that DataStore's get and set work on private fields.
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class || type == short.class || type == Short.class
                || type == Date.class) {
            // Booleans and Dates share INTEGER because DataStore stores them as 1/0 and as epoch
            // milliseconds.
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        return null;
    }

    public static String getCreateTableSql(Class<?> clazz) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(TableUtil.getTableName(clazz)).append(" (");
        boolean hasId = false;
        List<String> columns = new ArrayList<>();
        for (Field field : getColumns(clazz)) {
            if (ID.equals(field.getName())) {
                hasId = true;
            } else {
                columns.add(field.getName() + " " + sqlType(field.getType()));
            }
        }
        // Without an id field the table gets a key column _rowid that no field maps to. Example:
        // fields id, name (String) and score (double) give (id INTEGER PRIMARY KEY AUTOINCREMENT,
        // name TEXT, score REAL).
        sql.append(hasId ? ID + " INTEGER PRIMARY KEY AUTOINCREMENT" : "_rowid INTEGER PRIMARY KEY AUTOINCREMENT");
        for (String column : columns) {
            sql.append(", ").append(column);
        }
        return sql.append(")").toString();
    }
}
