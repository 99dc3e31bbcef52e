/*
 * Click handler on the package list screen that opens the package setting activity and then queues
 * a PACKAGE_SETTINGS sticker action; it holds its activity strongly.
 */
package com.valnezo.store.activity;

import android.view.View;

import com.valnezo.store.StoreCore;
import com.ixdetec.bqmmsdk.core.analytics.event.BqmmEventType;

class PackageSettingsClickListener implements View.OnClickListener {

        final DTStorePackageListActivity activity;

        PackageSettingsClickListener(final DTStorePackageListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.openActivity(activity.context, DTStorePackageSettingActivity.class);
            StoreCore.queueStickerAction(BqmmEventType.PACKAGE_SETTINGS.toString());
        }
    }
