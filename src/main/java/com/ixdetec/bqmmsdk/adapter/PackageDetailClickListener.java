/*
 * Opens DTStorePackageDetailActivity for the package shown in the tapped row. It sets the
 * package's download state, puts the package into a Bundle as a Serializable extra, and queues an
 * analytics event with the package id. It then starts the activity from the adapter's context.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valnezo.store.StoreCore;
import com.valnezo.store.activity.DTStorePackageDetailActivity;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.core.analytics.event.BqmmEventType;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

import util.text.StringDecoder;

class PackageDetailClickListener
        implements View.OnClickListener {
    final EmojiPackage emojiPackage;
    final EmojiPackageAdapter adapter;

    PackageDetailClickListener(EmojiPackageAdapter adapter, EmojiPackage emojiPackage) {
        this.adapter = adapter;
        this.emojiPackage = emojiPackage;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.context, DTStorePackageDetailActivity.class);
        Bundle bundle = new Bundle();
        // The state is set on the package object held in the adapter's list before serialization,
        // so the list entry carries the change as well.
        this.emojiPackage.setDownstate(StringDecoder.decode(""));
        bundle.putSerializable(StringDecoder.decode(""), this.emojiPackage);
        intent.putExtras(bundle);
        BQMMEventParam param = new BQMMEventParam();
        param.setPackageId(this.emojiPackage.getGuid());
        // The event is queued before startActivity, so it is sent even if opening the screen
        // fails.
        StoreCore.queueSendEvent(BqmmEventType.L.toString(), param);
        this.adapter.context.startActivity(intent);
    }
}
