/*
 * Twelve getters in two groups of six, one for the search box and one for the hot keywords; each
 * group gives text colour, typeface, background, border colour, border width and border radius.
 */
package com.valnezo.sdk.visible.config;

import android.graphics.Typeface;

/** The app's look for the GIF search keyboard: its search box and its hot keywords. */
public interface DTGifKeyboardConfigProvider {
    int searchTextColor();

    Typeface searchTextTypeface();

    int searchTextBackgroundColor();

    int searchTextBorderColor();

    float searchTextBorderWidthDp();

    float searchTextBorderRadiusDp();

    int hotKeywordColor();

    Typeface hotKeywordTypeface();

    int hotKeywordBackgroundColor();

    int hotKeywordBorderColor();

    float hotKeywordBorderWidthDp();

    float hotKeywordBorderRadiusDp();
}
