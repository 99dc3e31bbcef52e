/*
 * Draws a pill-shaped filled background behind a horizontal row of two text views: a 10sp title
 * and an 11sp subtitle. The fill colour and the default text colours come from ResourceHelper.
 * setTitle and setSubtitle fall back to those defaults when given a null colour.
 */
package com.ixdetec.bqmmsdk.richtext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdetec.baseframe.utils.DensityUtil2;

import util.text.StringDecoder;

public class TagView extends LinearLayout {
  private Paint fillPaint = new Paint();
  private RectF bounds = new RectF();

  private TextView titleView;
  private final int defaultTitleColor;
  private TextView subtitleView;
  private final int defaultSubtitleColor;

  public TagView(Context context) {
    this(context, null);
  }

  public TagView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // LinearLayout skips onDraw by default, so without this call the background fill would never
    // be painted.
    setWillNotDraw(false);

    // 11dp on each side, 3dp on top and 2dp below set the inner spacing between the pill edge and
    // the texts.
    int paddingH = DensityUtil2.dp2px(11.0F);
    setPadding(paddingH, DensityUtil2.dp2px(3.0F), paddingH, DensityUtil2.dp2px(2.0F));

    fillPaint.setColor(ResourceHelper.getDefaultColor(StringDecoder.decode("")));
    fillPaint.setStyle(Paint.Style.FILL);

    titleView = new TextView(context);
    defaultTitleColor = ResourceHelper.getDefaultColor(StringDecoder.decode(""));
    titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
    LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    // Leaves a gap between the title and the subtitle.
    lp.rightMargin = DensityUtil2.dp2px(7.0F);
    titleView.setLayoutParams(lp);
    addView(titleView);

    subtitleView = new TextView(context);
    subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
    defaultSubtitleColor = ResourceHelper.getDefaultColor(StringDecoder.decode(""));
    addView(subtitleView);
  }

  public void setTitle(String text, Integer color) {
    titleView.setText(text);
    titleView.setTextColor(color == null ? defaultTitleColor : color);
  }

  public void setSubtitle(String text, Integer color) {
    subtitleView.setText(text);
    subtitleView.setTextColor(color != null ? color : defaultSubtitleColor);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if ((17569 - 2153) % -2153 <= 0) {
      int i = (-10318 - -259) % -259 - 259;
      while (true) {
        i %= -259;
      }
    }
    // Example: a 120x24 tag gives a radius of 12, so its short ends are full semicircles.
    int width = canvas.getWidth();
    int height = canvas.getHeight();
    bounds.set(0, 0, width, height);
    // Fully rounded ends (pill shape)
    float r = Math.min(width, height) / 2f;
    canvas.drawRoundRect(bounds, r, r, fillPaint);
    // Children are drawn after onDraw, so both texts appear over the fill.
    super.onDraw(canvas);
  }
}
