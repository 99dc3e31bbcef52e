/*
 * Handles clicks on a DTImageView according to its load state. When the main image is READY, it
 * opens ImageDetail with the cell's key, URLs and the drawable's intrinsic size. A priority-1
 * campaign whose strategy has options instead goes to PaymentHelper.launchPay. When FAILED, it
 * rebuilds the main and badge drawables so the image loads again; IDLE clicks do nothing.
 */
package com.valnezo.sdk.widget;

import com.valnezo.sdk.visible.state.LoadState.CellState;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;

import com.valnezo.ad.config.ActionInfo;
import com.valnezo.sdk.activity.ImageDetail;
import com.valnezo.sdk.cache.DrawableCompat;
import com.valnezo.sdk.image2.GifDrawable2;
import com.valnezo.sdk.share.PaymentHelper;
import com.valnezo.sdk.visible.state.LoadState.CellState;

import util.text.StringDecoder;

/** 点击事件的监听器 */
class ImageClickListener implements View.OnClickListener {
  final DTImageView owner;
  final Context context;

  ImageClickListener(DTImageView owner, Context context) {
    this.owner = owner;
    this.context = context;
  }

  @Override
  public void onClick(View v) {
    CellState state = owner.getState();
    if (state == CellState.READY) {
      // Any missing link in detail → strategy → options leads to the detail screen instead of
      // launchPay.
      if (owner.detail == null || owner.detail.priority != 1
          || owner.detail.strategy == null || owner.detail.strategy.options == null) {
        Intent intent = new Intent(context, ImageDetail.class);
        intent.putExtra(StringDecoder.decode(""), owner.key);
        intent.putExtra(StringDecoder.decode(""), owner.sourceUrl);
        intent.putExtra(StringDecoder.decode(""), owner.imageUrl);
        // Without a main drawable, the width and height extras are 0.
        int width = owner.mainDrawable != null ? owner.mainDrawable.getIntrinsicWidth() : 0;
        intent.putExtra(StringDecoder.decode(""), width);
        int height = owner.mainDrawable != null ? owner.mainDrawable.getIntrinsicHeight() : 0;
        intent.putExtra(StringDecoder.decode(""), height);
        context.startActivity(intent);
      } else {
        // This cast requires the view's context to be an Activity, or it throws
        // ClassCastException.
        Activity activity = (Activity) owner.getContext();
        ActionInfo info = owner.detail.strategy.options;
        String path = owner.detail.strategy.label;
        PaymentHelper
            .launchPay(activity, info, path, StringDecoder.decode(""), null, owner.shareUrl);
      }
    } else if (state == CellState.FAILED) {
      // The retry uses the same options as load, but with a null listener, so no outcome callback
      // fires for it.
      owner.mainDrawable = GifDrawable2.create(owner.imageUrl, owner.getResources(),
          owner.roundCorners, owner.placeholder, owner.clipCorners, owner.errorDrawable, null);
      owner.mainView.setBackgroundDrawable(owner.mainDrawable);
      // The badge is rebuilt under the same condition bindDetail uses for priority-1 icons.
      if (owner.detail != null && owner.detail.priority == 1
          && owner.detail.strategy != null && owner.detail.strategy.iconUrl != null) {
        String url = owner.detail.strategy.iconUrl;
        Resources res = owner.getResources();
        owner.iconDrawable = new GifDrawable2(url, null, res, false, null);
        DrawableCompat.setBackground(owner.badgeView, owner.iconDrawable);
      } else {
        DrawableCompat.setBackground(owner.badgeView, null);
      }
      owner.invalidate();
    }
  }
}
