/* Stand-in for LitePal (not served here). SKELETON: to be implemented. */
package org.litepal;

import android.content.ContentValues;
import android.content.Context;

import org.litepal.crud.LitePalSupport;

import java.util.Collection;
import java.util.List;

public class LitePal {
    public static void initialize(Context context) {
        throw new UnsupportedOperationException();
    }

    public static FluentQuery where(String... conditions) {
        throw new UnsupportedOperationException();
    }

    public static FluentQuery order(String column) {
        throw new UnsupportedOperationException();
    }

    public static FluentQuery select(String... columns) {
        throw new UnsupportedOperationException();
    }

    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        throw new UnsupportedOperationException();
    }

    public static <T extends LitePalSupport> boolean saveAll(Collection<T> collection) {
        throw new UnsupportedOperationException();
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        throw new UnsupportedOperationException();
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        throw new UnsupportedOperationException();
    }
}
