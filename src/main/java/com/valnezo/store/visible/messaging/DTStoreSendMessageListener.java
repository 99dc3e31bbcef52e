/*
 * Two callbacks, one for each kind of outgoing content: a DTStoreSticker, or an SDK DTImage.
 */
package com.valnezo.store.visible.messaging;

import com.valnezo.sdk.model.DTImage;

/** The app's listener for what the user sends from the keyboard: a sticker, or a GIF/image. */
public interface DTStoreSendMessageListener {
    void onSendSticker(DTStoreSticker sticker);

    void onSendDTImage(DTImage image);
}
