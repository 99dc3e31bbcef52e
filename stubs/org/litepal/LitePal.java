/* Stand-in for LitePal (not served here): the static entry points, over the stand-in's Orm. */
package org.litepal;

import android.content.ContentValues;
import android.content.Context;

import org.litepal.crud.LitePalSupport;
import org.litepal.crud.Orm;

import java.util.Collection;
import java.util.List;

/**
 * The database is described by assets/litepal.xml (dbname, version, mapping classes) and opened on first use.
 * Conditions are {clause, args...} and go to SQLite as given (an empty clause: no WHERE).
 */
public class LitePal {
    /** Keeps the application context; a different context (a new application) closes the open database. */
    public static void initialize(Context context) {
        Orm.init(context);
    }

    public static FluentQuery where(String... conditions) {
        FluentQuery query = new FluentQuery();
        query.conditions = conditions;
        return query;
    }

    public static FluentQuery order(String column) {
        return new FluentQuery().order(column);
    }

    /** All columns (the app names none). */
    public static FluentQuery select() {
        return new FluentQuery();
    }

    /** All rows, ordered by id. */
    public static <T> List<T> findAll(Class<T> modelClass) {
        return Orm.find(modelClass, null, "id", null, false);
    }

    /** Saves each in one transaction; true when all were saved (those that failed stay unsaved). */
    public static <T extends LitePalSupport> boolean saveAll(Collection<T> collection) {
        return Orm.saveAll(collection);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return Orm.deleteAll(modelClass, conditions);
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return Orm.updateAll(modelClass, values, conditions);
    }
}
