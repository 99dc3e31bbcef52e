/*
 * Runs on a worker thread started by the page fragment. It loads the emojis of the fragment's
 * package and inserts one backspace entry after every 20 emojis, so each page of 21 cells ends in
 * a backspace. It then posts the padded list to the fragment's handler, which builds the pages on
 * the handler's thread.
 */
package com.ixdetec.bqmmsdk.emojipanel;

import android.os.Message;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.core.EmojiStore;

import util.text.StringDecoder;

import java.util.List;

class EmojiLoadTask implements Runnable {
    final EmojiPageFragment2 fragment;

    EmojiLoadTask(EmojiPageFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Constant condition; this branch never runs.
        if ((-15054 + 3491) % 3491 > 0) {
            int i = (-5919 - -1722) % -1722 - 1722;
            while (true) {
                i %= -1722;
            }
        }
        EmojiStore emojiStore = EmojiStore.getInstance();

        // With no package, nothing is posted, so the fragment's pages are never built.
        if (fragment.emojiPackage == null) {
            return;
        }

        List<Emoji> emojis = emojiStore.getEmojisByName(fragment.emojiPackage.getGuid());
        int emojiCount = emojis.size();
        int pageCount;

        // This is a ceiling division by 20. For 45 emojis, 45 % 20 = 5 adds 1 and 45 / 20 = 2,
        // giving 3 pages; 40 emojis give exactly 2.
        if (emojiCount % 20 == 0) {
            pageCount = 0;
        } else {
            pageCount = 1;
        }
        pageCount += emojiCount / 20;

        // Pad with backspace entries every 20 items
        for (int i = 0; i < pageCount; i++) {
            Emoji backspace = new Emoji();
            backspace.setEmoCode(StringDecoder.decode(""));
            if (i == pageCount - 1) {
                emojis.add(backspace);
            } else {
                // Each earlier insertion shifts later items by one, hence the added i. For 45
                // emojis the backspaces go to index 20, then 41, and the last one is appended,
                // giving 48 items, which the fragment splits as 21 + 21 + 6.
                int index = (i + 1) * 20 + i;
                emojis.add(index, backspace);
            }
        }

        // The what value must match the one checked in EmojiPageFragment2's handler, or the list
        // is ignored.
        Message msg = new Message();
        msg.what = 74600;
        msg.obj = emojis;
        fragment.handler.sendMessage(msg);
    }
}
