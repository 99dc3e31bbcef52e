/*
 * Builds background drawables in code. Each selector method creates fresh GradientDrawable or
 * ShapeDrawable layers and registers them in a StateListDrawable, and loadAssetDrawable decodes a
 * bitmap from the app's assets. The methods share no state, so every call returns new drawable
 * instances. A StateListDrawable shows the first entry whose state set matches the view, so the
 * order of the addState calls in each method decides which layer wins when several states hold at
 * once.
 */
package com.ixdetec.bqmmsdk.ui;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;

import com.ixdetec.baseframe.utils.DensityUtil2;
import com.ixdetec.bqmmsdk.richtext.ResourceHelper;

import util.text.StringDecoder;

import java.io.IOException;
import java.io.InputStream;

public class DrawableFactory
{

    /**
     * Checked, focused, selected and pressed all map to the same light grey. Both gradient stops
     * are 0xffefefef, so the TOP_BOTTOM orientation shows no visible gradient.
     */
    public static StateListDrawable createGradientSelector(Context context)
    {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xffefefef, 0xffefefef}));
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xffefefef, 0xffefefef}));
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xffefefef, 0xffefefef}));
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xffefefef, 0xffefefef}));
        // The white enabled entry comes last because the first match wins; listed earlier, it
        // would cover every enabled view even while pressed. A disabled view in none of the
        // earlier states matches no entry and draws nothing.
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xffffffff, 0xffffffff}));
        return stateListDrawable;
    }

    public static StateListDrawable createFilledSelector(Context context)
    {
        GradientDrawable pressedGradientDrawable = new GradientDrawable();
        // 0x6633b5e5 has alpha 0x66 (102 of 255, about 40% opaque), so the pressed or focused tint
        // lets the content show through. The color 0 set below is fully transparent.
        pressedGradientDrawable.setColor(0x6633b5e5);
        GradientDrawable regGradientDrawable = new GradientDrawable();
        regGradientDrawable.setColor(0);
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, pressedGradientDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedGradientDrawable);
        // Because the enabled entry is last, a disabled view that is focused or pressed still
        // matches an earlier entry and shows the tint.
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, regGradientDrawable);
        return stateListDrawable;
    }

    public static StateListDrawable createOutlinedSelector(Context context)
    {
        GradientDrawable transparentDrawable = new GradientDrawable();
        transparentDrawable.setColor(0);
        GradientDrawable fillDrawable = new GradientDrawable();
        fillDrawable.setColor(0x6633b5e5);
        GradientDrawable transparentEnabledDrawable = new GradientDrawable();
        transparentEnabledDrawable.setColor(0);

        StateListDrawable stateListDrawable = new StateListDrawable();
        // The disabled entry comes first, so a disabled view stays transparent even while focused
        // or pressed, unlike in createFilledSelector.
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, transparentDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, fillDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, fillDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, transparentEnabledDrawable);
        return stateListDrawable;
    }

    public static StateListDrawable createRoundedStrokeSelector()
    {
        GradientDrawable transparentDrawable = new GradientDrawable();
        transparentDrawable.setColor(0);
        // The corner radius is whatever DensityUtil2.dip2px returns for 8.
        // createRoundedOutlineSelector instead passes 5f straight to setCornerRadius, which takes
        // pixels.
        int cornerRadius = DensityUtil2.dip2px((float) 8);
        transparentDrawable.setCornerRadius(cornerRadius);
        // fillDrawable gets no corner radius or stroke, so the pressed and focused tint fills the
        // full rectangle.
        GradientDrawable fillDrawable = new GradientDrawable();
        fillDrawable.setColor(0x6633b5e5);
        GradientDrawable transparentEnabledDrawable = new GradientDrawable();
        transparentEnabledDrawable.setColor(0);
        transparentEnabledDrawable.setCornerRadius(cornerRadius);

        // color is used as a key for ResourceHelper.getColor2, passed together with defaultColor
        // 0xffbcbcbc (opaque grey). The same pair gives both outlined layers an identical stroke.
        String color = StringDecoder.decode("");
        int defaultColor = 0xffbcbcbc;
        // The stroke width of 1 is in pixels, so the outline stays one physical pixel thick on
        // every screen density.
        transparentDrawable.setStroke(1, ResourceHelper.getColor2(color, defaultColor));
        transparentEnabledDrawable.setStroke(1, ResourceHelper.getColor2(color, defaultColor));

        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, transparentDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, fillDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, fillDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, transparentEnabledDrawable);

        return stateListDrawable;
    }

    public static StateListDrawable createRoundedOutlineSelector(Context context)
    {
        GradientDrawable transparentDrawable = new GradientDrawable();
        transparentDrawable.setColor(0);
        // 5f is a raw pixel radius here, so the corners look smaller on denser screens.
        transparentDrawable.setCornerRadius(5f);
        GradientDrawable fillDrawable = new GradientDrawable();
        fillDrawable.setColor(0x6633b5e5);
        GradientDrawable transparentEnabledDrawable = new GradientDrawable();
        transparentEnabledDrawable.setColor(0);
        transparentEnabledDrawable.setCornerRadius(5f);

        String color = StringDecoder.decode("");
        int defaultColor = 0xffbcbcbc;
        transparentDrawable.setStroke(1, ResourceHelper.getColor2(color, defaultColor));
        transparentEnabledDrawable.setStroke(1, ResourceHelper.getColor2(color, defaultColor));

        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, transparentDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, fillDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, fillDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, transparentEnabledDrawable);

        return stateListDrawable;
    }

    public static StateListDrawable createRoundedFillSelector(Context context)
    {
        GradientDrawable transparentDrawable = new GradientDrawable();
        transparentDrawable.setColor(0);
        transparentDrawable.setCornerRadius(5f);
        GradientDrawable fillDrawable = new GradientDrawable();
        // 0x66bcbcbc is a translucent grey (same 0x66 alpha), used in place of the blue tint of
        // the other selectors.
        fillDrawable.setColor(0x66bcbcbc);
        GradientDrawable transparentEnabledDrawable = new GradientDrawable();
        transparentEnabledDrawable.setColor(0);
        transparentEnabledDrawable.setCornerRadius(5f);

        // There is no enabled or default entry, so in any state other than the four below this
        // drawable shows nothing.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, fillDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, fillDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_long_pressable}, fillDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, fillDrawable);

        return stateListDrawable;
    }

    public static Drawable createOvalSelector()
    {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // An OvalShape fills its bounds as an ellipse, so it is a circle only when the view is
        // square.
        ShapeDrawable normalDrawable = new ShapeDrawable(new OvalShape());
        normalDrawable.getPaint().setColor(0xffe6e6e6);
        ShapeDrawable selectedDrawable = new ShapeDrawable(new OvalShape());
        selectedDrawable.getPaint().setColor(0xff959595);
        // Checked comes before enabled, so a checked view shows the darker 0xff959595 oval instead
        // of the light one.
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, selectedDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, normalDrawable);
        return stateListDrawable;
    }

    /**
     * Opens path from the app's assets and decodes it. On an IOException the stack trace is
     * printed and a BitmapDrawable wrapping a null bitmap is returned. BitmapFactory.decodeStream
     * also yields null for data it cannot decode.
     */
    public static Drawable loadAssetDrawable(String path, Context context)
    {
        AssetManager manager = context.getResources().getAssets();
        Bitmap gifBitmap = null;
        try {
            InputStream is = manager.open(path);
            gifBitmap = BitmapFactory.decodeStream(is);
            // The stream is closed only when decoding returns normally.
            is.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return new BitmapDrawable(gifBitmap);
    }
}
