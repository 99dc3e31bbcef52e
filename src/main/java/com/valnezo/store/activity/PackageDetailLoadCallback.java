/*
 * Receives the result of loading one package for the detail screen. On success it stores the
 * package and its emojis on the activity, hides the error view, shows the emoji grid, fills in the
 * author row and makes that row open the author homepage. On failure it shows the error view. Each
 * outcome queues its own sticker action event.
 */
package com.valnezo.store.activity;

import android.view.View;

import com.valnezo.store.StoreCore;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.core.EmojiStore;
import com.ixdetec.bqmmsdk.core.analytics.event.BqmmEventType;

class PackageDetailLoadCallback implements EmojiPackage.FindOneCallback {
    final DTStorePackageDetailActivity activity;

    PackageDetailLoadCallback(DTStorePackageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(EmojiPackage emojiPackage) {
        this.activity.emojiPackage = emojiPackage;
        this.activity.emojis = emojiPackage.getEmojis();
        // Fall back to the locally stored emojis when the package carries none
        if (this.activity.emojis == null || this.activity.emojis.size() < 1) {
            this.activity.emojis = EmojiStore.getInstance().getEmojisByName(emojiPackage.getGuid());
        }
        this.activity.errorView.setVisibility(View.GONE);
        this.activity.showEmojiGrid();
        this.activity.contentView.setAuthor(emojiPackage.getAuthorIcon(), emojiPackage.getAuthorName());
        // A new listener bound to this package is set on each success, so the author row opens the
        // author of the most recently loaded package.
        this.activity.contentView.authorView.setOnClickListener(new AuthorClickListener(this, emojiPackage));
        StoreCore.queueStickerAction(BqmmEventType.PACKAGE_DETAIL_LOADED.toString());
    }

    @Override
    public void onFailure(String reason) {
        this.activity.errorView.setVisibility(View.VISIBLE);
        StoreCore.queueStickerAction(BqmmEventType.PACKAGE_DETAIL_LOAD_FAILED.toString());
    }
}
