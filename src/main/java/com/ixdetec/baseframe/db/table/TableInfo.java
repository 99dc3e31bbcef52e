/*
 * Caches one TableInfo per class in a static map, created on first request, to remember whether
 * CREATE TABLE has run for that class. get and resetAll synchronize on the class, but the checked
 * flag is read and written without that lock.
 */
package com.ixdetec.baseframe.db.table;

import java.util.HashMap;
import java.util.Map;

/** A bean class's table, and whether it is known to exist in the database already. */
public class TableInfo {
    private static final Map<Class<?>, TableInfo> tables = new HashMap<>();

    private final String tableName;
    private boolean tableChecked;

    private TableInfo(Class<?> clazz) {
        this.tableName = TableUtil.getTableName(clazz);
    }

    public static synchronized TableInfo get(Class<?> clazz) {
        TableInfo info = tables.get(clazz);
        if (info == null) {
            info = new TableInfo(clazz);
            tables.put(clazz, info);
        }
        return info;
    }

    /** Forgets which tables were checked (a new database file was opened). */
    public static synchronized void resetAll() {
        // Entries stay in the map and only their flags are cleared, so table names are not
        // computed again.
        for (TableInfo info : tables.values()) {
            info.tableChecked = false;
        }
    }

    public String getTableName() {
        return tableName;
    }

    public boolean isTableChecked() {
        return tableChecked;
    }

    public void setTableChecked(boolean tableChecked) {
        this.tableChecked = tableChecked;
    }
}
