/*
 * Shows one image as a GifDrawable2 background. loadWithOptions builds the drawable with a corner
 * radius and center-crop setting, records a fixed measure size, and skips reloading the same URL
 * unless the last load failed. Placeholder and error drawables must be set before loading to take
 * effect. Playback follows window attachment.
 */
package com.valnezo.sdk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.valnezo.sdk.image2.GifDrawable2;
import com.valnezo.sdk.visible.DTOutcomeListener;
import com.valnezo.sdk.visible.state.LoadState;

/**
 * 显示单张图像。设置了尺寸时按该尺寸测量，否则按默认方式测量。
 *
 * @see GifDrawable2
 */
public class PictureView extends View implements LoadState {
  private String url;
  private Drawable placeholder, errorDrawable;
  private GifDrawable2 drawable;
  /**
   * These flags record whether each setter was called at all, separately from whether the drawable
   * it was given is null.
   */
  private boolean placeholderSet = false, errorSet = false;
  /**
   * -1 means unset; a negative value in either field makes onMeasure use default measuring.
   */
  private int fixedWidth = -1, fixedHeight = -1;

  public PictureView(Context context) {
    this(context, null);
  }

  public PictureView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void load(String url, int width, int height, DTOutcomeListener listener) {
    // load uses no rounded corners and no center crop.
    loadWithOptions(url, width, height, 0, false, listener);
  }

  public void loadWithOptions(
      String url, int width, int height, int cornerRadius, boolean autoCenter,
      DTOutcomeListener listener) {
    // The same URL that is not FAILED reports success at once, without rebuilding.
    if (TextUtils.equals(this.url, url) && getState() != CellState.FAILED) {
      if (listener != null) {
        listener.onSuccess();
      }
      return;
    }
    if (drawable != null) {
      drawable.setPlaying(false);
    }
    this.url = url;
    this.drawable =
        GifDrawable2.create(
            url, getResources(), placeholderSet, placeholder, errorSet, errorDrawable, listener);
    // A null result from create leaves the view without a background drawable.
    if (drawable != null) {
      drawable.setCornerRadius(cornerRadius);
      drawable.setCenterCrop(autoCenter);
    }
    // Example: loadWithOptions(url, 200, -1, ...) stores both values, but the -1 makes measuring
    // fall back to the default.
    fixedWidth = width;
    fixedHeight = height;
    setBackgroundDrawable(drawable);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (drawable != null) drawable.setPlaying(true);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (drawable != null) drawable.setPlaying(false);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (fixedWidth < 0 || fixedHeight < 0) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    } else {
      // A fixed size ignores the parent's measure specs entirely.
      setMeasuredDimension(fixedWidth, fixedHeight);
    }
  }

  public CellState getState() {
    if (drawable != null) {
      if (drawable.isFailed()) {
        return CellState.FAILED;
      } else if (drawable.isReady()) {
        return CellState.READY;
      }
    }
    return CellState.IDLE;
  }

  public void setPlaceholder(Drawable placeholder) {
    placeholderSet = true;
    this.placeholder = placeholder;
  }

  public void setErrorDrawable(Drawable errorDrawable) {
    errorSet = true;
    this.errorDrawable = errorDrawable;
  }
}
