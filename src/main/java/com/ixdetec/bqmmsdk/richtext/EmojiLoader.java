/*
 * Forwards an emoji fetch result for one EmojiTextView to its UI handler as message 112, stamped
 * through the view's obtainMessage.
 */
package com.ixdetec.bqmmsdk.richtext;

import android.os.Message;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.core.EmojiParser;
import com.ixdetec.bqmmsdk.core.EmojiResultListener;

import java.util.List;

class EmojiLoader implements EmojiResultListener {
    final EmojiTextView owner;
    final String code;

    EmojiLoader(EmojiTextView owner, String code) {
        this.owner = owner;
        this.code = code;
    }

    @Override
    public void onSuccess(List<Emoji> result) {
        Message msg = owner.obtainMessage(112);
        // Only a non-empty result sets a payload, which is the plain code split around the fetched
        // emoji. A null obj makes the view show its error state.
        if (result != null && result.size() != 0) {
            msg.obj = EmojiParser.splitTextWithEmojis(code, result);
        }
        owner.getUiHandler().sendMessage(msg);
    }

    @Override
    public void onError(Throwable ex) {
        owner.getUiHandler().sendMessage(owner.obtainMessage(112));
    }

}
