/* Stand-in for LitePal (not served here): the chained query that LitePal.where/order/select return. */
package org.litepal;

import org.litepal.crud.Orm;

import java.util.List;

/** conditions[0] is the WHERE clause, the rest its bind args; all of it goes to SQLite as given. */
public class FluentQuery {
    String[] conditions;  // null or empty: no WHERE
    String order;         // null or empty: no ORDER BY
    String limit;

    FluentQuery() {
    }

    public FluentQuery order(String column) {
        order = column;
        return this;
    }

    public FluentQuery limit(int value) {
        limit = String.valueOf(value);
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return find(modelClass, false);
    }

    /** isEager: also loads the associated objects (model fields and List<Model> fields), one level deep. */
    public <T> List<T> find(Class<T> modelClass, boolean isEager) {
        return Orm.find(modelClass, conditions, order, limit, isEager);
    }

    public <T> T findFirst(Class<T> modelClass) {
        return findFirst(modelClass, false);
    }

    public <T> T findFirst(Class<T> modelClass, boolean isEager) {
        List<T> rows = Orm.find(modelClass, conditions, order, limit != null ? limit : "1", isEager);
        return rows.isEmpty() ? null : rows.get(0);
    }
}
