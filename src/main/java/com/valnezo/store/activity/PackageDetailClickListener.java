/*
 * Opens the package detail screen for the package of the emoji being shown. It passes the package
 * through a serialized bundle extra and then queues a click event that carries both the package
 * GUID and the emoji GUID.
 */
package com.valnezo.store.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valnezo.store.StoreCore;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.core.analytics.event.BqmmEventType;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

import util.text.StringDecoder;

class PackageDetailClickListener implements View.OnClickListener {

    PackageDetailClickListener(DTStoreEmojiDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Taps do nothing until the activity has loaded its package.
        if (activity.emojiPackage == null) {
            return;
        }

        // Only a missing downstate is filled with the decoded default. A value that is already set
        // is kept and passed on unchanged.
        if (activity.emojiPackage.getDownstate() == null) {
            activity.emojiPackage.setDownstate(StringDecoder.decode(""));
        }

        Intent intent = new Intent(activity,
                DTStorePackageDetailActivity.class);
        Bundle bundle = new Bundle();
        EmojiPackage ep = activity.emojiPackage;
        bundle.putSerializable(StringDecoder.decode(""),
                ep);
        intent.putExtras(bundle);
        activity.showActivity(activity, intent);

        // The event is queued after the detail screen has been launched.
        BQMMEventParam p = new BQMMEventParam();
        p.setPackageId(activity.emojiPackage.getGuid());
        p.setEmojiId(activity.emoji.getGuid());
        StoreCore.queueSendEvent(BqmmEventType.EMOJI_DETAIL_PACKAGE_CLICK.toString(), p);
    }

    final DTStoreEmojiDetailActivity activity;
}
