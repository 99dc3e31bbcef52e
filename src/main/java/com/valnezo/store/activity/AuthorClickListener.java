/*
 * Opens the author homepage screen when a package's author view is clicked, copying the package's
 * author GUID, icon, name and description into the intent as extras. PackageDetailLoadCallback
 * attaches it after a load succeeds, and that callback's activity both builds and starts the
 * intent.
 */
package com.valnezo.store.activity;

import android.content.Intent;
import android.view.View;

import com.ixdetec.bqmmsdk.bean.EmojiPackage;

import util.text.StringDecoder;

class AuthorClickListener implements View.OnClickListener {
    final PackageDetailLoadCallback callback;
    final EmojiPackage emojiPackage;

    AuthorClickListener(PackageDetailLoadCallback callback, EmojiPackage emojiPackage) {
        this.callback = callback;
        this.emojiPackage = emojiPackage;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.callback.activity, DTStoreAuthorHomepageActivity.class);
        String authorGUID = this.emojiPackage.getAuthorGUID();
        intent.putExtra(StringDecoder.decode(""), authorGUID);
        String authorIcon = this.emojiPackage.getAuthorIcon();
        intent.putExtra(StringDecoder.decode(""), authorIcon);
        String authorName = this.emojiPackage.getAuthorName();
        intent.putExtra(StringDecoder.decode(""), authorName);
        String authorDescription = this.emojiPackage.getAuthorDescription();
        intent.putExtra(StringDecoder.decode(""), authorDescription);
        // If an author homepage is already in the task, the activities above it are closed rather
        // than another homepage being stacked on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.callback.activity.startActivity(intent);
    }
}
