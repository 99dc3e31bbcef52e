/*
 * Fixed default values for every DTGifKeyboardConfigProvider getter: colours are opaque ARGB ints,
 * and border widths and radii are in dp.
 */
package com.valnezo.sdk.visible.config;

import android.graphics.Typeface;

/** The GIF search's look until the app sets its own: a light grey search box, grey-bordered hot keywords. */
public class DTDefaultGifKeyboardConfigProvider implements DTGifKeyboardConfigProvider {
    @Override
    public int searchTextColor() {
        // 0xFF333333 is opaque dark grey text.
        return 0xFF333333;
    }

    @Override
    public Typeface searchTextTypeface() {
        return Typeface.DEFAULT;
    }

    @Override
    public int searchTextBackgroundColor() {
        // An opaque light grey fill with a slightly darker grey border.
        return 0xFFF2F2F2;
    }

    @Override
    public int searchTextBorderColor() {
        return 0xFFD8D8D8;
    }

    @Override
    public float searchTextBorderWidthDp() {
        return 1;
    }

    @Override
    public float searchTextBorderRadiusDp() {
        // A 15 dp radius for the search box, against 14 dp for the keyword chips.
        return 15;
    }

    @Override
    public int hotKeywordColor() {
        return 0xFF666666;
    }

    @Override
    public Typeface hotKeywordTypeface() {
        return Typeface.DEFAULT;
    }

    @Override
    public int hotKeywordBackgroundColor() {
        // Hot keywords sit on opaque white with the same grey border as the search box.
        return 0xFFFFFFFF;
    }

    @Override
    public int hotKeywordBorderColor() {
        return 0xFFD8D8D8;
    }

    @Override
    public float hotKeywordBorderWidthDp() {
        return 1;
    }

    @Override
    public float hotKeywordBorderRadiusDp() {
        return 14;
    }
}
