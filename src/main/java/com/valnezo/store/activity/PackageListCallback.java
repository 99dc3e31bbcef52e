/*
 * Handles the package list request for the list screen. On success it hides the error view,
 * converts the returned feeds into package categories, registers the activity as an observer of
 * the package manager, refreshes the list and records the page view. On failure it hides the title
 * view, shows the error view, records a failed view and clears pendingRefresh.
 */
package com.valnezo.store.activity;

import android.view.View;

import com.valnezo.sdk.thread.Task.ResponseHandler;
import com.valnezo.store.StoreCore;
import com.valnezo.store.net.SafeCallback;
import com.valnezo.store.model.Feed;
import com.ixdetec.baseframe.utils.Logger;
import com.ixdetec.bqmmsdk.cache.BeanConverter;
import com.ixdetec.bqmmsdk.core.EmojiPackageManager;
import com.ixdetec.bqmmsdk.core.analytics.event.BqmmEventType;

import util.text.StringDecoder;

import java.util.List;

class PackageListCallback extends SafeCallback {
    final DTStorePackageListActivity activity;

    PackageListCallback(DTStorePackageListActivity activity, ResponseHandler responseHandler) {
        super(responseHandler);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data, long timestamp) {
        handleFeeds((List) data, timestamp);
    }

    public void handleFeeds(List<Feed> list, long timestamp) {
        this.activity.errorView.setVisibility(View.GONE);
        // The old categories are cleared before the reply is checked, so a null or empty reply
        // leaves the screen with no categories. A non-empty reply replaces the list with a newly
        // converted one.
        this.activity.categories.clear();
        if (list != null && list.size() > 0) {
            this.activity.categories = BeanConverter.toPackageCategoryList(this.activity.context, list);
            if (this.activity.adBanner != null) {
                this.activity.packageTitleView.hide();
            }
            this.activity.pendingRefresh = true;
            EmojiPackageManager.getInstance().addObserver(this.activity);
            this.activity.refresh();
            this.activity.trackPageView(true);
            // pendingRefresh was set just above, so the loaded event depends on dataLoaded and on
            // whether refresh or trackPageView cleared the flag.
            if (this.activity.pendingRefresh && this.activity.dataLoaded) {
                StoreCore.queueAddSticker(BqmmEventType.PACKAGE_LIST_LOADED.toString());
                this.activity.firstResume = false;
            }
        }
    }

    @Override
    public void onFailure(int code, String reason) {
        this.activity.packageTitleView.hide();
        this.activity.errorView.setVisibility(View.VISIBLE);
        this.activity.trackPageView(false);
        this.activity.pendingRefresh = false;
        Logger.log(StringDecoder.decode("") + code + " " + reason + StringDecoder.decode(""));
    }
}
