/*
 * Handles the reply to an emoji info request. It converts the returned Channel into the activity's
 * emoji and then loads that emoji's package by id. A request failure, or an emoji without a
 * package id, goes to loadFallback instead.
 */
package com.valnezo.store.activity;

import com.valnezo.store.net.ObjectCallback;
import com.valnezo.store.model.Channel;
import com.ixdetec.bqmmsdk.cache.BeanConverter;

class PackageInfoCallback extends ObjectCallback {

    PackageInfoCallback(DTStoreEmojiDetailActivity activity) {
        this.activity = activity;
    }

    public void onPackageLoaded(Channel channel, long cost) {
        activity.emoji = BeanConverter.toEmoji(channel);
        if (activity.emoji.getPackageId() == null) {
            activity.loadFallback();
        } else {
            activity.loadPackage(activity.emoji.getPackageId());
        }
    }

    @Override
    public void onSuccess(Object object, long cost) {
        // Assumes the reply object is a Channel. Any other type throws ClassCastException here.
        onPackageLoaded((Channel) object, cost);

    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        activity.loadFallback();
    }

    final DTStoreEmojiDetailActivity activity;
}
