/*
 * Worker-thread job that reads the package's emojis and posts them to the panel's handler under
 * the message code PanelHandler checks; with no package it sends nothing.
 */
package com.ixdetec.bqmmsdk.emojipanel;

import android.os.Message;

import com.ixdetec.baseframe.utils.Logger;

import util.text.StringDecoder;

class LoadEmojisTask implements Runnable {
    final EmojiPanelFragment2 panel;

    LoadEmojisTask(EmojiPanelFragment2 panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        if (this.panel.emojiPackage != null) {
            Message message = new Message();
            message.what = 74599;
            message.obj = this.panel.emojiPackage.getEmojis();
            this.panel.handler.sendMessage(message);
            Logger.log(StringDecoder.decode("") + this.panel.emojiPackage.getName());
        }
    }
}
