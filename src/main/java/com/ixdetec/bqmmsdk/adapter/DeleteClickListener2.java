/*
 * Handles a tap on a package row's delete button. It shows the adapter's progress dialog, starts
 * DeletePackageTask on a new thread to do the deletion, and queues an analytics event with the
 * package id.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.view.View;

import com.valnezo.store.StoreCore;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.cache.StorageUtils;
import com.ixdetec.bqmmsdk.core.analytics.event.BqmmEventType;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

class DeleteClickListener2
        implements View.OnClickListener
{
    final EmojiPackageAdapter adapter;
    final int position;

    DeleteClickListener2(EmojiPackageAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view)
    {
        // The package is read from the adapter list before the double-click check, so the index
        // captured at bind time must still be valid when the tap arrives.
        final EmojiPackage emojiPackage = this.adapter.packages.get(this.position);
        // A tap that counts as a fast repeat returns before the dialog, thread or event.
        if (StorageUtils.isFastDoubleClick()) {
            return;
        }
        this.adapter.progressDialog.show();
        new Thread(new DeletePackageTask(this, emojiPackage)).start();
        BQMMEventParam param = new BQMMEventParam();
        param.setPackageId(emojiPackage.getGuid());
        StoreCore.queueSendEvent(BqmmEventType.I.toString(), param);
    }
}
