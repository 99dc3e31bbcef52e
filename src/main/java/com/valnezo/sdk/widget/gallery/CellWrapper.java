package com.valnezo.sdk.widget.gallery;

import android.content.Context;
import android.widget.FrameLayout;

/** A cell of a result row: as wide as the row gives it, and as high as its picture's ratio asks. */
class CellWrapper extends FrameLayout {
    private int ratioWidth = 1;
    private int ratioHeight = 1;

    CellWrapper(Context context) {
        super(context);
    }

    /** The picture's size (any unit); not known (0 or less): a square. */
    void setSize(int width, int height) {
        if (width > 0 && height > 0) {
            ratioWidth = width;
            ratioHeight = height;
        } else {
            ratioWidth = 1;
            ratioHeight = 1;
        }
        setVisibility(VISIBLE);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) ((long) width * ratioHeight / ratioWidth);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
