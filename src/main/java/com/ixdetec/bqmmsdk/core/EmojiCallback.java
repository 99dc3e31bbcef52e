/*
 * Two-way outcome callback: one method gets the stored emojis, the other the error.
 */
package com.ixdetec.bqmmsdk.core;

import com.ixdetec.bqmmsdk.bean.Emoji;

import java.util.List;

/** Told the emojis that were fetched and stored, or why they could not be. */
public interface EmojiCallback {
    void onResult(List<Emoji> emojis);

    void onError(Throwable error);
}
