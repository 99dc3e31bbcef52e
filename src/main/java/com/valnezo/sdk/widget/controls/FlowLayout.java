/*
 * Places children left to right and starts a new row whenever the next child would pass the width,
 * with fixed gaps between children and rows. onMeasure sums row heights to size the view, and
 * onLayout repeats the same wrap walk over the measured sizes to position the children, so both
 * loops must keep one wrap rule. An optional row limit cuts both walks short.
 */
package com.valnezo.sdk.widget.controls;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class FlowLayout extends ViewGroup
{
    private int horizontalSpacing = 5;
    private int verticalSpacing = 10;

    /**
     * A positive value limits the rows; zero or a negative value, such as the default -1, means no
     * limit.
     */
    private int maxLines = -1;

    private int contentHeight = 0;

    public FlowLayout(Context context)
    {
        super(context);
    }

    public void setHorizontalSpacing(int horizontalSpacing)
    {
        this.horizontalSpacing = horizontalSpacing;
    }

    public void setVerticalSpacing(int verticalSpacing)
    {
        this.verticalSpacing = verticalSpacing;
    }

    public void setMaxLines(int maxLines)
    {
        this.maxLines = maxLines;
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int n = getChildCount();
        int width = r - l;
        // Starting one spacing above zero makes the first row's top 0: with spacing 10 and a first
        // child 30 high, top is -10+10 = 0 and bottom is 30, and a next row 20 high gets 40 to 60.
        int bottom = -this.verticalSpacing;
        int row = 0;
        int top = 0;
        // start past the right edge so the first child opens a new row
        int left = width;
        for (int i = 0; i < n; ++i) {
            View child = getChildAt(i);
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            int right = left + cw;
            if (right > width) {
                ++row;
                if (maxLines > 0 && row > maxLines) {
                    // rows beyond the limit are collapsed
                    left = 0;
                    top = 0;
                    bottom = 0;
                    right = 0;
                } else {
                    top = bottom + verticalSpacing;
                    // Only the child that opens a row sets its height, and the later children in
                    // that row share this top and bottom.
                    bottom += ch + verticalSpacing;
                    contentHeight = bottom;
                    left = 0;
                    right = cw;
                }
            }
            child.layout(left, top, right, bottom);
            left = horizontalSpacing + right;
        }
    }

    protected void onMeasure(int wSpec, int hSpec)
    {
        int widthSize;
        // Any other mode gives width 0, so every child of positive width starts a new row.
        if (View.MeasureSpec.getMode(wSpec) == View.MeasureSpec.EXACTLY) {
            widthSize = View.MeasureSpec.getSize(wSpec);
        } else {
            widthSize = 0;
        }

        int n = getChildCount();
        int l = 0;
        int height = 0;
        int row = 1;
        for (int i = 0; i < n; ++i) {
            View ch = getChildAt(i);
            // Spec 0 is UNSPECIFIED with size 0, so each child reports its own size.
            ch.measure(0, 0);

            int w = ch.getMeasuredWidth();
            int h = ch.getMeasuredHeight();
            l += w;

            if (height == 0) {
                height = h;
            }

            // With widthSize 100, spacing 5 and children 40 wide, l reaches 85 at the second child
            // and 130 at the third, which wraps to row 2.
            if (l > widthSize) {
                ++row;

                if (maxLines > 0 && row > maxLines) {
                    // The children that follow go unmeasured in this pass.
                    break;
                }

                height += verticalSpacing + h;
                l = w;
            }
            l += horizontalSpacing;
        }
        // hSpec is ignored.
        setMeasuredDimension(widthSize, height);
    }

    public int getContentHeight() {
        return contentHeight;
    }
}
