/*
 * Receives the result of a campaign query and hands it to the image view that asked, if that view
 * still exists.
 */
package com.valnezo.sdk.image2;

import com.valnezo.a.api.CampaignListener;
import com.valnezo.serial.model.Campaign;
import com.valnezo.sdk.widget.DTImageView;

import java.lang.ref.WeakReference;

/** The sponsored look found for an image is put on its view, if the view still shows that image. */
class SecondaryQueryCallback implements CampaignListener {
    /**
     * A weak reference, so a pending query does not keep a closed view alive; once the view is
     * collected, the result is dropped.
     */
    private final WeakReference<DTImageView> viewRef;
    private final int requestId;

    SecondaryQueryCallback(DTImageView view, int requestId) {
        this.viewRef = new WeakReference<>(view);
        this.requestId = requestId;
    }

    @Override
    public void success(Campaign campaign) {
        DTImageView view = viewRef.get();
        if (view != null) {
            // The requestId goes along with the campaign so the view can match it to the image it
            // shows.
            view.applyDetail(requestId, campaign);
        }
    }

    @Override
    public void fail(int code, String message) {
    }
}
