/*
 * setPageCount rebuilds one fixed-size dot view per page. updateDots then recolours every dot
 * whenever the count or the current page changes. Each dot gets a fresh oval GradientDrawable,
 * light grey, or darker for the current index. Size and margin are worked out once in the
 * constructor from 6dp and 4dp.
 */
package com.valnezo.store.view.grid.pager;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixdetec.baseframe.utils.DensityUtil2;

/**
 * The row of dots under a keyboard panel's pager: one dot a page, the shown page's dot dark.
 * With one page or none the row stays empty.
 */
public class BottomBar extends LinearLayout {
    private static final int COLOR_NORMAL = 0xffe6e6e6;
    private static final int COLOR_SELECTED = 0xff959595;

    private final int dotSize;
    private final int dotMargin;
    private int count = 0;
    private int current = 0;

    public BottomBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        dotSize = DensityUtil2.dpToPx(context, 6);
        dotMargin = DensityUtil2.dpToPx(context, 4);
        // RelativeLayout params with wrap_content let the bar size itself to its dots inside a
        // RelativeLayout parent.
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
    }

    public void setPageCount(int count) {
        // A negative count is treated as 0, so the row then has no dots.
        this.count = Math.max(count, 0);
        removeAllViews();
        // A single page gets no dots, though count still records 1.
        if (this.count > 1) {
            for (int i = 0; i < this.count; i++) {
                View dot = new View(getContext());
                LayoutParams lp = new LayoutParams(dotSize, dotSize);
                lp.leftMargin = dotMargin;
                lp.rightMargin = dotMargin;
                addView(dot, lp);
            }
        }
        // Keeps current within the new range: shrinking from 5 pages to 3 while on page 4 moves it
        // to page 2; with 0 pages it becomes 0.
        if (current >= this.count) {
            current = Math.max(this.count - 1, 0);
        }
        updateDots();
    }

    public void setCurrentPage(int page) {
        // Stored without a range check; a page at or past the dot count leaves every dot light.
        current = page;
        updateDots();
    }

    private void updateDots() {
        for (int i = 0; i < getChildCount(); i++) {
            // Each dot gets its own drawable, because a colour set on one shared drawable would
            // show on all dots.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == current ? COLOR_SELECTED : COLOR_NORMAL);
            getChildAt(i).setBackgroundDrawable(dot);
        }
    }
}
