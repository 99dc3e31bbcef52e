/*
 * Single-method interface, so a lambda can implement it.
 */
package com.ixdetec.bqmmsdk.core;

/** Told when the user sends a sticker from the keyboard: its encoded code and its text. */
public interface DataListener {
    void onSendEmoji(String code, String text);
}
