/*
 * Handles taps on the cells of one emoji grid page. The tapped position indexes the page's own
 * emoji sublist. A cell carrying the decoded delete marker triggers a backspace, while any other
 * cell is animated, reported as an analytics event and inserted as text. Both paths go through the
 * EmojiInserter of the SdkManager singleton's keyboard, so taps are dropped when there is no
 * keyboard or no inserter.
 */
package com.ixdetec.bqmmsdk.emojipanel;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;

import com.valnezo.store.StoreCore;
import com.valnezo.store.widget.DTStoreKeyboard;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.core.SdkManager;
import com.ixdetec.bqmmsdk.core.analytics.event.BqmmEventType;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

import util.text.StringDecoder;

import java.util.List;

class EmojiItemClickListener implements AdapterView.OnItemClickListener {
    final EmojiPanelFragment owner;
    /**
     * A raw List of Emoji. It is the same sublist the grid's adapter shows, so adapter positions
     * match indices here.
     */
    final List emojis;

    EmojiItemClickListener(EmojiPanelFragment panel, List emojis) {
        owner = panel;
        this.emojis = emojis;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SdkManager sdkManager = SdkManager.getInstance();
        DTStoreKeyboard keyboardView = sdkManager.getKeyboard();
        if (keyboardView != null) {
            EmojiInserter listener = keyboardView.getListener();
            if (listener != null) {
                if (((Emoji) emojis.get(position)).getEmoCode().equals(StringDecoder.decode(""))) {
                    listener.onBackspace();
                } else {
                    // Pulses the cell from 80% to 110% of its size around its centre for 100 ms.
                    ScaleAnimation animation = new ScaleAnimation(0.8f, 1.1f, 0.8f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(100);
                    view.startAnimation(animation);
                    BQMMEventParam param = new BQMMEventParam();
                    param.setUnicodeString(((Emoji) emojis.get(position)).getEmoCode());
                    // Queues an S event carrying the emoji's code before the text is inserted.
                    StoreCore.queueSendEvent(BqmmEventType.S.toString(), param);
                    listener.addEmojiText(((Emoji) emojis.get(position)).getEmoCode());
                }
            }
        }
    }
}
