/*
 * Immutable pair: both fields are final, set only by the constructor, and not checked for null.
 */
package com.valnezo.store.visible.messaging;

/** A sticker the user sent: its code (what the message carries) and its text. */
public class DTStoreSticker {
    public final String code;
    public final String text;

    public DTStoreSticker(String code, String text) {
        this.code = code;
        this.text = text;
    }
}
