/*
 * Relays a tap on a grid cell to the popup's select listener, with the item's url, the tracking
 * token, the item and its index.
 */
package com.valnezo.sdk.popup;

import com.valnezo.sdk.loader.PageLoader;
import com.valnezo.sdk.ui.view.ImageGridView;

/** A loaded cell was tapped: hands its picture, its tracking token and its place to the select listener. */
class SelectClickHandler implements ImageGridView.OnItemSelectListener {
    private final ChoicePopup popup;
    private final ChoicePopup.SelectListener listener;

    SelectClickHandler(ChoicePopup popup, ChoicePopup.SelectListener listener) {
        this.popup = popup;
        this.listener = listener;
    }

    @Override
    public void onItemSelect(String token, PageLoader.Entry entry) {
        if (listener != null) {
            // The index comes from the popup at tap time, and entry.item is read without a check,
            // so neither the entry nor its item may be null.
            listener.onSelect(entry.item.url, token, entry.item, popup.indexOf(entry));
        }
    }
}
