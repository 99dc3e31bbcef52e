/*
 * Long-press handler for a package page's grid that hands valid positions to the grid's press
 * preview.
 */
package com.ixdetec.bqmmsdk.emojipanel;

import android.view.View;
import android.widget.AdapterView;

import com.ixdetec.baseframe.ui.BaseFragment2;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.richtext.EmojiGridView;

import java.util.List;

/** A long press on a sticker or emoji of a page's grid starts the grid's press preview. */
class EmojiItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final List<Emoji> emojis;
    final EmojiGridView gridView;

    /**
     * The page argument is not stored; only the list and the grid are kept.
     */
    EmojiItemLongClickListener(BaseFragment2 page, List<Emoji> emojis, EmojiGridView gridView) {
        this.emojis = emojis;
        this.gridView = gridView;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside the emoji list return false, which leaves the long press unconsumed.
        if (position < 0 || position >= emojis.size()) {
            return false;
        }
        // Returning true consumes the long press, so no further handling follows it.
        gridView.startPress(position);
        return true;
    }
}
