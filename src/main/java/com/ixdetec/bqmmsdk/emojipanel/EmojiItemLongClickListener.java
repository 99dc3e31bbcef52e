package com.ixdetec.bqmmsdk.emojipanel;

import android.view.View;
import android.widget.AdapterView;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.richtext.EmojiGridView;
import com.ixdetec.bqmmsdk.widget.TouchGridView;

import java.util.List;

/** A long press on a sticker or emoji starts its grid's press preview. */
class EmojiItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final Object owner;
    final List<Emoji> emojis;
    final EmojiGridView gridView;
    final TouchGridView touchGridView;

    EmojiItemLongClickListener(EmojiPanelFragment2 owner, List<Emoji> emojis, EmojiGridView gridView) {
        this.owner = owner;
        this.emojis = emojis;
        this.gridView = gridView;
        this.touchGridView = null;
    }

    EmojiItemLongClickListener(EmojiPageFragment2 owner, List<Emoji> emojis, TouchGridView gridView) {
        this.owner = owner;
        this.emojis = emojis;
        this.gridView = null;
        this.touchGridView = gridView;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < 0 || position >= emojis.size()) {
            return false;
        }
        if (gridView != null) {
            gridView.startPress(position);
        } else {
            touchGridView.startPress(position);
        }
        return true;
    }
}
