/* Stand-in for LitePal (not served here). SKELETON: to be implemented. */
package org.litepal;

import java.util.List;

public class FluentQuery {
    public FluentQuery order(String column) {
        throw new UnsupportedOperationException();
    }

    public FluentQuery limit(int value) {
        throw new UnsupportedOperationException();
    }

    public <T> List<T> find(Class<T> modelClass) {
        throw new UnsupportedOperationException();
    }

    public <T> List<T> find(Class<T> modelClass, boolean isEager) {
        throw new UnsupportedOperationException();
    }

    public <T> T findFirst(Class<T> modelClass) {
        throw new UnsupportedOperationException();
    }

    public <T> T findFirst(Class<T> modelClass, boolean isEager) {
        throw new UnsupportedOperationException();
    }
}
