/*
 * Callback that, once SignedRequest delivers a session key, wraps one event's name, type, body and
 * the current time in JSON. It queues this on EventBus as an EventRecord, then submits a LogEvent
 * with the owner's app id and secret.
 */
package com.valnezo.a.api;

import com.valnezo.core.RequestParams;
import com.valnezo.core.stats.EventRecord;
import com.valnezo.core.stats.dispatch.EventBus;
import com.valnezo.core.stats.dispatch.LogEvent;
import com.valnezo.util.JsonBuilder;

import util.text.StringDecoder;

import org.json.JSONObject;

class ReportTask implements ResultCallback<String> {
    ReportTask(SignedRequest host, String name, String type, JSONObject body) {
        owner = host;
        this.name = name;
        this.type = type;
        this.body = body;
    }

    final SignedRequest owner;
    final String name;
    final String type;
    final JSONObject body;

    @Override
    public void onResult(String sessionKey) {
        try {
            JsonBuilder json = new JsonBuilder();
            json.put(StringDecoder.decode(""), name);
            json.put(StringDecoder.decode(""), type);
            json.put(StringDecoder.decode(""), body);
            json.put(StringDecoder.decode(""), Long.valueOf(System.currentTimeMillis()));

            RequestParams rp = owner.params;
            EventBus.addEvent(new EventRecord(rp.getAppId(), sessionKey, json.json.toString()));
            EventBus.submit(new LogEvent(rp.getAppId(), rp.getSecret()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
