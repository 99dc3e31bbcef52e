/*
 * Sizes a view from its GifDrawable2 background whenever at least one dimension is not EXACTLY.
 * With both dimensions free, it uses the intrinsic size converted by dpToPx. With one dimension
 * fixed, it scales the other by the image's aspect ratio and caps the result. Any other
 * background, or two exact dimensions, uses default View measuring.
 */
package com.valnezo.sdk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.ixdetec.baseframe.utils.DensityUtil2;
import com.valnezo.sdk.image2.GifDrawable2;

/** 按背景图片的固有尺寸测量自身。 */
public class MeasuredDrawableView extends View {
  public MeasuredDrawableView(Context context) {
    super(context);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    int width = MeasureSpec.getSize(widthMeasureSpec);
    int height = MeasureSpec.getSize(heightMeasureSpec);
    boolean widthExact = widthMode == MeasureSpec.EXACTLY;
    boolean heightExact = heightMode == MeasureSpec.EXACTLY;
    boolean widthClamp = widthMode == MeasureSpec.AT_MOST;
    boolean heightClamp = heightMode == MeasureSpec.AT_MOST;
    Drawable bg = getBackground();
    if (bg != null && (bg instanceof GifDrawable2) && (!widthExact || !heightExact)) {
      GifDrawable2 drawable = (GifDrawable2) bg;
      int measuredWidth, measuredHeight;
      float w = drawable.getIntrinsicWidth(), h = drawable.getIntrinsicHeight();
      if (!widthExact && !heightExact) {
        measuredWidth = DensityUtil2.dpToPx(getContext(), w);
        measuredHeight = DensityUtil2.dpToPx(getContext(), h);
      } else if (!widthExact) {
        // Example: height 100 and a 300x100 image give width 300, capped to 170, which is 1.7
        // times the height.
        measuredHeight = height;
        measuredWidth = (int) (height * w / h);
        // The cap also bounds the result when the intrinsic height is 0: the float division gives
        // Infinity, and the int cast turns it into Integer.MAX_VALUE.
        if (measuredWidth > height * 1.7) {
          measuredWidth = (int) (height * 1.7);
        }
      } else {
        // Example: width 100 and a 100x400 image give height 400, capped to 200, which is twice
        // the width.
        measuredWidth = width;
        measuredHeight = (int) (width * h / w);
        if (measuredHeight > width * 2) {
          measuredHeight = 2 * width;
        }
      }
      // AT_MOST limits are applied last, so the parent's maximum wins over the aspect-ratio
      // result.
      if (widthClamp && measuredWidth > width) measuredWidth = width;
      if (heightClamp && measuredHeight > height) measuredHeight = height;
      setMeasuredDimension(measuredWidth, measuredHeight);
    } else {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }
}
