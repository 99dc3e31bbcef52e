/*
 * Handles the panel's delete button. Every click queues the delete event; only a non-empty
 * selection shows the overlay and passes the selected items to the store's delete with a callback
 * bound to this listener.
 */
package com.valnezo.store.view;

import android.view.View;

import com.valnezo.store.StoreCore;
import com.ixdetec.bqmmsdk.core.analytics.event.BqmmEventType;

class DeleteClickListener implements View.OnClickListener {
    final StorePanelView host;
    DeleteClickListener(StorePanelView host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        StoreCore.queueStickerAction(BqmmEventType.COLLECTION_DELETE.toString());
        if (host.contentView.getSelectedItems().size()>0) {
            host.loadingOverlay.setVisibility(View.VISIBLE);
            StoreCore.getStore().delete(host.contentView.getSelectedItems(), new DeleteCallback(DeleteClickListener.this));
        }
    }
}
