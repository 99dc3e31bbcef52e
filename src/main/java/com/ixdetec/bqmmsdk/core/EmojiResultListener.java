/*
 * Two-way outcome callback: one method gets the emojis in code order, the other the error.
 */
package com.ixdetec.bqmmsdk.core;

import com.ixdetec.bqmmsdk.bean.Emoji;

import java.util.List;

/** Told the emojis found for a list of codes, in the order of the codes, or why none could be. */
public interface EmojiResultListener {
    void onSuccess(List<Emoji> emojis);

    void onError(Throwable error);
}
