/* Stand-in for zhy's percent-support-extends (not served here): PercentRelativeLayout, a RelativeLayout
 * whose children may size themselves by percent. The code only shows and hides it and its layouts give
 * no percent sizes, so it lays out as a RelativeLayout. */
package com.zhy.android.percent.support;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PercentRelativeLayout extends RelativeLayout {

    public PercentRelativeLayout(Context context) {
        super(context);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
