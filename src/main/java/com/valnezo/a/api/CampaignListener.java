/*
 * Callback pair for a campaign request: the campaign on success, or an error code and message on
 * failure.
 */
package com.valnezo.a.api;

import com.valnezo.serial.model.Campaign;

/** Told the campaign (sponsored look) found for a sticker or image, or why none could be had. */
public interface CampaignListener {
    void success(Campaign campaign);

    void fail(int code, String message);
}
