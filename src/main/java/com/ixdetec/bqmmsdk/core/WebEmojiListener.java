/*
 * Two-way outcome callback: one method gets the web emojis, the other the error.
 */
package com.ixdetec.bqmmsdk.core;

import com.ixdetec.bqmmsdk.bean.WebEmoji;

import java.util.List;

/** Told the web emojis that were fetched, or why they could not be. */
public interface WebEmojiListener {
    void onSuccess(List<WebEmoji> emojis);

    void onError(Throwable error);
}
