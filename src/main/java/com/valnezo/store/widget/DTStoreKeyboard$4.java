package com.valnezo.store.widget;

import com.valnezo.sdk.thread.Task.ResponseHandler;
import com.valnezo.store.net.ObjectCallback;
import com.valnezo.store.model.Profile;
import com.ixdetec.baseframe.utils.Logger;
import com.ixdetec.bqmmsdk.cache.SdkPrefs;

import util.text.StringDecoder;

class DTStoreKeyboard$4 extends ObjectCallback<Profile> {
    final DTStoreKeyboard keyboard;

    DTStoreKeyboard$4(DTStoreKeyboard dtstorekeyboard, ResponseHandler responsehandler) {
        super(responsehandler);
        keyboard = dtstorekeyboard;
    }

    @Override
    public void onSuccess(Profile profile, long datetime) {
        keyboard.packageInfo = profile;
        String read_guid = SdkPrefs.getInstance().getStringOrEmpty();
        if (keyboard.packageInfo.getGuid() != null && !keyboard.packageInfo.getGuid().equals(read_guid)) {
            keyboard.newBadge.setVisibility(0);
        } else if (keyboard.packageInfo.getGuid() != null && keyboard.packageInfo.getGuid().equals(read_guid)) {
            keyboard.newBadge.setVisibility(8);
        }
    }

    @Override
    public void onFailure(int errstatus, String message) {
        keyboard.packageInfo = null;
        Logger.log(StringDecoder.decode("") + errstatus + " " + message + StringDecoder.decode(""));
    }
}
