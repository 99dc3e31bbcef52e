/*
 * A vertical LinearLayout that can be built only from the package list Activity; its children
 * stack from top to bottom in the order they are added.
 */
package com.valnezo.store.widget;

import android.widget.LinearLayout;

import com.valnezo.store.activity.DTStorePackageListActivity;

/** The root of the sticker store's package list screen: its title bar, empty state and list, one above the other. */
public class PackageListRootLayout extends LinearLayout {
    public PackageListRootLayout(DTStorePackageListActivity activity) {
        super(activity);
        setOrientation(VERTICAL);
    }
}
