/*
 * Uploads Channel entries tied to a serial, and saves a single description for a serial.
 * uploadItems builds one JSON object per channel, wraps them in an array under one key and POSTs
 * the text, and SaveItemCallback only logs the result. saveItem is static and sends a form map
 * through the shared RequestClient, and SaveItemFallbackCallback logs its result.
 */
package com.valnezo.store.callback;

import com.valnezo.sdk.thread.Task.ResponseHandler;
import com.valnezo.store.net.ApiClient;
import com.valnezo.store.model.Channel;

import util.text.StringDecoder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemApi extends ApiClient {

    public void uploadItems(String serial, List<Channel> channels) {
        try {
            JSONArray array = new JSONArray();
            for (Channel channel : channels) {
                JSONObject node = new JSONObject();
                node.put(StringDecoder.decode(""), channel.getName());
                node.put(StringDecoder.decode(""), channel.getSlug());
                node.put(StringDecoder.decode(""), serial);

                // Optional field: can be null or empty.
                if (channel.getBadges() != null && !channel.getBadges().equals("")) {
                    node.put(StringDecoder.decode(""), channel.getBadges());
                }
                array.put(node);
            }

            JSONObject object = new JSONObject();
            object.put(StringDecoder.decode(""), array);
            String data = object.toString();

            String url = StringDecoder.decode("");
            SaveItemCallback interceptor = new SaveItemCallback(this,
                    ResponseHandler.DEFAULT, serial);
            post(url, data.getBytes(), interceptor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveItem(String serial, String desc) {
        Map<String, String> form = new HashMap<>();
        form.put(StringDecoder.decode(""), desc);

        String url = StringDecoder.decode("") + serial;
        SaveItemFallbackCallback interceptor = new SaveItemFallbackCallback(
                ResponseHandler.DEFAULT, desc);
        // Being static, this method cannot use the inherited get or post helpers, so it calls send
        // on the singleton directly with null as the third argument.
        getInstance().send(url, form, null, interceptor);
    }

}
