/* Stand-in for LitePal (not served here). SKELETON: to be implemented. */
package org.litepal.crud;

public class LitePalSupport {
    public boolean save() {
        throw new UnsupportedOperationException();
    }

    public int update(long id) {
        throw new UnsupportedOperationException();
    }

    public int delete() {
        throw new UnsupportedOperationException();
    }
}
