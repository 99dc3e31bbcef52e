/*
 * Follows the same flow as FetchBatchCallback, but for PendingApi.fetchAll. The response text
 * becomes a ListResponse of Feed items through FeedParser and goes to the SafeCallback, while
 * failures pass their code and reason straight through.
 */
package com.valnezo.store.callback;

import com.valnezo.a.api.http.HttpRequest;
import com.valnezo.sdk.thread.Task.ResponseHandler;
import com.valnezo.store.net.ListResponse;
import com.valnezo.store.net.SafeCallback;
import com.valnezo.store.model.Feed;
import com.valnezo.store.net.parser.FeedParser;

class FetchPendingCallback extends HttpRequest.Callback {

    final PendingApi owner;
    final SafeCallback callback;

    FetchPendingCallback(PendingApi owner, ResponseHandler handler, SafeCallback callback) {
        super(handler);

        this.owner = owner;
        this.callback = callback;
    }

    @Override
    protected void onSuccess(Object data) {
        parseList((String) data);
    }

    protected void parseList(String text) {
        // ListResponse leaves its data null when the text is not JSON, the list key is missing, or
        // no element parses, so the callback must handle a null list.
        ListResponse<Feed> response = new ListResponse<>(text, new FeedParser());
        callback.callSuccess(response);
    }

    @Override
    protected void onFailure(int code, String reason) {
        callback.callFailure(code, reason);
    }

}
