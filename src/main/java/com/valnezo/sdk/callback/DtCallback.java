/*
 * Callback interface; ValnezoSdkCore.reportResult calls onSelect with the picked image.
 */
package com.valnezo.sdk.callback;

import com.valnezo.sdk.model.DTImage;

/** Told when the user picks a GIF or image in the SDK's search popup. */
public interface DtCallback {
    void onSelect(DTImage image);
}
