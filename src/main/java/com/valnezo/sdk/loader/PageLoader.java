/*
 * Loads a paged list of SizeInfo items through ValnezoSdkCore and accumulates them as entries.
 * Each refresh, loadFrom or loadMore makes a new PageRequest the current one, and a callback
 * counts only while its token matches the current request's. A success appends entries and copies
 * the request's cache flag, next token and page into the cursor that loadMore continues from.
 */
package com.valnezo.sdk.loader;

import android.text.TextUtils;

import com.valnezo.ad.config.SizeInfo;
import com.valnezo.ad.base.SizeProvider;
import com.valnezo.sdk.ValnezoSdkCore;
import com.valnezo.sdk.model.request.PageRequest;

import java.util.ArrayList;

public class PageLoader {

    /**
     * Pairs each item with the request that returned it; size queries go to the item.
     */
    public static class Entry implements SizeProvider {
        public final PageRequest request;
        public final SizeInfo item;

        private Entry(PageRequest request, SizeInfo item) {
            this.request = request;
            this.item = item;
        }

        @Override
        public void fillSize(int[] size) {
            item.fillSize(size);
        }
    }

    public interface Listener {
        void onSuccess(PageLoader loader, SizeInfo[] items);
        void onFailure();
    }

    public final ArrayList<Entry> entries = new ArrayList<Entry>();
    private int pageSize;
    private boolean useCache;
    private Listener listener;

    private PageRequest request = null;
    private int page = 0;
    private boolean fromCache = false;
    private String nextToken = null;
    /**
     * Recomputed on each success; loadMore does nothing while it is false.
     */
    private boolean hasMore = true;

    public PageLoader(int pageSize, boolean useCache) {
        this.pageSize = pageSize;
        this.useCache = useCache;
    }

    /**
     * Clears entries and cursor before asking for page 1; an earlier response whose token differs
     * from the new request is then ignored.
     */
    public void refresh() {
        entries.clear();
        page = 0;
        hasMore = true;
        request = new PageRequest(true, null, 1);
        ValnezoSdkCore.sendRequest(request, useCache, pageSize, true, new LoadCallback(this, request));
    }

    public void loadFrom(String startToken, boolean isCache) {
        entries.clear();
        page = 0;
        hasMore = true;
        request = new PageRequest(false, startToken, 1);
        ValnezoSdkCore.sendRequest(request, useCache, pageSize, isCache, new LoadCallback(this, request));
    }

    public void loadMore() {
        if (!hasMore) {
            return;
        }
        // Continues from the last successful page with its cache flag and next token.
        request = new PageRequest(fromCache, nextToken, page + 1);
        ValnezoSdkCore.sendRequest(request, useCache, pageSize, true, new LoadCallback(this, request));
    }

    /**
     * Clears only the cursor; entries and hasMore are left as they are.
     */
    public void reset() {
        page = 0;
        fromCache = false;
        nextToken = null;
    }

    void handleResult(PageRequest req, SizeInfo[] items) {
        synchronized (this) {
            // TextUtils.equals treats two null tokens as equal, so such requests are not told
            // apart.
            if (request == null || !TextUtils.equals(req.token, request.token)) {
                // ignore result of different request
                return;
            }
            // Null items are skipped but still counted in items.length below.
            for (SizeInfo item : items) {
                if (item != null) {
                    entries.add(new Entry(req, item));
                }
            }
            // Clearing request makes any later callback a no-op until a new load starts.
            request = null;
            fromCache = req.fromCache;
            nextToken = req.nextToken;
            page = req.page;
            // e.g. with pageSize 20, 20 items keep hasMore true and 13 end paging; a full last
            // page therefore needs one more, empty, load.
            hasMore = items.length == pageSize;
            if (listener != null) {
                listener.onSuccess(this, items);
            }
        }
    }

    /**
     * Uses the same lock and token check as handleResult; a failure leaves entries and the cursor
     * unchanged.
     */
    synchronized void handleFailure(PageRequest req) {
        if (request == null || !TextUtils.equals(req.token, request.token)) {
            // ignore result of different request
            return;
        }
        request = null;
        if (listener != null) {
            listener.onFailure();
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public boolean getHasMore() {
        return hasMore;
    }

    public int getPage() {
        return page;
    }

    public boolean getFromCache() {
        return fromCache;
    }

    public String getNextToken() {
        return nextToken;
    }

    public int getPageSize() {
        return pageSize;
    }
}
