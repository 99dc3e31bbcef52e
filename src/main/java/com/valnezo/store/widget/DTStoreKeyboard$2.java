package com.valnezo.store.widget;

import android.content.Intent;
import android.view.View;

import com.ixdetec.bqmmsdk.core.analytics.event.BqmmEventType;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

import util.text.StringDecoder;

class DTStoreKeyboard$2 implements View.OnClickListener {
    final DTStoreKeyboard keyboard;

    DTStoreKeyboard$2(DTStoreKeyboard dtstorekeyboard) {
        keyboard = dtstorekeyboard;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(keyboard.getContext(), com.valnezo.store.activity.DTStorePackageListActivity.class);
        keyboard.getContext().startActivity(intent);
        if (keyboard.packageInfo != null && keyboard.packageInfo.getCount() != 0) {
            com.ixdetec.bqmmsdk.cache.SdkPrefs.getInstance().putString(keyboard.packageInfo.getGuid());
            keyboard.newBadge.setVisibility(8);
        }
        final BQMMEventParam eventParamsNew = new BQMMEventParam();
        final BQMMEventParam eventParamsIndex = new BQMMEventParam();
        if (keyboard.newBadge.getVisibility() == 0) {
            eventParamsNew.setIsNew(StringDecoder.decode(""));
        } else {
            eventParamsNew.setIsNew(StringDecoder.decode(""));
        }
        eventParamsIndex.setIndex(0);
        com.valnezo.store.StoreCore.queueSendEvent(BqmmEventType.STORE_ENTRY_CLICK.toString(), eventParamsNew);
        com.valnezo.store.StoreCore.queueSendEvent(BqmmEventType.STORE_LIST_OPEN.toString(), eventParamsIndex);
    }
}
