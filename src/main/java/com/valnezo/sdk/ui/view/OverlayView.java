/*
 * Hosts a SearchPanel over a PageLoader, and serves both as the panel's SearchCallback and as the
 * loader's listener. The constructor starts a first refresh. search stores the keyword and loads
 * from it, and loadMore fetches the next page. The loader's answers are posted to the UI thread,
 * where the panel shows results, or an empty state when nothing has loaded. Closing removes the
 * controller from ValnezoSdkCore.
 */
package com.valnezo.sdk.ui.view;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.valnezo.ad.config.SizeInfo;
import com.valnezo.sdk.ValnezoSdkCore;
import com.valnezo.sdk.listener.SearchCallback;
import com.valnezo.sdk.loader.PageLoader;
import com.valnezo.sdk.ui.controller.KeyboardOverlayController;
import com.valnezo.sdk.widget.controls.SearchPanel;

/**
 * The GIF search popup over the Activity: a dimmed window with the search panel in its lower
 * half. It opens on the first page of GIFs, searches what the user asks and pages on; a tap on
 * the dimmed part closes it.
 */
public class OverlayView extends FrameLayout implements SearchCallback, PageLoader.Listener {
    private final KeyboardOverlayController controller;
    private final PageLoader loader = new PageLoader(20, false);
    private final SearchPanel panel;
    private String keyword;

    public OverlayView(KeyboardOverlayController controller) {
        super(controller.getActivity());
        this.controller = controller;
        setBackgroundColor(0x66000000);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        // The panel gets loader.entries, the same list the result handlers below check for
        // emptiness.
        panel = new SearchPanel(getContext(), loader.entries);
        panel.setCallback(this);
        panel.getSearchInput().setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The controller enables the soft keyboard only while the search box has
                    // focus.
                    OverlayView.this.controller.enableKeyboard();
                } else {
                    OverlayView.this.controller.disableKeyboard();
                }
            }
        });
        // Half the screen height, anchored at the bottom; for example, 1000 px on a display 2000
        // px tall.
        int height = getResources().getDisplayMetrics().heightPixels / 2;
        addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));

        loader.setListener(this);
        // The loading state is shown before the refresh starts, so it is already up when the
        // loader answers.
        panel.showLoading();
        loader.refresh();
    }

    /** The view the soft keyboard types into. */
    public View getView() {
        return panel.getSearchInput();
    }

    @Override
    public void search(String keyword) {
        // The keyword stays null until the first search, and showResults is told through keyword
        // == null that the results are the unsearched first list.
        this.keyword = keyword;
        panel.showLoading();
        loader.loadFrom(keyword, false);
    }

    @Override
    public void loadMore() {
        loader.loadMore();
    }

    @Override
    public boolean canLoadMore() {
        return loader.getHasMore();
    }

    @Override
    public void close() {
        ValnezoSdkCore.removeListener(controller);
    }

    @Override
    public void onSuccess(PageLoader pageLoader, SizeInfo[] items) {
        // Posted so the panel changes on the UI thread, whichever thread the loader answers on.
        post(new Runnable() {
            @Override
            public void run() {
                if (loader.entries.isEmpty()) {
                    panel.showEmpty();
                } else {
                    panel.showResults(keyword == null, keyword);
                }
            }
        });
    }

    @Override
    public void onFailure() {
        post(new Runnable() {
            @Override
            public void run() {
                // A failure after earlier results leaves those results showing; only an empty list
                // switches the panel to the empty state.
                if (loader.entries.isEmpty()) {
                    panel.showEmpty();
                }
            }
        });
    }
}
