/*
 * Receives the BatchApi response for missing emoji codes and turns each Channel into an Emoji with
 * BeanConverter. It then passes the list to EmojiPackageStore.saveEmojis together with the
 * EmojiCallback, which delivers the results from there. Failures are wrapped in an Exception whose
 * message joins the code and text with a space.
 */
package com.ixdetec.bqmmsdk.cache;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.core.EmojiCallback;
import com.ixdetec.bqmmsdk.imageloader.EmojiPackageStore;
import com.valnezo.store.model.Channel;
import com.valnezo.store.net.SafeCallback;

import java.util.ArrayList;
import java.util.List;

final class StoreCallback extends SafeCallback {
    final EmojiCallback listener;

    StoreCallback(EmojiCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object data, long createdAt) {
        // The cast is unchecked: data must be a list of Channel.
        onEmojisReceived((List<Channel>) data, createdAt);
    }

    public void onEmojisReceived(List<Channel> channels, long createdAt) {
        List<Emoji> emojis = new ArrayList<>();
        // With a null list nothing is saved, and the listener gets neither a result nor an error.
        if (channels != null) {
            for (Channel channel : channels) {
                emojis.add(BeanConverter.toEmoji(channel));
            }
            EmojiPackageStore.getInstance().saveEmojis(emojis, this.listener);
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // Code 404 with "not found" becomes the message "404 not found".
        this.listener.onError(new Exception(String.valueOf(code) + " " + msg));
    }
}
