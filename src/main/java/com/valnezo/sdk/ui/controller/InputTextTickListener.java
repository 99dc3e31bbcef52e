package com.valnezo.sdk.ui.controller;

import android.text.TextUtils;

import com.valnezo.a.api.ServerApi;
import com.valnezo.ad.api.config.model.AdSlot;
import com.valnezo.ad.api.config.model.AdConfig;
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
                AdConfig config = ServerApi.getConfig();
                if (config != null) {
                    if (config.requestOnIdle) {
                        holder.requestData();
                    }
                    if (config.trackOnIdle) {
                        AdSlot rule = config.getSlot(StringDecoder.decode(""));
                        if (rule != null) {
                            Strategy strategy = rule.getStrategy(holder.activity);
                            if (strategy != null && strategy.options != null) {
                                PaymentHelper.launchPay(holder.activity, strategy.options, strategy.label, StringDecoder.decode(""), null, null);
                                rule.recordShown(holder.activity);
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
