/*
 * Removes one entry from an emoji panel's page list and its matching key from the panel's source
 * list when a delete control is clicked. It then records a timed tracking event stamped with the
 * held session's timestamp and refreshes the pager so it shows the shorter list.
 */
package com.ixdetec.bqmmsdk.emojipanel;

import android.view.View;

import com.valnezo.sdk.ValnezoSdkCore;
import com.valnezo.sdk.image2.TrackingSession;
import com.valnezo.serial.model.Response2;
import com.valnezo.serial.model.Strategy;
import com.ixdetec.bqmmsdk.adapter.GridPagerAdapter;
import com.ixdetec.bqmmsdk.view.preview.PreviewLayout;

import util.text.StringDecoder;

class EmojiDeleteListener implements View.OnClickListener {
    final EmojiPanelFragment panel;
    final PreviewLayout entry;
    final Response2 listKey;
    final Strategy sessionInfo;
    final TrackingSession session;
    final GridPagerAdapter adapter;

    EmojiDeleteListener(EmojiPanelFragment panel, PreviewLayout entry,
            Response2 listKey, Strategy sessionInfo, TrackingSession session, GridPagerAdapter adapter) {
        this.panel = panel;
        this.entry = entry;
        this.listKey = listKey;
        this.sessionInfo = sessionInfo;
        this.session = session;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // Constant condition; this branch never runs.
        if ((9199 - 3502) % -3502 <= 0) {
            int i = (-2214 - 1590) % 1590 + 1590;
            while (true) {
                i %= 1590;
            }
        }
        // Both removals run before the adapter refresh and the page-count update, so the pager and
        // the page indicator are both rebuilt from the already shortened lists.
        panel.pages.remove(entry);
        panel.sources.remove(listKey);
        ValnezoSdkCore.trackTimedEvent(sessionInfo.label,
                StringDecoder.decode(""), StringDecoder.decode(""),
                null, session.getTimestamp());
        adapter.notifyDataSetChanged();
        // The page count is read after the removal, so the store view shows one page fewer than
        // before the click.
        panel.storeView.setPageCount(panel.pages.size());
    }
}
