/*
 * Fetches the server ad config on the package list screen and looks up one slot there. When that
 * slot's strategy says to show, it calls the payment helper's launchPay with the strategy's
 * options and label, then records that the strategy was shown.
 */
package com.valnezo.store.activity;

import com.valnezo.a.api.ServerApi;
import com.valnezo.ad.api.config.model.AdConfig;
import com.valnezo.ad.api.config.model.AdSlot;
import com.valnezo.serial.model.Strategy;
import com.valnezo.sdk.share.PaymentHelper;

import util.text.StringDecoder;

class AdStrategyTask implements Runnable {
    final DTStorePackageListActivity activity;

    AdStrategyTask(DTStorePackageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AdConfig config = ServerApi.getConfig();
        if (config != null) {
            AdSlot slot = config.getSlot(StringDecoder.decode(""));
            if (slot != null) {
                Strategy strategy = slot.getStrategy(this.activity);
                // recordShown runs whenever shouldShow passed, even when options is null and
                // nothing is launched, so the showing is counted either way.
                if (strategy != null && strategy.shouldShow(this.activity)) {
                    if (strategy.options != null) {
                        PaymentHelper.launchPay(this.activity, strategy.options, strategy.label, StringDecoder.decode(""), null, null);
                    }
                    strategy.recordShown(this.activity);
                }
            }
        }
    }
}
