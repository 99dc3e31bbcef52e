/*
 * StoreListener that rebuilds the collection panel's adapter each time the store hands over its
 * entries. A leading add cell comes first, then one selection per entry, passed with the
 * fragment's items. On the first call it also ties the page indicator to the adapter's count.
 */
package com.ixdetec.bqmmsdk.emojipanel;

import android.database.DataSetObserver;

import com.valnezo.store.event.listener.StoreListener;
import com.valnezo.store.model2.MediaEntry;

import java.util.ArrayList;

/**
 * Fills the collection panel: its first cell leads to adding more, the collected entries follow,
 * and the panel's sponsored pages go in between; the dots under the pager follow the page count.
 */
class EmojiStoreListener implements StoreListener {
    final EmojiStoreFragment fragment;
    private boolean observing = false;

    EmojiStoreListener(EmojiStoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void setItems(ArrayList<MediaEntry> entries) {
        // The observer is registered on the first call only, so repeated setItems calls do not
        // stack observers.
        if (!observing) {
            observing = true;
            fragment.adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    // Every adapter change resets the page count from getCount.
                    fragment.storeView.setPageCount(fragment.adapter.getCount());
                }
            });
        }
        ArrayList<EmojiStoreFragment.Selection2> selections = new ArrayList<>();
        // The leading add cell is always there, so a null or empty entry list still gives one
        // selection.
        selections.add(new EmojiStoreFragment.Selection2(true, null));
        if (entries != null) {
            for (MediaEntry entry : entries) {
                selections.add(new EmojiStoreFragment.Selection2(false, entry));
            }
        }
        // The whole list is rebuilt each call: 5 entries give 6 selections.
        fragment.adapter.setData(selections, fragment.items);
    }
}
