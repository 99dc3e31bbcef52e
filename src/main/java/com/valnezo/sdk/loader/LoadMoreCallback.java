package com.valnezo.sdk.loader;

import com.valnezo.a.api.ResultCallback;
import com.valnezo.ad.config.SizeInfo;
import com.valnezo.sdk.model.request.PageRequest;

class LoadMoreCallback implements ResultCallback<SizeInfo[]> {

    final PageLoader owner;
    final PageRequest request;

    LoadMoreCallback(PageLoader owner, PageRequest request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void onResult(SizeInfo[] result) {
        owner.handleResult(request, result);
    }

    @Override
    public void onError(int statusCode, String message) {
        owner.handleFailure(request);
    }
}
