/*
 * Receives the outcome of the CacheUtil load started by GifDrawable2.load and writes it back into
 * that drawable. On success it stores the FrameSet, allocates the buffers an animation needs and
 * calls onLoaded. On failure it marks the drawable failed, reports once and requests a redraw so
 * the error drawable appears.
 */
package com.valnezo.sdk.image2;

import android.graphics.Bitmap;

import com.valnezo.sdk.cache.CacheUtil;
import com.valnezo.sdk.cache.FrameSet;
import com.valnezo.sdk.thread.Task;

import util.text.StringDecoder;

class GifLoadCallback extends CacheUtil.FrameCallback{
    final GifDrawable2 owner;
    protected void applyInfo(FrameSet frameSet)
    {
      owner.gifInfo = frameSet;
      // Only animated sets get the three frame-sized buffers; a still image is assigned straight
      // to currentFrame by the decoder.
      if (owner.gifInfo.isAnimated()){
        owner.frameBuffer = Bitmap.createBitmap(frameSet.getWidth(), frameSet.getHeight(), Bitmap.Config.ARGB_8888);
        owner.backBuffer = Bitmap.createBitmap(frameSet.getWidth(), frameSet.getHeight(), Bitmap.Config.ARGB_8888);
        owner.currentFrame = Bitmap.createBitmap(frameSet.getWidth(), frameSet.getHeight(), Bitmap.Config.ARGB_8888);
      }
      owner.onLoaded();
    }

    protected void onSuccess(Object info) {
      applyInfo((FrameSet)info);
    }

    protected void onFailure(int errorCode, String errorMessage) {
      owner.failed = true;
      if (owner.outcomeListener != null) {
        owner.outcomeListener.callFailure(errorCode, StringDecoder.decode(""));
        owner.outcomeListener = null;
      }
      FrameInvalidator.enqueue(owner);
    }

    GifLoadCallback(GifDrawable2 owner, Task.ResponseHandler handler) {
      super(handler);
      this.owner = owner;
    }
  }
