/*
 * Shows a numeric keypad as one three-column GridView inside a vertical LinearLayout with a light
 * gray background. The grid starts with no adapter or listeners, so callers set the key adapter
 * and click handling on the grid from getGridView.
 */
package cn.daltedor.wchat_simulator.widget.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.LinearLayout;

/**
 * 虚拟数字键盘：3 列的按键网格（按键由 KeyBoardAdapter 提供）
 */
public class VirtualKeyboardView extends LinearLayout {

    private final GridView gridView;

    public VirtualKeyboardView(Context context) {
        this(context, null);
    }

    public VirtualKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.LTGRAY);
        gridView = new GridView(context);
        gridView.setNumColumns(3);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        // The cell gap is one dp cut down to whole pixels, but never less than 1. For example,
        // density 2.75 gives 2 px and density 0.75 gives 1 px. The layout's light gray background
        // lies behind these gaps.
        int gap = Math.max(1, (int) getResources().getDisplayMetrics().density);
        gridView.setHorizontalSpacing(gap);
        gridView.setVerticalSpacing(gap);
        // A transparent selector means no press highlight is drawn over a key cell.
        gridView.setSelector(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
        addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * This is the only way in to the grid, for setting its adapter and item click listener.
     */
    public GridView getGridView() {
        return gridView;
    }
}
