/*
 * Finishes an EmojiLoader request once the missing emojis are fetched: fetched emojis are appended
 * to those already found locally, and the listener gets them in the order of the original code
 * list. Fetch errors are forwarded unchanged.
 */
package com.ixdetec.bqmmsdk.cache;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.core.EmojiCallback;
import com.ixdetec.bqmmsdk.core.EmojiResultListener;

import java.util.ArrayList;
import java.util.List;

final class EmojiCollector implements EmojiCallback {
    final ArrayList codes;
    final List emojis;
    final EmojiResultListener listener;

    EmojiCollector(List emojis, EmojiResultListener listener, ArrayList codes) {
        this.emojis = emojis;
        this.listener = listener;
        this.codes = codes;
    }

    @Override
    public void onResult(List<Emoji> emojis) {
        // This appends into the list loadEmojis built, so buildEmojiList sees local and fetched
        // emojis together.
        this.emojis.addAll(emojis);
        this.listener.onSuccess(EmojiLoader.buildEmojiList(this.codes, this.emojis));
    }

    @Override
    public void onError(Throwable t) {
        this.listener.onError(t);
    }
}
