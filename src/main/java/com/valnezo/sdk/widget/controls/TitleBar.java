package com.valnezo.sdk.widget.controls;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdetec.baseframe.utils.DensityUtil2;
import com.valnezo.sdk.cache.ResourceIds;
import com.valnezo.sdk.visible.config.ColorProvider;

/** The title bar of the SDK's web page: a back button at the left and the page title in the middle, in the app's colours. */
public class TitleBar extends RelativeLayout {
    public final ImageView backButton;
    public final TextView titleView;

    public TitleBar(Activity activity, ColorProvider colors) {
        super(activity);
        int height = colors != null ? colors.getHeight() : DensityUtil2.dpToPx(activity, 55);
        int background = colors != null ? colors.getBackgroundColor() : 0xff2e2e2e;
        int textColor = colors != null ? colors.getTextColor() : 0xffffffff;
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        setBackgroundColor(background);

        int padding = DensityUtil2.dpToPx(activity, 12);
        backButton = new ImageView(activity);
        backButton.setImageResource(ResourceIds.getInstance().backIcon);
        backButton.setPadding(padding, padding, padding, padding);
        LayoutParams backParams = new LayoutParams(height, height);
        backParams.addRule(ALIGN_PARENT_LEFT);
        backParams.addRule(CENTER_VERTICAL);
        addView(backButton, backParams);

        titleView = new TextView(activity);
        titleView.setTextColor(textColor);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        if (colors != null) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, colors.getTextSize());
        }
        LayoutParams titleParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        titleParams.leftMargin = height;
        titleParams.rightMargin = height;
        addView(titleView, titleParams);
    }
}
