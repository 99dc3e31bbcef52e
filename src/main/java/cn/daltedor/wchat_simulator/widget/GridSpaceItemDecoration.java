/*
 * Adds spacing to a RecyclerView grid. Each item gets a share of the column gap on its left and
 * right so that every column loses the same width, and every row after the first gets a top gap.
 */
package cn.daltedor.wchat_simulator.widget;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import util.text.StringDecoder;

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final String TAG = StringDecoder.decode("");
    private int mSpanCount;
    private int mColumnSpacing;
    private int mRowSpacing;

    public GridSpaceItemDecoration(int mSpanCount, int mRowSpacing, int mColumnSpacing) {
        this.mSpanCount = mSpanCount;
        this.mRowSpacing = mRowSpacing;
        this.mColumnSpacing = mColumnSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPositon = parent.getChildAdapterPosition(view);
        int column = itemPositon % mSpanCount;

        //这里考虑第一列第一排都没有左间距和top间距
        outRect.left = column * mColumnSpacing / mSpanCount;
        outRect.right = mColumnSpacing - (column + 1) * mColumnSpacing / mSpanCount;

        String log = StringDecoder.decode("") + itemPositon + StringDecoder.decode("") + column + StringDecoder.decode("") + outRect.left + StringDecoder.decode("") + outRect.right;

        Log.e(StringDecoder.decode(""), log);

        // Positions below the span count are in the first row.
        if (itemPositon >= mSpanCount) {
            outRect.top = mRowSpacing;
        }
    }
}
