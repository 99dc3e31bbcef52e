/*
 * Finishes a package deletion on the looper of the thread that created the adapter.
 * DeletePackageTask posts a message with what 74599 and the package as obj. The handler broadcasts
 * the deletion, removes the package from the adapter list, refreshes the list and closes the
 * progress dialog.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.os.Handler;
import android.os.Message;

import com.ixdetec.bqmmsdk.bean.EmojiPackage;

class DeletePackageHandler
        extends Handler {
    final EmojiPackageAdapter adapter;

    DeletePackageHandler(EmojiPackageAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message message)
    {
        // Any other code is ignored; the value must match the one DeletePackageTask sets.
        if (message.what != 74599) {
            return;
        }
        EmojiPackage emojiPackage = (EmojiPackage)message.obj;
        this.adapter.sendDeleteBroadcast(emojiPackage.getGuid(), emojiPackage);
        this.adapter.packages.remove(emojiPackage);
        this.adapter.notifyDataSetChanged();
        this.adapter.progressDialog.dismiss();
    }
}
