package com.valnezo.store.collection;

import android.text.TextUtils;
import android.util.Pair;

import com.valnezo.a.api.http.HttpRequest.Callback;
import com.valnezo.serial.codec.JsonFactory;
import com.valnezo.sdk.thread.Task.ResponseHandler;
import com.valnezo.store.model2.MediaEntry;
import com.valnezo.store.net.ResultWrapper;

import util.text.StringDecoder;

import java.util.Iterator;

/** The server's answer to removing items: once it confirms, they leave the entries too. */
class CollectionBatchRemoveResponse extends Callback {

    final CollectionBatchRemoveRequest request;

    CollectionBatchRemoveResponse(CollectionBatchRemoveRequest request, ResponseHandler handler) {
        super(handler);
        this.request = request;
    }

    @Override
    protected void onSuccess(Object data) {
        handleResponse((String) data);
    }

    protected void handleResponse(String response) {
        synchronized (request.task.collection) {
            ResultWrapper wrapper = new ResultWrapper<>(response, JsonFactory.PARSER);
            if (wrapper.code == 0 && TextUtils.equals(StringDecoder.decode(""), (CharSequence) wrapper.data)) {
                for (Pair<Collection.IdType, String> pair : request.pairs) {
                    Iterator<MediaEntry> _it = request.task.collection.entries.iterator();
                    while (_it.hasNext()) {
                        MediaEntry entry = _it.next();
                        if (TextUtils.equals(pair.first.typeName, entry.name)
                                && entry.item != null
                                && TextUtils.equals(pair.second, entry.item.getKey())) {
                            _it.remove();
                        }
                    }
                }
                request.flags[0] = true;
            } else {
                request.flags[1] = true;
            }
            request.task.collection.notifyAll();
        }
    }

    @Override
    protected void onFailure(int code, String message) {
        synchronized (request.task.collection) {
            request.flags[1] = true;
            request.task.collection.notifyAll();
        }
    }
}
