/*
 * Builds a full-size frame with two layers: a ViewPager that fills it except for a 36dp bottom
 * margin, and above it a BottomBar pinned bottom-centre. Both are exposed as final fields for
 * callers to fill.
 */
package com.valnezo.store.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.ixdetec.baseframe.utils.DensityUtil2;
import com.valnezo.store.view.grid.pager.BottomBar;
import com.ixdetec.baseframe.utils.DensityUtil2;
import com.ixdetec.bqmmsdk.richtext.ResourceHelper;

import util.text.StringDecoder;

public class PagerContainer extends FrameLayout {

    public final BottomBar bottomBar;
    public final ViewPager viewPager;

    public PagerContainer(Context context) {
        super(context);

        FrameLayout layout = new FrameLayout(context);
        // 0x22bcbcbc, a mostly transparent light grey, is passed along with the decoded resource
        // name.
        layout.setBackgroundColor(ResourceHelper.getColor2(StringDecoder.decode(""), 0x22bcbcbc));

        RelativeLayout viewPagerContainer = new RelativeLayout(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.weight = 1;
        viewPagerContainer.setLayoutParams(lp);

        viewPager = new ViewPager(context);
        RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        vlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The 36dp bottom margin keeps the pages from running under the bottom bar, which is drawn
        // in the later layer.
        vlp.bottomMargin = DensityUtil2.dpToPx(context, 36);
        viewPager.setLayoutParams(vlp);
        viewPagerContainer.addView(viewPager);
        layout.addView(viewPagerContainer);

        RelativeLayout bottomBarContainer = new RelativeLayout(context);
        bottomBarContainer.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        bottomBar = new BottomBar(context);
        bottomBarContainer.addView(bottomBar);

        // The cast holds because RelativeLayout.addView gives a child that has no params a
        // RelativeLayout.LayoutParams. Editing that object before the first layout pass takes
        // effect without calling setLayoutParams.
        RelativeLayout.LayoutParams blp = (RelativeLayout.LayoutParams) bottomBar.getLayoutParams();
        int hintMargin = DensityUtil2.dpToPx(context, 64);
        blp.setMargins(hintMargin, 0, hintMargin, DensityUtil2.dpToPx(12));
        blp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        blp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layout.addView(bottomBarContainer);

        // Passing -1 for width and height means MATCH_PARENT, so the inner frame fills this
        // container.
        addView(layout, -1, -1);
    }
}
