/*
 * Receives the author's package list and fills the homepage's category with it.
 */
package com.valnezo.store.activity;

import com.ixdetec.bqmmsdk.bean.EmojiPackage;

import java.util.List;

/** The author's packages: shown in the author's list with their download states. */
class PackagesCallback implements EmojiPackage.FindListCallback {
    final DTStoreAuthorHomepageActivity activity;

    PackagesCallback(DTStoreAuthorHomepageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<EmojiPackage> packages) {
        // The packages must be set on the category before loadPackages runs, since that call reads
        // them from there.
        activity.category.setEmojiPackages(packages);
        activity.loadPackages();
    }

    @Override
    public void onFailure(String reason) {
    }
}
