/*
 * One store-list row; exactly one of its two fields is non-null, chosen by which constructor built
 * it.
 */
package com.valnezo.store.model.item;

import com.valnezo.serial.model.Response2;

/** One row of the store list: a package (its index in its category) or a sponsored entry. */
public class Action {
    /**
     * Boxed Integer, so that null can mark a sponsored row.
     */
    public final Integer index;
    public final Response2 response;

    public Action(Integer index) {
        this.index = index;
        this.response = null;
    }

    public Action(Response2 response) {
        this.index = null;
        this.response = response;
    }
}
