/*
 * Forwards a web emoji download result to the owning EmojiTextView's UI handler as message 114.
 * Success carries the first WebEmoji in the list, and an error carries none, which the view shows
 * as its error state.
 */
package com.ixdetec.bqmmsdk.richtext;

import android.os.Message;

import com.ixdetec.bqmmsdk.bean.WebEmoji;
import com.ixdetec.bqmmsdk.core.WebEmojiListener;

import java.util.List;

class WebEmojiLoader implements WebEmojiListener {
    final EmojiTextView owner;

    WebEmojiLoader(EmojiTextView owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(List<WebEmoji> result) {
        Message msg = owner.obtainMessage(114);
        msg.obj = result.get(0);
        owner.getUiHandler().sendMessage(msg);
    }

    @Override
    public void onError(Throwable throwable) {
        owner.getUiHandler().sendMessage(owner.obtainMessage(114));
    }
}
