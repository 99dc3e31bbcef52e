/*
 * Handles the panel's move-to-top button. Every click records the action, and a non-empty
 * selection also shows the overlay and asks the store to move those items up, passing a callback
 * bound to this listener.
 */
package com.valnezo.store.view;

import android.util.Pair;
import android.view.View;

import com.valnezo.store.StoreCore;
import com.valnezo.store.collection.Collection;
import com.ixdetec.bqmmsdk.core.analytics.event.BqmmEventType;

import java.util.List;

class CollectClickListener implements View.OnClickListener {
    final StorePanelView host;
    CollectClickListener(StorePanelView host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        StoreCore.queueStickerAction(BqmmEventType.COLLECTION_MOVE_TO_TOP.toString());
        List<Pair<Collection.IdType, String>> selectedItems = host.contentView.getSelectedItems();
        if (selectedItems.size()>0) {
            host.loadingOverlay.setVisibility(View.VISIBLE);
            StoreCore.getStore().moveToTop(selectedItems, new CollectCallback(CollectClickListener.this));
        }
    }
}
