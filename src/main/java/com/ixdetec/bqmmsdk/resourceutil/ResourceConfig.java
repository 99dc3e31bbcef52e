/*
 * Mutable static fields that all of the keyboard's views share; every reader sees the latest
 * write.
 */
package com.ixdetec.bqmmsdk.resourceutil;

/** The keyboard's shared look and state: corner radius, indicator sizes and the selected tab/page. */
public class ResourceConfig {
    public static final String TAG = ResourceConfig.class.getSimpleName();

    public static int cornerRadius;
    /**
     * Only the two sizes have a non-zero default (6); the others start at 0.
     */
    public static int dotSize = 6;
    public static int indicatorSize = 6;
    public static int selectedTab;
    public static int selectedPage;
    public static int currentPage;
    public static int currentPageIndex;
}
