/*
 * Two-way download report: one method gets the downloaded emojis, the other the exception.
 */
package com.ixdetec.bqmmsdk.core;

import com.ixdetec.bqmmsdk.bean.WebEmoji;

import java.util.List;

/** The download engine's report on a web emoji download. */
public interface WebEmojiCallback {
    void onDownloadSuccess(List<WebEmoji> emojis);

    void onDownloadFailure(Exception error);
}
