/*
 * Handles the server's reply to a batch strategy lookup. Each returned campaign's strategy is
 * stored under the campaign name in the caller's result map and in the disk cache. Any requested
 * name the server did not return then gets an empty strategy in both places, so it is cached as
 * well. The listener receives the whole map; HTTP failures are passed on unchanged.
 */
package com.valnezo.a.api;

import com.valnezo.a.api.http.HttpRequest;
import com.valnezo.cache.DiskCache;
import com.valnezo.sdk.serial.entry.CacheEntry;
import com.valnezo.serial.model.Campaign;
import com.valnezo.serial.model.Strategy;
import com.valnezo.sdk.thread.Task;

import java.util.ArrayList;
import java.util.HashMap;

final class CacheFillCallback extends HttpRequest.Callback<String> {
    /**
     * Map the caller has already filled with cache hits; this callback adds server results and
     * placeholders to it.
     */
    final HashMap resultMap;
    final DiskCache cache;
    /**
     * Names that were sent to the server; after parsing, they are used to find the names that got
     * no reply.
     */
    final ArrayList pendingKeys;
    final CacheListener callback;

    CacheFillCallback(Task.ResponseHandler handler, HashMap resultMap, DiskCache cache, ArrayList pendingKeys, CacheListener callback) {
        super(handler);
        this.resultMap = resultMap;
        this.cache = cache;
        this.pendingKeys = pendingKeys;
        this.callback = callback;
    }

    @Override
    protected void onSuccess(String response) {
        parseResults(response);
    }

    protected void parseResults(String response) {
        // constant-false guard, the loop is never entered
        if ((-17122 - 9905) % -9905 > 0) {
            int spin = (9492 - -9015) % -9015 - 9015;
            while (true) {
                spin %= -9015;
            }
        }
        ApiResponse<Campaign[]> queryResp
                = new ApiResponse<Campaign[]>(response, Campaign.LIST_PARSER);
        Campaign[] items = queryResp.getData();
        if (items != null) {
            for (Campaign item : items) {
                resultMap.put(item.name, item.strategy);
                cache.put(item.name, new CacheEntry(item.strategy));
            }
        }
        // check those empty results, put them to cache
        Strategy emptySt = new Strategy();
        // One Strategy instance serves every missing key. Example: pendingKeys [a, b] with a reply
        // containing only a puts the empty strategy under b, so a later lookup of b within the
        // expiry is served from cache.
        for (String key : (ArrayList<String>) pendingKeys) {
            if (!resultMap.containsKey(key)) {
                resultMap.put(key, emptySt);
                cache.put(key, new CacheEntry(emptySt));
            }
        }
        // Reached even when the reply carried no campaigns; the map then holds only cache hits
        // plus empty placeholders.
        callback.success(resultMap);
    }

    @Override
    protected void onFailure(int statusCode, String error) {
        callback.failure(statusCode, error);
    }

}
