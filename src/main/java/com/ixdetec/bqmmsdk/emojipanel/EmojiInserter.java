/*
 * Routes emoji panel actions to the current SdkManager: sending an emoji to its data listener,
 * inserting emoji into its edit view, and deleting by simulating a key press. The manager is held
 * through a WeakReference, so an inserter does not keep it reachable. Every public method checks
 * the reference first and does nothing once it has been cleared.
 */
package com.ixdetec.bqmmsdk.emojipanel;

import android.view.KeyEvent;
import android.widget.EditText;

import com.valnezo.store.text.EncodedText;
import com.valnezo.store.callback.ItemApi;
import com.valnezo.store.model.Channel;
import com.valnezo.store.widget.DTStoreEditView;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.core.DataListener;
import com.ixdetec.bqmmsdk.core.SdkManager;

import util.text.StringDecoder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class EmojiInserter {

    /**
     * Dereferenced on each call, and it can yield null once nothing else keeps the manager
     * reachable.
     */
    private final WeakReference<SdkManager> panelRef;

    public EmojiInserter(SdkManager panel) {
        this.panelRef = new WeakReference<>(panel);
    }

    /**
     * Acts only when a DataListener is set. The emoji code is wrapped with s in an EncodedText,
     * and the encoded form and display text go to the listener. The emoji's fields are then copied
     * into a single Channel, which is passed to ItemApi.uploadItems.
     */
    public void sendEmoji(Emoji emoji, String s) {
        SdkManager panel = panelRef.get();
        if (panel == null) {
            return;
        }
        DataListener listener = panel.getDataListener();
        if (listener != null) {
            EncodedText t = new EncodedText(emoji.getEmoCode(), s);
            String code = t.encode();
            listener.onSendEmoji(code, emoji.getEmoText());
            // Field mapping: name takes the guid, description the emoji code, slug the display
            // text and state the package id.
            Channel channel = new Channel();
            channel.setName(emoji.getGuid());
            channel.setDescription(emoji.getEmoCode());
            channel.setSlug(emoji.getEmoText());
            channel.setState(emoji.getPackageId());
            List<Channel> channels = new ArrayList<>();
            channels.add(channel);
            ItemApi itemApi = new ItemApi();
            itemApi.uploadItems(StringDecoder.decode(""), channels);
        }
    }

    public void onBackspace() {
        SdkManager panel = panelRef.get();
        if (panel == null) {
            return;
        }
        // The edit view may be null, and sendBackspaceKey then does nothing.
        EditText editView = panel.getEditView();
        sendBackspaceKey(editView);
    }

    public void addEmoji(Emoji emoji) {
        SdkManager panel = panelRef.get();
        if (panel == null) {
            return;
        }
        DTStoreEditView editView = panel.getEditView();
        if (editView != null) {
            editView.addEmoji(emoji);
        }
    }

    public void addEmojiText(String emoji) {
        SdkManager panel = panelRef.get();
        if (panel == null) {
            return;
        }
        DTStoreEditView editView = panel.getEditView();
        if (editView != null) {
            editView.addEmoji(emoji);
        }
    }

    /**
     * Dispatches a single ACTION_DOWN of KEYCODE_DEL marked as coming from the soft keyboard, so
     * the view handles it as one backspace press. A null view is ignored.
     */
    private void sendBackspaceKey(EditText editText) {
        if (editText != null) {
            KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                    KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
            editText.dispatchKeyEvent(event);
        }
    }

}
