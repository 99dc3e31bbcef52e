/*
 * Builds a full-size placeholder panel in code: an asset image, a message line and a button,
 * stacked vertically and centered. Colors, text sizes and texts come from ResourceHelper lookups,
 * each passed a key together with a literal value. The button's background comes from
 * DrawableFactory.createRoundedOutlineSelector. Ids count up from one base and go into a key-to-id
 * map that becomes the root view's tag, so callers reach the children through getTag.
 */
package com.ixdetec.bqmmsdk.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdetec.baseframe.utils.DensityUtil2;
import com.ixdetec.bqmmsdk.resourceutil.ResourceStrings;
import com.ixdetec.bqmmsdk.richtext.ResourceHelper;

import util.text.StringDecoder;

import java.util.HashMap;
import java.util.Map;

public class PlaceholderView
{

    public static View createPlaceholderView(Context context)
    {
        // The root takes the base id without an increment. The image, text and button then get
        // 0x10000002, 0x10000003 and 0x10000004.
        int baseID = 0x10000001;
        // Keys of the child views mapped to their ids; attached to the root view as its tag.
        Map<String, Integer> viewMap = new HashMap<String, Integer>();

        LinearLayout placeholderView = new LinearLayout(context);
        placeholderView.setId(baseID);
        viewMap.put(StringDecoder.decode(""), baseID);

        LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        placeholderView.setLayoutParams(parentParams);

        placeholderView.setGravity(Gravity.CENTER);
        placeholderView.setOrientation(LinearLayout.VERTICAL);

        ImageView imageView = new ImageView(context);
        baseID += 1;
        imageView.setId(baseID);
        viewMap.put(StringDecoder.decode(""), baseID);

        // The image box is fixed at 120 by 90 after conversion. Because the asset is set as a
        // background, it is stretched to fill the box whatever its own size.
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(DensityUtil2.dip2px(120), DensityUtil2.dip2px(90));
        imageView.setLayoutParams(imageParams);
        // If the asset cannot be read, loadAssetDrawable returns a drawable with no bitmap. The
        // box then stays blank but still takes its 120 by 90 space.
        imageView.setBackgroundDrawable(DrawableFactory.loadAssetDrawable(StringDecoder.decode(""), context));
        placeholderView.addView(imageView);

        TextView textView = new TextView(context);
        baseID += 1;
        textView.setId(baseID);
        viewMap.put(StringDecoder.decode(""), baseID);

        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The text gets a 5 margin on every side, keeping it apart from the image above and the
        // button below.
        textParams.setMargins(DensityUtil2.dip2px((float) 5), DensityUtil2.dip2px((float) 5), DensityUtil2.dip2px((float) 5), DensityUtil2.dip2px((float) 5));
        textView.setLayoutParams(textParams);

        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(ResourceHelper.getColor2(StringDecoder.decode(""), 0xffbcbcbc));
        // COMPLEX_UNIT_PX means the value from getDimen is used as raw pixels, with no further
        // scaling here.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimen(StringDecoder.decode(""), 18));
        textView.setText(ResourceHelper.getFormattedString(StringDecoder.decode(""), ResourceStrings.StringRes.placeholderTitle));
        placeholderView.addView(textView);

        Button button = new Button(context);
        baseID += 1;
        button.setId(baseID);
        viewMap.put(StringDecoder.decode(""), baseID);

        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(DensityUtil2.dip2px((float) 80),  DensityUtil2.dip2px((float) 45));
        // The top margin of 10 is double the others, adding extra space between the message and
        // the button.
        buttonParams.setMargins(DensityUtil2.dip2px((float) 5), DensityUtil2.dip2px((float) 10), DensityUtil2.dip2px((float) 5), DensityUtil2.dip2px((float) 5));
        button.setLayoutParams(buttonParams);

        button.setGravity(Gravity.CENTER);
        button.setTextColor(ResourceHelper.getColor2(StringDecoder.decode(""), 0xff1ac6df));
        button.setBackgroundColor(ResourceHelper.getColor2(StringDecoder.decode(""), 0xffffffff));
        // This selector replaces the background color set on the line before. The button is then
        // transparent with a grey outline unless it is focused or pressed.
        button.setBackgroundDrawable(DrawableFactory.createRoundedOutlineSelector(context));
        button.setText(ResourceHelper.getFormattedString(StringDecoder.decode(""), ResourceStrings.StringRes.placeholderAction));
        // As with the message text, the size from getDimen is applied as raw pixels.
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimen(StringDecoder.decode(""), 14));
        placeholderView.addView(button);

        // Callers read this map back with getTag and cast it to look up each child's id.
        placeholderView.setTag(viewMap);
        return placeholderView;
    }

}
