/*
 * Three hooks with no shared state: each implementer decides what a page loads, stops or saves
 * when its tab changes.
 */
package com.valnezo.store.page;

/** A keyboard page that the tab pager tells when it is selected, left, or paused. */
public interface LoadableStore {
    void onSelected();

    void onDeselected();

    void pause();
}
