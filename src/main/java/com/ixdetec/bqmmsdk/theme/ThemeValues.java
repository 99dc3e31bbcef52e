package com.ixdetec.bqmmsdk.theme;

import com.ixdetec.bqmmsdk.richtext.ResourceHelper;

/** Theme colours and sizes by name: the app's resource of that name, else the given default. */
public class ThemeValues {

    public static int getColor(String name) {
        return ResourceHelper.getColor(name, 0);
    }

    public static int getColor(String name, int defaultColor) {
        return ResourceHelper.getColor(name, defaultColor);
    }

    public static int getDimension(String name, int defaultSize) {
        return ResourceHelper.getDimen(name, defaultSize);
    }
}
