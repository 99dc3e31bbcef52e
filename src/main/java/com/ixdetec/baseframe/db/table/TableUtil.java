/*
 * For example, class com.a.Bean maps to table com_a_Bean; a nested class keeps its $.
 */
package com.ixdetec.baseframe.db.table;

/** The table a bean class is stored in: its full name with dots made underscores. */
public class TableUtil {
    public static String getTableName(Class<?> clazz) {
        return clazz.getName().replace('.', '_');
    }
}
