/*
 * Draws two text views side by side in a horizontal bar over a filled background with fully
 * rounded ends. applyStyle sets the background color and the default text colors. setLeftText and
 * setRightText fall back to those defaults when given a null color, so applyStyle should run
 * before them.
 */
package com.valnezo.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdetec.baseframe.utils.DensityUtil2;
import com.valnezo.sdk.visible.config.StyleConfig;

/** 圆角背景的双文本条。 */
public class BadgeLayout extends LinearLayout {
  private Paint bgPaint = new Paint();
  private RectF bounds = new RectF();
  private TextView leftText, rightText;
  /**
   * Until applyStyle runs, these ints are 0, which Android treats as a fully transparent color.
   */
  private int leftTextColor, rightTextColor;

  public BadgeLayout(Context context) {
    super(context);
    // A LinearLayout skips onDraw by default; without this line the rounded background would never
    // be painted.
    setWillNotDraw(false);
    int horizontal = DensityUtil2.dpToPx(context, 11.0f);
    setPadding(
        horizontal,
        DensityUtil2.dpToPx(context, 3.0f),
        horizontal,
        DensityUtil2.dpToPx(context, 2.0f));

    bgPaint.setStyle(Paint.Style.FILL);

    leftText = new TextView(context);
    leftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
    LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    // This margin makes the 7dp gap between the two texts.
    params.rightMargin = DensityUtil2.dpToPx(context, 7.0f);
    leftText.setLayoutParams(params);
    addView(leftText);
    rightText = new TextView(context);
    rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
    addView(rightText);
  }

  public void applyStyle(StyleConfig config) {
    bgPaint.setColor(config.getBackgroundColor());
    leftTextColor = config.getLeftTextColor();
    rightTextColor = config.getRightTextColor();
  }

  public void setLeftText(String text, Integer color) {
    leftText.setText(text);
    // A null color uses the style default, and a non-null Integer overrides it for this call only.
    leftText.setTextColor(color == null ? leftTextColor : color);
  }

  public void setRightText(String text, Integer color) {
    rightText.setText(text);
    rightText.setTextColor(color == null ? rightTextColor : color);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    int width = canvas.getWidth(), height = canvas.getHeight();
    bounds.set(0, 0, width, height);
    // Half the shorter side gives semicircular ends; a 200x40 bar gets a radius of 20.
    float cornerRadius = Math.min(width, height) / 2.0f;
    canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, bgPaint);
    // The background is painted before super.onDraw, so it stays beneath the text children.
    super.onDraw(canvas);
  }
}
