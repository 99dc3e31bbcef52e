/*
 * Handles a tap on a grid cell. The cell always plays its bounce. Only when the cell's entry wraps
 * a StoreItem are its key, url, width and height copied into a new ImageSource2. That source is
 * then reported through ValnezoSdkCore with the page index and the adapter's current page count.
 */
package com.ixdetec.bqmmsdk.adapter;

import com.valnezo.core.image.ImageSource2;
import com.valnezo.sdk.ValnezoSdkCore;
import com.valnezo.store.grid.EmojiItemView;
import com.valnezo.store.model2.MediaEntry;
import com.valnezo.store.model2.StoreItem;

/**
 * A cell of a collection page was tapped: it bounces, and a collected GIF is handed to the app to
 * send, as a GIF picked from a search is.
 */
public class EmojiPageListener {
    final EmojiPagerAdapter adapter;

    EmojiPageListener(EmojiPagerAdapter adapter) {
        this.adapter = adapter;
    }

    public void onItemClick(EmojiItemView cell, int page) {
        cell.playBounce();
        MediaEntry media = cell.getItem().item;
        // A cell with no entry, or whose entry holds something other than a StoreItem, still
        // bounces but reports nothing.
        if (media != null && media.item instanceof StoreItem) {
            StoreItem gif = (StoreItem) media.item;
            ImageSource2 source = new ImageSource2();
            source.setId(gif.key);
            source.setUrl(gif.url);
            source.setWidth(gif.width);
            source.setHeight(gif.height);
            ValnezoSdkCore.reportResult(false, null, page, adapter.getCount(), source);
        }
    }
}
