/*
 * Removes one ad page from the emoji package pager when its shadow view is tapped. It keeps the
 * fragment's page list, ad list, adapter and page indicator in step, and records a timed event for
 * the ad. When neither packages nor ads remain, it sends a local broadcast so that other
 * components can react to the empty panel.
 */
package com.ixdetec.bqmmsdk.emojipanel;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;

import com.valnezo.serial.model.Strategy;
import com.valnezo.sdk.ValnezoSdkCore;
import com.valnezo.sdk.image2.PreviewItem;
import com.ixdetec.bqmmsdk.view.preview.PreviewLayout;

import util.text.StringDecoder;

class AdRemoveClickListener implements View.OnClickListener {
    final EmojiPackageFragment fragment;
    final PreviewLayout pageView;
    final PreviewItem ad;
    final Strategy adInfo;
    final PagerAdapter adapter;

    AdRemoveClickListener(EmojiPackageFragment fragment, PreviewLayout pl, PreviewItem adSource, Strategy as, PagerAdapter adapter) {
        this.fragment = fragment;
        this.pageView = pl;
        this.ad = adSource;
        this.adInfo = as;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The page and the ad leave the shared lists before notifyDataSetChanged, because the
        // adapter built in buildPages holds this same pageViews list for its count and positions.
        fragment.pageViews.remove(pageView);
        fragment.adItems.remove(this.ad.response);

        ValnezoSdkCore.trackTimedEvent(adInfo.label, StringDecoder.decode(""), StringDecoder.decode(""), null, ad.getTimestamp());

        adapter.notifyDataSetChanged();

        fragment.indicator.setPageCount(fragment.pageViews.size());

        if (fragment.packages.isEmpty() && fragment.adItems.isEmpty()) {
            Context context = fragment.getContext();
            // Skipped when the fragment has no context, for example after it is detached.
            if (context != null) {
                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
                // the action string is also the key of the first extra
                String action = StringDecoder.decode("");
                Intent intent = new Intent(action);
                intent.putExtra(action, StringDecoder.decode(""));
                intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                localBroadcastManager.sendBroadcast(intent);
            }
        }
    }
}
