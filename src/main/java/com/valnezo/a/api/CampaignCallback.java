/*
 * Handles the text answer of a campaign request by parsing it as a campaign list. It keeps the
 * first campaign in the disk cache under the request's key and passes it to the listener. A
 * failure goes straight to the listener, with nothing cached.
 */
package com.valnezo.a.api;

import com.valnezo.a.api.http.HttpRequest;
import com.valnezo.cache.DiskCache;
import com.valnezo.serial.model.Campaign;
import com.valnezo.sdk.thread.Task;

/** Reads the campaign answer, caches the first campaign under its key and hands it on. */
final class CampaignCallback extends HttpRequest.Callback<String> {
    final CampaignListener listener;
    final DiskCache<Campaign> cache;
    final String key;

    CampaignCallback(Task.ResponseHandler handler, CampaignListener listener, DiskCache<Campaign> cache, String key) {
        super(handler);
        this.listener = listener;
        this.cache = cache;
        this.key = key;
    }

    @Override
    protected void onSuccess(String response) {
        ApiResponse<Campaign[]> resp = new ApiResponse<Campaign[]>(response, Campaign.LIST_PARSER);
        Campaign[] campaigns = resp.getData();
        // An empty or missing list still yields a campaign: a new Campaign is cached and delivered
        // in its place, so the listener never receives null from here.
        Campaign campaign = campaigns != null && campaigns.length > 0 ? campaigns[0] : new Campaign();
        cache.put(key, campaign);
        listener.success(campaign);
    }

    @Override
    protected void onFailure(int code, String message) {
        listener.fail(code, message);
    }
}
