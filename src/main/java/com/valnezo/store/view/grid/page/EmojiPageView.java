/*
 * Builds one fixed two-by-four grid of EmojiItemView cells and a PreviewLayout, stacked in one
 * FrameLayout; bind shows exactly one of them. bind picks the PageItem at a position. An item with
 * an index fills the eight cells from the selections list starting at that index. Any other item
 * shows its emote and creative picture in the preview. A click on a filled cell goes to the
 * EmojiPageListener together with the page position, not the cell's own slot.
 */
package com.valnezo.store.view.grid.page;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ixdetec.baseframe.utils.DensityUtil2;
import com.ixdetec.bqmmsdk.adapter.EmojiPageListener;
import com.ixdetec.bqmmsdk.adapter.EmojiPagerAdapter;
import com.ixdetec.bqmmsdk.emojipanel.EmojiStoreFragment;
import com.ixdetec.bqmmsdk.view.preview.PreviewLayout;
import com.valnezo.serial.model.Creative;
import com.valnezo.store.grid.EmojiItemView;

import java.util.ArrayList;

/**
 * One page of the collection panel: two rows of four cells taken from the collection from the
 * page's first index on, or, for a sponsored page, its picture.
 */
public class EmojiPageView extends FrameLayout {
    private static final int COLUMNS = 4;
    private static final int ROWS = 2;

    private final LinearLayout grid;
    /**
     * Row-major order: the cell at row r and column c sits at r * COLUMNS + c, so with 4 columns
     * the second row starts at slot 4.
     */
    private final EmojiItemView[] cells = new EmojiItemView[COLUMNS * ROWS];
    private final PreviewLayout preview;
    private EmojiPagerAdapter.PageItem pageItem;
    private EmojiPageListener listener;
    /**
     * Stays -1 until bind or setPosition runs, so a click before that reports -1.
     */
    private int position = -1;

    public EmojiPageView(Context context) {
        super(context);
        // One 8dp padding value, in pixels, serves the grid, every cell and the preview.
        int padding = DensityUtil2.dpToPx(context, 8);
        grid = new LinearLayout(context);
        grid.setOrientation(LinearLayout.VERTICAL);
        grid.setPadding(padding, padding, padding, padding);
        for (int row = 0; row < ROWS; row++) {
            LinearLayout line = new LinearLayout(context);
            line.setOrientation(LinearLayout.HORIZONTAL);
            for (int col = 0; col < COLUMNS; col++) {
                EmojiItemView cell = new EmojiItemView(context);
                cell.setPadding(padding, padding, padding, padding);
                cell.setOnClickListener(new CellClick());
                cells[row * COLUMNS + col] = cell;
                // Width 0 with weight 1 shares each row's width equally among its four cells; the
                // rows below split the height the same way.
                line.addView(cell, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
            grid.addView(line, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        preview = new PreviewLayout(context);
        preview.setPadding(padding, padding, padding, padding);
        // Added after the grid, so it draws on top, but bind always hides one of the two, so only
        // one is ever visible.
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setListener(EmojiPageListener listener) {
        this.listener = listener;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public EmojiPagerAdapter.PageItem getPageItem() {
        return pageItem;
    }

    public void bind(ArrayList<EmojiStoreFragment.Selection2> selections,
                     ArrayList<EmojiPagerAdapter.PageItem> items, int position) {
        this.position = position;
        // A negative or out-of-range position leaves pageItem null, and the page then shows an
        // empty preview.
        this.pageItem = position >= 0 && position < items.size() ? items.get(position) : null;
        if (pageItem != null && pageItem.index != null) {
            grid.setVisibility(View.VISIBLE);
            preview.setVisibility(View.GONE);
            for (int i = 0; i < cells.length; i++) {
                // Example: index 8 fills the cells with selections 8 to 15; with 11 selections,
                // cells 3 to 7 get null and stay empty.
                int index = pageItem.index + i;
                cells[i].setItem(selections != null && index < selections.size() ? selections.get(index) : null);
            }
        } else {
            grid.setVisibility(View.GONE);
            preview.setVisibility(View.VISIBLE);
            // A null pageItem or emote clears the preview's source instead of keeping the last
            // page's content.
            preview.setPhotoSource(pageItem != null ? pageItem.emote : null);
            Creative creative = pageItem != null && pageItem.emote != null ? pageItem.emote.response.creative : null;
            // Without a creative only the photo source is set; with one, the image loads at the
            // creative's own width and height, with no completion callback.
            if (creative != null) {
                preview.loadImage(creative.url, creative.width, creative.height, null);
            }
        }
    }

    /**
     * One instance per cell; because it is an inner class, it reads the page's current listener
     * and position when clicked, so a later bind changes what it reports.
     */
    private class CellClick implements OnClickListener {
        @Override
        public void onClick(View v) {
            EmojiItemView cell = (EmojiItemView) v;
            // Empty cells swallow clicks, and nothing is sent while no listener is set.
            if (listener != null && cell.getItem() != null) {
                listener.onItemClick(cell, position);
            }
        }
    }
}
