package com.ixdetec.bqmmsdk.widget;

import com.ixdetec.bqmmsdk.richtext.ResourceHelper;

/** Colours of the app's skin by name, with a default. */
public class SkinColors {
    public static int getColor(String name, int defaultColor) {
        return ResourceHelper.getColor(name, defaultColor);
    }
}
