/*
 * Handles the emoji detail request made from the detail screen. On success it turns the returned
 * article's comment channels into emojis, stores them on the activity and its package, and starts
 * the package download. On failure it logs the code and reason and puts the download button back
 * in its clickable idle look.
 */
package com.valnezo.store.activity;

import android.graphics.Color;

import com.valnezo.store.net.ObjectCallback;
import com.valnezo.store.model.Article;
import com.valnezo.store.model.Channel;
import com.ixdetec.baseframe.utils.Logger;
import com.ixdetec.bqmmsdk.cache.BeanConverter;
import com.ixdetec.bqmmsdk.imageloader.EmojiPackageStore;
import com.ixdetec.bqmmsdk.resourceutil.ResourceStrings;
import com.ixdetec.bqmmsdk.richtext.ResourceHelper;

import util.text.StringDecoder;

import java.util.List;

class EmojiDetailCallback extends ObjectCallback {
    final DTStoreEmojiDetailActivity activity;

    EmojiDetailCallback(DTStoreEmojiDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data, long timestamp) {
        handleArticle((Article) data, timestamp);
    }

    public void handleArticle(Article article, long timestamp) {
        List<Channel> comments = article.getComments();
        this.activity.emojis = BeanConverter.toEmojiList(comments);
        // setEmojis runs before startDownload so the package handed to the download store already
        // holds the converted list.
        this.activity.emojiPackage.setEmojis(this.activity.emojis);
        EmojiPackageStore.getInstance().startDownload(this.activity.emojiPackage);
    }

    @Override
    public void onFailure(int code, String reason) {
        Logger.log(StringDecoder.decode("") + code + " " + reason + StringDecoder.decode(""));
        // State 0, the download label and enabled undo the busy look that EmojiDetailClickListener
        // set before the request, so the user can retry.
        this.activity.downloadButton.setState(0);
        this.activity.downloadButton.setLabel(ResourceStrings.StringRes.downloadLabel);
        this.activity.downloadButton.setEnabled(true);
        this.activity.downloadButton.setTextColor(ResourceHelper.getColor2(StringDecoder.decode(""), -15022369));
        this.activity.downloadButton.setStrokeColor(ResourceHelper.getColor2(StringDecoder.decode(""), -4408132));
        this.activity.downloadButton.setBackgroundColor(ResourceHelper.getColor2(StringDecoder.decode(""), Color.WHITE));
    }
}
