package com.valnezo.store.widget;

import android.content.Intent;
import android.view.View;

import com.ixdetec.bqmmsdk.core.analytics.event.BqmmEventType;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

/** The keyboard bar's second button: opens the user's packages (settings). */
class DTStoreKeyboard$1 implements View.OnClickListener {
    final DTStoreKeyboard keyboard;

    DTStoreKeyboard$1(DTStoreKeyboard dtstorekeyboard) {
        keyboard = dtstorekeyboard;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(keyboard.getContext(), com.valnezo.store.activity.DTStorePackageSettingActivity.class);
        keyboard.getContext().startActivity(intent);
        com.valnezo.store.StoreCore.queueSendEvent(BqmmEventType.PACKAGE_SETTINGS.toString(), new BQMMEventParam());
    }
}
