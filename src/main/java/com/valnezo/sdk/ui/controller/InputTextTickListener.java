package com.valnezo.sdk.ui.controller;

import android.text.TextUtils;

import com.valnezo.a.api.ServerApi;
import com.valnezo.core.api.model.ad.AdRule;
import com.valnezo.core.api.model.ad.AppConfig;
import com.valnezo.serial.model.Strategy;
import com.valnezo.sdk.share.PaymentHelper;
import com.valnezo.sdk.ui.input.KeyboardHelper;

import util.text.StringDecoder;

class InputTextTickListener implements KeyboardHelper {
    final InputPopupController.InputPopupHolder holder;

    InputTextTickListener(InputPopupController.InputPopupHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onIdle() {
        if (holder.enabled && System.currentTimeMillis() - holder.lastInputTime > 900) {
            holder.dismissRequested = true;
            if (TextUtils.isEmpty(holder.editText.getText())) {
                AppConfig config = ServerApi.getConfig();
                if (config != null) {
                    if (config.requestOnIdle) {
                        holder.requestData();
                    }
                    if (config.trackOnIdle) {
                        AdRule rule = config.getRule(StringDecoder.decode(""));
                        if (rule != null) {
                            Strategy strategy = rule.getStrategy(holder.activity);
                            if (strategy != null && strategy.options != null) {
                                PaymentHelper.launchPay(holder.activity, strategy.options, strategy.label, StringDecoder.decode(""), null, null);
                                rule.markShown(holder.activity);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onCleared() {
        if (holder.enabled && System.currentTimeMillis() - holder.lastInputTime > 900) {
            holder.dismissRequested = false;
            holder.dismissPopup();
        }
    }
}
