/*
 * Receives CollectionCache's result for the panel's stickers: once ready, it fills the panel's
 * stickerTasks by looking up each emoji's code and then handles the visible page's slots; errors
 * are only logged.
 */
package com.ixdetec.bqmmsdk.emojipanel;

import android.util.Log;

import com.valnezo.api.StickerLoadCallback;
import com.valnezo.store.collection.CollectionCache;
import com.valnezo.sdk.image2.TrackingSession;

import util.text.StringDecoder;

class StickerLoadListener implements StickerLoadCallback {
    final EmojiPanelFragment2 panel;

    StickerLoadListener(EmojiPanelFragment2 panel) {
        this.panel = panel;
    }

    @Override
    public void onStickersReady() {
        for (int i = 0; i < panel.loadedEmojis.size(); ++i) {
            panel.stickerTasks[i] = CollectionCache.get(panel.loadedEmojis.get(i).getEmoCode());
        }
        // For each of the visible page's slots with a labelled task, starts it when the panel is
        // shown, then stops it if its flag is -1 or pauses it if the flag is 1.
        for (int i = panel.visiblePage * 8; i < panel.visiblePage * 8 + 8; ++i) {
            if (i >= 0 && i < panel.stickerTasks.length) {
                TrackingSession task = panel.stickerTasks[i];
                if (task != null && task.config.label != null) {
                    if (panel.visible) {
                        task.start();
                    }
                    if (panel.loadFlags[i] == -1) {
                        task.stop();
                    } else if (panel.loadFlags[i] == 1) {
                        task.pause();
                    }
                }
            }
        }
    }

    @Override
    public void onError(int code, String message) {
        String msg = StringDecoder.decode("") + code + StringDecoder.decode("") + message;
        Log.w(StringDecoder.decode(""), msg);
    }
}
