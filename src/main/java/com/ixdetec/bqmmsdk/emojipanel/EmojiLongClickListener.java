/*
 * Long-press handler for the default panel's grid. Its last list entry is the delete key, which
 * never starts a preview.
 */
package com.ixdetec.bqmmsdk.emojipanel;

import android.view.View;
import android.widget.AdapterView;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.richtext.EmojiGridView;

import java.util.List;

/** A long press on an emoji of the default panel starts the press preview (not on the delete key). */
class EmojiLongClickListener implements AdapterView.OnItemLongClickListener {
    final EmojiPanelFragment panel;
    final List<?> emojis;
    final EmojiGridView gridView;

    EmojiLongClickListener(EmojiPanelFragment panel, List<?> emojis, EmojiGridView gridView) {
        this.panel = panel;
        this.emojis = emojis;
        this.gridView = gridView;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The last entry is left out: with 21 entries, positions 0 to 19 preview and position 20
        // returns false.
        if (position < 0 || position >= emojis.size() - 1) {
            return false;
        }
        // Returning true consumes the long press.
        gridView.startPress(position);
        return true;
    }
}
