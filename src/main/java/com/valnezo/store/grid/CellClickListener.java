/*
 * Toggles a grid cell's selection on tap.
 */
package com.valnezo.store.grid;

import android.view.View;

/** A tap on a cell selects it, or unselects it. */
class CellClickListener implements View.OnClickListener {
    final EmojiCellView cell;

    CellClickListener(EmojiCellView cell) {
        this.cell = cell;
    }

    @Override
    public void onClick(View v) {
        cell.selected = !cell.selected;
        // Forces a redraw so the new selection state shows.
        cell.invalidate();
    }
}
