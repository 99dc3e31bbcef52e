/*
 * Handles taps on cells of one eight-emoji page of the panel grid. When the tapped IconLabelView's
 * global slot (page start plus position) is flagged 1 in the panel's loadFlags, the listener
 * animates the icon and then does one of two things. If the slot's TrackingSession carries
 * options, it opens the payment flow. Otherwise it reports an EMOJI_SEND event and passes the
 * emoji to the keyboard's inserter. Any other flag value rebinds the cell through the page
 * adapter.
 */
package com.ixdetec.bqmmsdk.emojipanel;

import android.view.View;
import android.widget.AdapterView;

import com.valnezo.sdk.image2.TrackingSession;
import com.valnezo.sdk.share.PaymentHelper;
import com.valnezo.store.StoreCore;
import com.valnezo.store.widget.DTStoreKeyboard;
import com.ixdetec.bqmmsdk.adapter.EmojiGridAdapter2;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.core.SdkManager;
import com.ixdetec.bqmmsdk.core.analytics.event.BqmmEventType;
import com.ixdetec.bqmmsdk.richtext.IconLabelView;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

import util.text.StringDecoder;

import java.util.List;

class EmojiItemClickListener3 implements AdapterView.OnItemClickListener {
    final EmojiPanelFragment2 panel;
    /**
     * Index of this page's first emoji in the panel-wide arrays; for the third page it is 16.
     */
    final int pageStart;
    final List emojiList;
    final EmojiGridAdapter2 adapter;
    EmojiItemClickListener3(EmojiPanelFragment2 panel, int from, List currentEmojis, EmojiGridAdapter2 adapter) {
        this.panel = panel;
        this.pageStart = from;
        this.emojiList = currentEmojis;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
        if (view instanceof IconLabelView) {
            IconLabelView iconLabelView = (IconLabelView) view;
            // emojiList is this page's sub-list, so it takes the local position, while loadFlags
            // and stickerTasks span every emoji and need the offset: position 3 on page 2 is slot
            // 11.
            int itemIdx = pageStart + position;
            if (panel.loadFlags[itemIdx] == 1) {
                iconLabelView.animateIcon();
                TrackingSession task = panel.stickerTasks[itemIdx];
                if (task != null && task.config.options != null) {
                    PaymentHelper.launchPay(panel.getActivity(), task.config.options, task.config.label, StringDecoder.decode(""), null, task.getTimestamp());
                } else {
                    DTStoreKeyboard keyboard = SdkManager.getInstance().getKeyboard();
                    if (null != keyboard) {
                        Emoji emoji = (Emoji) this.emojiList.get(position);
                        // The same millisecond string goes into the event and into sendEmoji,
                        // tying the analytics record to the sent emoji.
                        String sessionId = String.valueOf(System.currentTimeMillis());
                        BQMMEventParam eventParam = new BQMMEventParam();
                        eventParam.setPackageId(emoji.getPackageId());
                        eventParam.setEmojiId(emoji.getGuid());
                        eventParam.setSessionId(sessionId);
                        StoreCore.queueSendEvent(BqmmEventType.EMOJI_SEND.toString(), eventParam);

                        EmojiInserter emojiInserter = keyboard.getListener();
                        if (null != emojiInserter) {
                            emojiInserter.sendEmoji(emoji, sessionId);
                        }
                    }
                }
            } else {
                adapter.bindView(position, iconLabelView);
            }
        }
    }
}
