/*
 * Runs a package deletion on a worker thread and hands the result back to the adapter's handler.
 * It clears the package's cache directories and preference entry. For an emoji package it removes
 * its emoji codes from the SDK emoji map. It then deletes its package and emoji rows from
 * EmojiStore, adds its guid to a preference string list, and posts message 74599.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.os.Message;

import com.ixdetec.baseframe.utils.FileUtil;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.cache.SdkPrefs;

import util.text.StringDecoder;

import java.io.File;
import java.util.List;

class DeletePackageTask
        implements Runnable
{
    final EmojiPackage emojiPackage;
    final DeleteClickListener2 outer;

    DeletePackageTask(DeleteClickListener2 outer, EmojiPackage emojiPackage)
    {
        this.outer = outer;
        this.emojiPackage = emojiPackage;
    }

    @Override
    public void run()
    {
        FileUtil.deleteCacheDir(this.outer.adapter.context, StringDecoder.decode("") + File.separator + this.emojiPackage.getGuid());
        FileUtil.deleteCacheDir(this.outer.adapter.context, StringDecoder.decode("") + File.separator + this.emojiPackage.getGuid());
        SdkPrefs.getInstance().remove(this.emojiPackage.getGuid());
        if ((this.emojiPackage.getGuid() != null) && (this.emojiPackage.is_emoji()))
        {
            // This lookup runs before the EmojiStore deletions below, so the package's emojis are
            // still stored when they are fetched.
            List<Emoji> emojis = this.outer.adapter.emojiStore.getEmojisByName(emojiPackage.getGuid());
            this.outer.adapter.removeEmojis(emojis);
        }
        this.outer.adapter.emojiStore.deleteEmojiPackage(this.emojiPackage.getGuid());
        this.outer.adapter.emojiStore.deleteEmoji(this.emojiPackage.getGuid());
        SdkPrefs.getInstance().addToStringList(this.emojiPackage.getGuid());
        // The what code must match the check in DeletePackageHandler, which removes the package
        // from the list on the handler's thread rather than on this worker thread.
        Message message = new Message();
        message.what = 74599;
        message.obj = this.emojiPackage;
        this.outer.adapter.handler.sendMessage(message);
    }
}
