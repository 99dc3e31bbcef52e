/*
 * Builds SDK analytics events, queues them in a batch processor and uploads stored events to a
 * server. The static methods report and reportWithParams log one-off events with a count of 1,
 * while startTimer and endTimer log one event whose duration is measured from a start time kept in
 * the shared startTimes map. Each of them submits to the single instance and requests a flush with
 * the app id and key. process passes each event to EventHelper.dispatch, and getLimit takes its
 * value from the event count stored in EmojiStore. sendBatch pops up to 200 stored events, posts
 * those with the first event's open id as signed JSON, and leaves the outcome to
 * EventUploadCallback.
 */
package com.ixdetec.bqmmsdk.event;

import android.os.Build;
import android.text.TextUtils;

import com.valnezo.core.RequestParams;
import com.valnezo.a.api.http.HttpExecutor;
import com.valnezo.a.api.http.StringStreamParser;
import com.valnezo.core.stats.dispatch.BatchProcessor;
import com.valnezo.core.stats.dispatch.LogEvent;
import com.valnezo.sdk.thread.Task.ResponseHandler;
import com.valnezo.sdk.ValnezoSdkCore;
import com.valnezo.store.ValnezoStore;
import com.valnezo.store.model.Token;
import com.ixdetec.baseframe.utils.Logger;
import com.ixdetec.bqmmsdk.core.EmojiStore;
import com.ixdetec.sop.api.models.open.forms.BQMMEvent;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

import util.text.StringDecoder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventReporter extends BatchProcessor<BQMMEvent, LogEvent> {

    private static final EventHelper dispatcher;
    /**
     * Maps a timer key to its start time in milliseconds. startTimer adds entries and endTimer
     * removes them.
     */
    private static final Map<String, Long> startTimes;
    /**
     * The single reporter that every static method submits to and flushes.
     */
    public static final EventReporter instance;

    static {
        instance = new EventReporter();
        dispatcher = new EventHelper();
        startTimes = new HashMap<>();
    }

    /**
     * The params map is serialised to a JSON string. With null params event_param stays unset, and
     * sendBatch then leaves out the param object for that event.
     */
    private static BQMMEvent createEvent(
            String event_title,
            String event_type,
            String timestamp,
            HashMap<String, ?> params) {
        BQMMEvent event = new BQMMEvent();
        event.setEvent_title(event_title);
        event.setEvent_type(event_type);
        event.setTimestamp(timestamp);
        if (params != null) {
            event.setEvent_param(new JSONObject(params).toString());
        }
        return event;
    }

    /**
     * Does nothing for a key that was never started or has already ended. For example, a start at
     * 1000 and an end at 1350 give a duration of 350 and the timestamp "1350".
     */
    public static void endTimer(String key) {
        if (startTimes.get(key) == null || startTimes.get(key) == -1) {
            return;
        }
        long now = System.currentTimeMillis();
        long durationInMillis = now - startTimes.get(key);

        HashMap<String, Object> params = new HashMap<>(1);
        params.put(StringDecoder.decode(""), durationInMillis);

        BQMMEvent event = createEvent(key, StringDecoder.decode(""),
                now + "", params);

        // Removing the key makes a second endTimer for the same key a no-op until startTimer is
        // called again.
        startTimes.remove(key);

        instance.submit(event);
        instance.requestFlush(new LogEvent(
                ValnezoSdkCore.appId, ValnezoSdkCore.appKey));
    }

    public static void startTimer(String key) {
        // Calling it again for a running key overwrites the start, so the duration is measured
        // from the last call.
        startTimes.put(key, System.currentTimeMillis());
        instance.requestFlush(new LogEvent(
                ValnezoSdkCore.appId, ValnezoSdkCore.appKey));
    }

    public static void report(String key) {
        // The fresh param carries no caller data. reportWithParams still adds the count.
        reportWithParams(key, new BQMMEventParam());
    }

    public static void reportWithParams(String key, BQMMEventParam params) {
        // This changes the caller's object. Since 1 differs from -1, toMap always includes the
        // count key for these events.
        params.setCount(1);

        String timestamp = System.currentTimeMillis() + "";
        HashMap<String, ?> map = EventHelper.toMap(params);
        BQMMEvent event = createEvent(key, StringDecoder.decode(""), timestamp, map);
        instance.submit(event);
        instance.requestFlush(new LogEvent(
                ValnezoSdkCore.appId, ValnezoSdkCore.appKey));
    }

    @Override
    public void process(Object obj) {
        // Any argument that is not a BQMMEvent fails here with a ClassCastException.
        BQMMEvent event = (BQMMEvent) obj;
        dispatcher.dispatch(event);
    }

    @Override
    protected int getLimit() {
        // The long count from the store is narrowed to int by the cast.
        return (int) EmojiStore.getInstance().getEventCount();
    }

    // Uploads the stored events that share the first event's open id; on error they are stored again.
    @Override
    protected void sendBatch(Object obj, BatchProcessor<BQMMEvent, LogEvent>.Completion completion) {
        String openIdKey = StringDecoder.decode("");
        LogEvent appInfo = (LogEvent) obj;

        EmojiStore store = EmojiStore.getInstance();

        // The completion is not called when nothing is stored.
        List<BQMMEvent> events = store.popEvents(200);
        if (events == null || events.size() <= 0) {
            return;
        }

        try {
            String urlSuffix = StringDecoder.decode("");
            JSONArray array = new JSONArray();
            // Events with any other open id are skipped here. The callback stores them again once
            // the upload succeeds.
            String openId = events.get(0).getOpen_id();
            // The same key names the per-event timestamp and the request timestamp.
            String timestampKey = StringDecoder.decode("");
            for (BQMMEvent event : events) {
                if (!TextUtils.equals(openId, event.getOpen_id())) {
                    continue;
                }
                JSONObject object = new JSONObject();

                object.put(StringDecoder.decode(""), event.getEvent_title());
                object.put(StringDecoder.decode(""), event.getEvent_type());
                object.put(timestampKey, event.getTimestamp());
                if (!TextUtils.isEmpty(event.getEvent_param())) {
                    // The stored param string is parsed back so it nests as a JSON object. Bad
                    // JSON throws to the catch, which stores the whole batch again.
                    object.put(StringDecoder.decode(""), new JSONObject(event.getEvent_param()));
                }

                array.put(object);
            }

            JSONObject form = new JSONObject();
            form.put(StringDecoder.decode(""), StringDecoder.decode(""));
            form.put(StringDecoder.decode(""), array);
            form.put(openIdKey, openId);

            HashMap<String, String> params = new HashMap<>();
            // These query parameters are the input to the signature below.
            params.put(StringDecoder.decode(""), StringDecoder.decode(""));
            params.put(StringDecoder.decode(""), RequestParams.getPlatform());
            params.put(StringDecoder.decode(""), StringDecoder.decode("") + android.os.Build.VERSION.RELEASE);
            params.put(StringDecoder.decode(""), appInfo.appId);
            params.put(StringDecoder.decode(""), StringDecoder.decode(""));
            String deviceId = RequestParams.getDeviceId();
            // The device id and the token are left out when they are null, so they are not covered
            // by the signature either.
            if (deviceId != null) {
                params.put(StringDecoder.decode(""), deviceId);
            }
            params.put(StringDecoder.decode(""), RequestParams.getAppVersion());
            params.put(StringDecoder.decode(""), StringDecoder.decode(""));
            params.put(openIdKey, openId);
            Token token = ValnezoStore.getToken();
            if (token != null) {
                params.put(StringDecoder.decode(""), token.value);
            }
            params.put(timestampKey, String.valueOf(System.currentTimeMillis()));
            // The signature covers the URL suffix and every entry put so far, including the fresh
            // timestamp. Entries added after this line would not be signed.
            params.put(StringDecoder.decode(""), ValnezoStore.sign(urlSuffix, params));
            
            String url = StringDecoder.decode("") + urlSuffix;
            // The callback gets the full popped list, the sent open id and the store, so it can
            // decide which events to store again.
            HttpExecutor.enqueuePost(url, params, form.toString().getBytes(),
                    new EventUploadCallback(this, ResponseHandler.DEFAULT, completion, events, openId, store),
                    new StringStreamParser());
        } catch (Exception e) {
            // Any failure while building the request puts all popped events back, so nothing is
            // lost before sending.
            e.printStackTrace();
            store.saveEvents(events);
            Logger.log(StringDecoder.decode(""));
        }
    }

}
