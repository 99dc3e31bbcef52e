/*
 * Forwards a click on the status icon to the owning status view's onClick, passing the icon as the
 * clicked view, so both respond the same way.
 */
package com.ixdetec.bqmmsdk.view.status;

import android.view.View;

/** A tap on the status icon counts as a tap on the whole status view (retry). */
class ImageClickListener implements View.OnClickListener {
    private final ImageStatusView owner;

    ImageClickListener(ImageStatusView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onClick(v);
    }
}
