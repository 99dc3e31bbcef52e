/*
 * Hands long presses on the detail grid to the emoji grid's press preview.
 */
package com.valnezo.store.activity;

import android.view.View;
import android.widget.AdapterView;

/** A long press on an emoji of the detail grid starts its press preview. */
class EmojiLongClickListener implements AdapterView.OnItemLongClickListener {
    final DTStorePackageDetailActivity activity;

    EmojiLongClickListener(DTStorePackageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        activity.emojiGrid.startPress(position);
        // Returning true consumes the long press, so no item click follows when the finger lifts.
        return true;
    }
}
