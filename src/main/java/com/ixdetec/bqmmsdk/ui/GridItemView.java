/*
 * Builds grid cells in code. Each cell is a fixed-size RelativeLayout with its children centered
 * on top of each other. The children's ids go into a String-to-Integer map set as the cell's tag,
 * so code holding the cell can find a child by key through getTag. createImageCell holds a single
 * image; createBadgedCell holds a text badge plus an image that starts hidden. Ids count up from a
 * fixed base in each method, so the two cell types use different ids.
 */
package com.ixdetec.bqmmsdk.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdetec.baseframe.utils.DensityUtil2;

import util.text.StringDecoder;

import java.util.HashMap;
import java.util.Map;

public class GridItemView
{

    public static View createImageCell(Context context)
    {
        // baseID is incremented before its first use, so the image gets 0x12000001.
        int baseID = 0x12000000;
        Map<String, Integer> viewMap = new HashMap<String, Integer>();

        RelativeLayout cellLayout = new RelativeLayout(context);

        // A view placed directly in an AbsListView (such as a GridView) must carry
        // AbsListView.LayoutParams. Here that is 50 by 60 after conversion.
        AbsListView.LayoutParams cellParams = new AbsListView.LayoutParams(DensityUtil2.dip2px((float) 50), DensityUtil2.dip2px((float) 60));
        cellLayout.setLayoutParams(cellParams);

        cellLayout.setGravity(Gravity.CENTER);

        ImageView imageView = new ImageView(context);
        baseID += 1;
        imageView.setId(baseID);
        viewMap.put(StringDecoder.decode(""), baseID);

        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(DensityUtil2.dip2px((float) 30), DensityUtil2.dip2px((float) 30));
        imageView.setLayoutParams(imageParams);

        // The rule is added after setLayoutParams but still applies, because it changes the same
        // params object before layout reads it.
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView.setAdjustViewBounds(true);
        imageView.setBackgroundColor(0x00000000);

        imageView.setContentDescription(null);
        // CENTER_CROP scales the image to fill the 30 by 30 box and crops whatever overflows.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cellLayout.addView(imageView);

        cellLayout.setTag(viewMap);
        return cellLayout;
    }

    public static View createBadgedCell(Context context)
    {
        // Starting one above the image cell's base and incrementing before each use gives
        // 0x12000002 to the badge and 0x12000003 to the image. Neither collides with the image
        // cell's 0x12000001.
        int baseID = 0x12000001;
        Map<String, Integer> viewMap = new HashMap<String, Integer>();

        RelativeLayout cellLayout = new RelativeLayout(context);

        AbsListView.LayoutParams cellParams = new AbsListView.LayoutParams(DensityUtil2.dip2px((float) 50), DensityUtil2.dip2px((float) 60));
        cellLayout.setLayoutParams(cellParams);

        cellLayout.setGravity(Gravity.CENTER);

        TextView badgeView = new TextView(context);
        // The size is in dip, not sp, so the badge ignores the user's font scale setting.
        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        baseID += 1;
        badgeView.setId(baseID);
        viewMap.put(StringDecoder.decode(""), baseID);

        RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        badgeView.setLayoutParams(badgeParams);

        badgeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        badgeView.setBackgroundColor(0x00000000);

        badgeView.setContentDescription(null);
        badgeView.setTextColor(0xff000000);
        cellLayout.addView(badgeView);

        // The image is added after the badge, so it draws on top when both are visible.
        ImageView imageView = new ImageView(context);
        baseID += 1;
        imageView.setId(baseID);
        viewMap.put(StringDecoder.decode(""), baseID);

        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(DensityUtil2.dip2px((float) 30), DensityUtil2.dip2px((float) 30));
        imageView.setLayoutParams(imageParams);

        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView.setAdjustViewBounds(true);
        imageView.setBackgroundColor(0x00000000);

        imageView.setContentDescription(null);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cellLayout.addView(imageView);

        // The image starts GONE, so only the badge shows until a caller makes the image visible.
        imageView.setVisibility(View.GONE);

        cellLayout.setTag(viewMap);
        return cellLayout;
    }

}
