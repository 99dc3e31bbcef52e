/*
 * Handles a tap on a package list row. A row with an ad configuration that includes action info is
 * handed to PaymentHelper and goes no further. Any other row with a package gets its downstate set
 * from whether EmojiStore already holds that GUID. The package is then sent to the detail screen
 * in a bundle, and a click event with the row's position is queued.
 */
package com.valnezo.store.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valnezo.ad.api.config.model.AdItem;
import com.valnezo.sdk.share.PaymentHelper;
import com.valnezo.store.StoreCore;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.core.EmojiStore;
import com.ixdetec.bqmmsdk.core.analytics.event.BqmmEventType;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

import util.text.StringDecoder;

class PackageItemClickListener implements View.OnClickListener {

    PackageItemClickListener(DTStorePackageListActivity activity, AdItem adConfig, String keyword, EmojiPackage emojiPackage, int position) {
        this.activity = activity;
        this.adConfig = adConfig;
        this.keyword = keyword;
        this.emojiPackage = emojiPackage;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Ad rows take priority. When the whole adConfig.item.actionInfo chain is non-null, the
        // tap launches payment with the item name and keyword and returns, so no detail screen
        // opens and no click event is sent.
        if (adConfig != null && adConfig.item != null && adConfig.item.actionInfo != null) {
            PaymentHelper.launchPay(
                    activity,
                    adConfig.item.actionInfo,
                    adConfig.item.name,
                    StringDecoder.decode(""),
                    null,
                    keyword);
            return;
        }

        if (emojiPackage == null) {
            return;
        }

        // Stores the EmojiStore instance on the activity as its downloadManager before searching
        // it.
        activity.downloadManager = EmojiStore.getInstance();
        // A GUID with zero local matches takes the first decoded downstate. One or more matches
        // take the second.
        if (activity.downloadManager.searchEmojiPackages(emojiPackage.getGuid()).size() <= 0) {
            emojiPackage.setDownstate(StringDecoder.decode(""));
        } else {
            emojiPackage.setDownstate(StringDecoder.decode(""));
        }
        Intent intent = new Intent(activity,
                DTStorePackageDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(StringDecoder.decode(""),
                emojiPackage);
        intent.putExtras(bundle);
        activity.showActivity(activity, intent);

        BQMMEventParam p = new BQMMEventParam();
        p.setPackageId(emojiPackage.getGuid());
        // position is the row index captured when this listener was created, not re-read at tap
        // time.
        p.setIndex(position);
        StoreCore.queueSendEvent(BqmmEventType.PACKAGE_LIST_ITEM_CLICK.toString(), p);
    }

    final DTStorePackageListActivity activity;
    final AdItem adConfig;
    final String keyword;
    final EmojiPackage emojiPackage;
    final int position;
}
