/*
 * Builds the sorting layout in code: a fixed title bar, a padded grey status line, and a package
 * list that starts hidden.
 */
package com.ixdetec.bqmmsdk.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdetec.baseframe.utils.DensityUtil2;
import com.ixdetec.bqmmsdk.view.adapter.DataAdapter;

/** The package sorting screen, built in code: title bar, a hint, and the draggable package list. */
public class SortingView extends LinearLayout {
    /**
     * These fields are public so the screen code can set the title, the status text, the list's
     * data and the list's visibility.
     */
    public final android.view.View titleBar;
    public final TextView statusText;
    public final DataAdapter packageList;

    public SortingView(Activity activity) {
        super(activity);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        titleBar = ViewFactory.createTitleBar(activity);
        addView(titleBar);
        statusText = new TextView(activity);
        int pad = DensityUtil2.dpToPx(12f);
        statusText.setPadding(pad, pad, pad, pad);
        statusText.setTextColor(0xFF8E8E8E);
        addView(statusText);
        // DataAdapter is added as a child view here, and it starts hidden.
        packageList = new DataAdapter(activity);
        packageList.setVisibility(GONE);
        // A height of 0 with weight 1 lets the list fill the height left below the status line.
        addView(packageList, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    }
}
