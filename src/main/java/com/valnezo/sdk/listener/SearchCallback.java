/*
 * Implemented by OverlayView, which backs these calls with a PageLoader.
 */
package com.valnezo.sdk.listener;

/** What a search panel asks of its owner: search a word, load the next page, close. */
public interface SearchCallback {
    void search(String keyword);

    void loadMore();

    boolean canLoadMore();

    void close();
}
