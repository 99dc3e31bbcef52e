/*
 * Extends the input popup controller to track edit texts, keyboards and views held while the popup
 * is closed. handleClick runs a promotion flow when the popup is visible and stale; while the
 * popup is closed it releases the clicked view instead. onHide makes each held view visible again.
 */
package com.valnezo.store.input;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.valnezo.a.api.ServerApi;
import com.valnezo.ad.api.config.model.AdConfig;
import com.valnezo.ad.api.config.model.AdSlot;
import com.valnezo.serial.model.Strategy;
import com.valnezo.sdk.ui.controller.InputPopupController;
import com.valnezo.sdk.share.PaymentHelper;
import com.valnezo.store.ValnezoStore;
import com.valnezo.store.StoreCore;
import com.valnezo.store.widget.DTStoreKeyboard;

import util.text.StringDecoder;

import java.util.ArrayList;
import java.util.HashSet;

public class InputBinder extends InputPopupController {
	// Views held while the popup is not visible; made visible again in onHide()
	private final HashSet<View> hiddenViews = new HashSet<View>();

	public InputBinder(Activity activity) {
		super(activity);
	}

	public void addEditText(EditText editText) {
		// indexOf compares with equals, so the same field is registered only once.
		if (editTexts.indexOf(editText) < 0) {
			editTexts.add(editText);
		}
	}

	public void addKeyboard(DTStoreKeyboard keyboard) {
		if (keyboards.indexOf(keyboard) < 0) {
			keyboards.add(keyboard);
		}
	}

	public void holdView(View view) {
		// Views passed while the popup is showing are not recorded.
		if (!visible) {
			hiddenViews.add(view);
		}
	}

	private final ArrayList<EditText> editTexts = new ArrayList<EditText>();
	private final ArrayList<DTStoreKeyboard> keyboards = new ArrayList<DTStoreKeyboard>();

    public void handleClick(View view) {
		// When visible and stale, a sticker action is queued and the server ad config decides what
		// follows. A matching key shows the store popup, and a slot whose strategy has options
		// launches a pay flow and records that the slot was shown.
		if (visible && isStale()) {
			StoreCore.queueStickerAction(StringDecoder.decode(""));
            AdConfig adConfig = ServerApi.getConfig();
			if (adConfig != null) {
				if (TextUtils.equals(adConfig.key, StringDecoder.decode(""))) {
					ValnezoStore.showValnezoPopup(activity);
				}
				AdSlot slot = adConfig.getSlot(StringDecoder.decode(""));
				if (slot != null) {
					Strategy strategy = slot.getStrategy(activity);
					if (strategy != null && strategy.options != null) {
						PaymentHelper.launchPay(
								activity, strategy.options,
								strategy.label, StringDecoder.decode(""), null, null);
						slot.recordShown(activity);
					}
				}
			}
		} else if (!visible) {
			// Releasing the view here means onHide will no longer set it visible.
			hiddenViews.remove(view);
		}
	}

	@Override
	public void onHide() {
		super.onHide();
		// Views are restored before the set is cleared, so each held view is made visible once per
		// hide.
		for (View view : hiddenViews) {
			view.setVisibility(View.VISIBLE);
		}
		hiddenViews.clear();
	}
}
