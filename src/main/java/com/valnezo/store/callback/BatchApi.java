/*
 * Requests Channel records from the server in one of two ways: a single record by id through a GET
 * whose URL ends in that id, or several at once through a POST whose JSON body lists the ids. Each
 * request hands its reply to a callback object, which parses the raw text and passes the result to
 * the caller's callback. fetchByIds answers an empty id list at once, without sending anything.
 */
package com.valnezo.store.callback;

import com.valnezo.sdk.thread.Task.ResponseHandler;
import com.valnezo.store.net.ApiClient;
import com.valnezo.store.net.ObjectCallback;
import com.valnezo.store.net.SafeCallback;
import com.valnezo.store.model.Channel;

import util.text.StringDecoder;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BatchApi extends ApiClient {

    /**
     * Puts every id, in list order, into one JSON array stored under a single key of a new object.
     * It returns that object's text as bytes in the platform default charset, so ids ["a","b"]
     * become the array ["a","b"].
     */
    private static byte[] buildBody(List<String> ids) throws JSONException {
        JSONArray params = new JSONArray();
        for (String id : ids) {
            params.put(id);
        }

        JSONObject form = new JSONObject();
        form.put(StringDecoder.decode(""), params);

        return form.toString().getBytes();
    }

    public void fetchById(String id, ObjectCallback<Channel> callback) {
        String url = StringDecoder.decode("") + id;
        FetchByIdCallback interceptor = new FetchByIdCallback(this,
                ResponseHandler.DEFAULT, callback);
        get(url, interceptor);
    }

    public void fetchByIds(List<String> ids, SafeCallback<List<Channel>> callback) {
        // An empty list ends here with a success call and no network traffic.
        if (ids.size() == 0) {
            // There is nothing to fetch, do NOT send a meaningless request.
            callback.callSuccess();
            return;
        }

        try {
            byte[] body = buildBody(ids);

            String url = StringDecoder.decode("");
            FetchBatchCallback interceptor = new FetchBatchCallback(this,
                    ResponseHandler.DEFAULT, callback);
            post(url, body, interceptor);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
