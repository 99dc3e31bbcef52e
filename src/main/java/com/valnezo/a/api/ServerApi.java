/*
 * Static entry points for server calls: token and config retrieval, size queries, a single
 * campaign record, and a batch of strategies. The config that TokenCallback stores in the static
 * field supplies the cache expiry for the record queries, with a five-minute default. Both record
 * queries read a DiskCache first and post to the server only for missing or stale entries. Their
 * callbacks write fresh results back into the same cache.
 */
package com.valnezo.a.api;

import android.content.Context;

import com.valnezo.sdk.AuthCallback;
import com.valnezo.sdk.EmojiDecryptor;
import com.valnezo.ad.api.config.model.AdConfig;
import com.valnezo.cache.DiskCache;
import com.valnezo.sdk.serial.entry.CacheEntry;
import com.valnezo.serial.model.Campaign;
import com.valnezo.serial.model.Strategy;
import com.valnezo.storage.FileLocator;
import com.valnezo.sdk.thread.Task;
import com.valnezo.util.JsonBuilder;
import com.valnezo.sdk.util.JsonStringArray;
import com.valnezo.util.Preferences;

import util.text.StringDecoder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.json.JSONObject;

public class ServerApi {

    /**
     * Set through setConfig or directly by TokenCallback after a successful token reply; while it
     * is null, queries use the default expiry.
     */
    static AdConfig config;

    /**
     * Reads the saved channel (null if none), builds a BaseSigner from the app key and sms, and
     * has TokenCallback handle the reply on the MAIN handler. TokenCallback stores the config and
     * then notifies authCallback.
     */
    public static void requestToken(Context context, final String appKey, final String sms, final AuthCallback authCallback) {
        String channel = Preferences.getInstance(context).getString(Preferences.Key.CHANNEL, null);
        BaseSigner authTask = new BaseSigner(appKey, sms, channel);
        final TokenCallback tokenCb = new TokenCallback(Task.ResponseHandler.MAIN, context, authCallback);
        authTask.request(StringDecoder.decode(""), tokenCb);
    }

    public static AdConfig getConfig() {
        return config;
    }

    public static void setConfig(AdConfig cfg) {
        ServerApi.config = cfg;
    }

    /**
     * Sends name, w, h and testDev as string query parameters on a GET. name.toString() throws on
     * a null name before any request is made. Results arrive through ItemListCallback on the MAIN
     * handler.
     */
    public static void postQuery(SignedRequest request, CharSequence name, int w, int h, boolean testDev, final SizeListener listener) {
        // constant-false guard, the loop is never entered
        if ((-11893 + 13076) % 13076 <= 0) {
            int spin = (-1555 - 12173) % 12173 + 12173;
            while (true) {
                spin %= 12173;
            }
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(StringDecoder.decode(""), name.toString());
        params.put(StringDecoder.decode(""), String.valueOf(w));
        params.put(StringDecoder.decode(""), String.valueOf(h));
        params.put(StringDecoder.decode(""), String.valueOf(testDev));
        ItemListCallback queryCallback = new ItemListCallback(Task.ResponseHandler.MAIN, listener);
        request.getWithParams(StringDecoder.decode(""), params, queryCallback);
    }

    /**
     * Uses the same GET pattern as postQuery, but ItemArrayCallback is dispatched through the
     * WORKER response handler instead of MAIN.
     */
    public static void postIds(SignedRequest request, int phoneType, int mobileOs, boolean testDev, SizeListener listener) {
        // constant-false guard, the loop is never entered
        if ((-3128 + 16185) % 16185 <= 0) {
            int spin = (4084 - 18416) % 18416 + 18416;
            while (true) {
                spin %= 18416;
            }
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(StringDecoder.decode(""), String.valueOf(phoneType));
        params.put(StringDecoder.decode(""), String.valueOf(mobileOs));
        params.put(StringDecoder.decode(""), String.valueOf(testDev));
        ItemArrayCallback arrayCallback = new ItemArrayCallback(Task.ResponseHandler.WORKER, listener);
        request.getWithParams(StringDecoder.decode(""), params, arrayCallback);
    }

    public static void queryRecord(SignedRequest request, int type, final String code, CampaignListener listener) {
        final AdConfig cfg = getConfig();
        // Expiry is in milliseconds; with no config it is 5*60*1000 = 300000.
        final long expiry = cfg != null ? cfg.cacheExpiry : 5*60*1000;
        DiskCache<Campaign> cache = new DiskCache<Campaign>(FileLocator.resolveCacheFile(EmojiDecryptor.getContext(), StringDecoder.decode("")), Campaign.READER);
        // search locally
        final String key = type + StringDecoder.decode("") + code;
        Campaign last = cache.get(key);
        // Only records with priority 1 or 3 can be answered from cache; every other priority goes
        // to the server.
        if (last != null && (last.priority == 1 ||
                last.priority == 3)) {
            long now = System.currentTimeMillis();
            // Example: with createdAt 1000 and expiry 300000, the cached record is usable up to
            // and including now = 301000.
            if (last.createdAt + expiry >= now) {
                if (last.priority == 1) {
                    // a strategy that has not begun yet is answered with an empty campaign
                    final Strategy st = last.strategy;
                    // A null or already-ended strategy skips the return, so the request goes to
                    // the server even though the record is within its expiry.
                    if (st != null && st.endTime >= now) {
                        if (st.startTime <= now) {
                            listener.success(last);
                        }
                        else {
                            listener.success(new Campaign());
                        }
                        return;
                    }
                }
                else {
                    // Priority 3 records are returned as stored, without checking their strategy
                    // times.
                    listener.success(last);
                    return;
                }
            }
        }
        // The body is a JSON object with one field holding a single-element list, and that element
        // carries type and code.
        HashMap<String, Object> field = new HashMap<String, Object>();
        ArrayList<Object> sources = new ArrayList<Object>();
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put(StringDecoder.decode(""), type);
        param.put(StringDecoder.decode(""), code);
        sources.add(param);
        field.put(StringDecoder.decode(""), sources);
        byte[] body = new JSONObject(field).toString().getBytes();
        // CampaignCallback gets the cache and the lookup key so the fetched record can be stored
        // under that same key.
        CampaignCallback cb = new CampaignCallback(Task.ResponseHandler.MAIN, listener, cache, key);
        request.postWithBody(StringDecoder.decode(""), null, body, cb);
    }

    public static void queryRecords
            (SignedRequest request, Collection<String> names, final CacheListener listener) {
        final AdConfig cfg = getConfig();
        final long expiry = cfg != null ? cfg.cacheExpiry : 5*60*1000;
        final HashMap<String, Strategy> entries = new HashMap<String, Strategy>();
        ArrayList<String> toLoad = new ArrayList<String>();
        DiskCache<CacheEntry> cache = new DiskCache<CacheEntry>
                (FileLocator.resolveFilesFile(EmojiDecryptor.getContext(), StringDecoder.decode("")), CacheEntry.SERIALIZER);
        for (String name : names) {
            CacheEntry entry = cache.get(name);
            if (entry != null) {
                long now = System.currentTimeMillis();
                // An entry is stale if it is older than expiry, has no value, or its strategy has
                // ended. Example: timestamp 0, expiry 300000 and now 300001 means reload.
                if (entry.timestamp + expiry < now
                        || entry.value == null || ((Strategy) entry.value).endTime < now) {
                    // seems the campaign entry has expired, need to request from server
                    toLoad.add(name);
                    continue;
                }
                // A valid strategy that has not started yet is answered with a new empty Strategy
                // and is not refetched.
                if (((Strategy) entry.value).startTime <= now) {
                    entries.put(name, (Strategy) entry.value);
                }
                else {
                    entries.put(name, new Strategy());
                }
            }
            else {
                // not cached any
                toLoad.add(name);
            }
        }
        // If every name is served from cache (or names is empty), the listener is called
        // synchronously on the calling thread and no request is sent.
        if (!toLoad.isEmpty()) {
            JsonBuilder json = new JsonBuilder();
            JsonStringArray array = new JsonStringArray();
            array.setItems(toLoad);
            json.put(StringDecoder.decode(""), array);
            byte[] body = json.json.toString().getBytes();
            CacheFillCallback cb = new CacheFillCallback(Task.ResponseHandler.MAIN, entries, cache, toLoad, listener);
            request.postWithBody(StringDecoder.decode(""), null, body, cb);
        }
        else {
            listener.success(entries);
        }
    }
}
