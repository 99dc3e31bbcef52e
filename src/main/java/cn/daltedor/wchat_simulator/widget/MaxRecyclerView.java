/*
 * A RecyclerView that replaces its parent's height limit with a very large AT_MOST bound, so it
 * measures to the full height of its items instead of scrolling within a smaller box.
 */
package cn.daltedor.wchat_simulator.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class MaxRecyclerView extends RecyclerView {
    public MaxRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxRecyclerView(Context context) {
        super(context);
    }
    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // MAX_VALUE >> 2 is 536870911, which fits in the 30 size bits that MeasureSpec keeps
        // beside its two mode bits, so the AT_MOST mode stays intact.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expandSpec);
    }
}
