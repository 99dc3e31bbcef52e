/*
 * Handles taps on the cells of one emoji grid page. A tap on a padding cell sends a backspace to
 * the keyboard's listener. A tap on any other cell plays a short scale animation, passes the emoji
 * to the listener and queues a click analytics event with the emoji's package and id. The item
 * list is the same page sublist the grid adapter shows, so the tapped position indexes it
 * directly.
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

class EmojiItemClickListener2 implements AdapterView.OnItemClickListener {
    final EmojiPageFragment2 fragment;
    final List items;

    EmojiItemClickListener2(EmojiPageFragment2 fragment, List items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without a keyboard or a listener registered in the SDK manager, the tap is dropped and
        // no animation or event happens.
        DTStoreKeyboard keyboard = SdkManager.getInstance().getKeyboard();
        if (keyboard == null) {
            return;
        }

        EmojiInserter listener = keyboard.getListener();
        if (listener == null) {
            return;
        }

        Emoji item = (Emoji) items.get(position);
        // The code compared here is produced by the same decoder call that EmojiLoadTask uses for
        // its padding entries, so it matches exactly the backspace cells inserted there.
        if (item.getEmoCode().equals(StringDecoder.decode(""))) {
            listener.onBackspace();
        } else {
            // Scale animation on tap
            ScaleAnimation anim = new ScaleAnimation(0.8f, 1.1f, 0.8f, 1.1f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(100);
            view.startAnimation(anim);

            listener.addEmoji((Emoji) items.get(position));

            // The click event is queued only for real emojis, not for backspace cells.
            BQMMEventParam event = new BQMMEventParam();
            event.setPackageId(((Emoji) items.get(position)).getPackageId());
            event.setEmojiId(((Emoji) items.get(position)).getGuid());
            StoreCore.queueSendEvent(BqmmEventType.EMOJI_CLICK.toString(), event);
        }
    }
}
