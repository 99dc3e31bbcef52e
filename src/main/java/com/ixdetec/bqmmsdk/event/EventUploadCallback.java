/*
 * Handles the server reply to one event upload and decides which popped events go back into
 * EmojiStore. onSuccess passes the parsed JSON body to handleResponse, which reads an error code.
 * A code of 0 marks the batch done and stores again only the events of other open ids. A non-zero
 * or unreadable code, or an HTTP failure, marks the batch failed and stores the whole popped list
 * again.
 */
package com.ixdetec.bqmmsdk.event;

import android.text.TextUtils;
import android.util.Log;

import com.valnezo.a.api.http.HttpRequest;
import com.valnezo.core.stats.dispatch.BatchProcessor;
import com.valnezo.sdk.thread.Task.ResponseHandler;
import com.ixdetec.bqmmsdk.core.EmojiStore;
import com.ixdetec.sop.api.models.open.forms.BQMMEvent;

import util.text.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class EventUploadCallback extends HttpRequest.Callback {

    final BatchProcessor.Completion callback;
    /**
     * The whole popped list, including events of other open ids that were not sent.
     */
    final List events;
    final EventReporter reporter;
    final EmojiStore store;
    final String openId;

    EventUploadCallback(
            EventReporter reporter,
            ResponseHandler handler,
            BatchProcessor.Completion completion,
            List eventData,
            String eventOpenId,
            EmojiStore emojiStore) {
        super(handler);
        this.reporter = reporter;
        callback = completion;
        events = eventData;
        openId = eventOpenId;
        store = emojiStore;
    }

    @Override
    protected void onSuccess(Object obj) {
        // The parsed body must be a JSONObject, or the cast throws.
        handleResponse((JSONObject) obj);
    }

    // On success only the events of other open ids are stored again; otherwise the whole batch is.
    protected void handleResponse(JSONObject response) {
        try {
            // A missing or non-integer code throws a JSONException, which leads to the failure
            // path.
            int errorCode = response.getInt(StringDecoder.decode(""));
            if (errorCode == 0) {
                callback.succeed();

                // For example, if 5 events were popped and 3 carry the sent open id, 2 are stored
                // again.
                List<BQMMEvent> remainings = new ArrayList<>();
                for (BQMMEvent event : (List<BQMMEvent>) events) {
                    if (!TextUtils.equals(event.getOpen_id(), openId)) {
                        remainings.add(event);
                    }
                }

                store.saveEvents(remainings);

                return;
            }

            // optString does not throw when the message is absent, so the warning is still logged.
            String tip = response.optString(StringDecoder.decode(""));
            Log.w(StringDecoder.decode(""),
                    StringDecoder.decode("") + errorCode + StringDecoder.decode("") + tip);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached after a non-zero code or a JSONException.
        callback.fail();
        store.saveEvents(events);
    }

    @Override
    protected void onFailure(int responseCode, String responseMessage) {
        String log = StringDecoder.decode("") + responseCode + StringDecoder.decode("") + responseMessage;
        Log.w(StringDecoder.decode(""), log);
        callback.fail();
        store.saveEvents(events);
    }

}
