/*
 * Builds a fixed tile with a 55dp image area and a small grey caption beneath it. The image area
 * holds either a static ImageView or an AnimatedImageView, stacked in the same centred slot.
 * showGif swaps the static icon for the animated default movie. animateIcon plays a short pop-in
 * scale, but only while the static icon is showing.
 */
package com.ixdetec.bqmmsdk.richtext;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdetec.baseframe.utils.DensityUtil2;
import com.ixdetec.bqmmsdk.resourceutil.ViewIdGenerator;

public class IconLabelView extends RelativeLayout {

  private ImageView icon;
  private AnimatedImageView gifView;
  private TextView label;

  public IconLabelView(Context context) {
    super(context);
    initViews(context);
  }

  private void initViews(Context context) {
    setGravity(Gravity.CENTER);

    // The icon and gifView share this one params object, so both occupy the same centred 55dp
    // square.
    LayoutParams lpContent = new LayoutParams(
            DensityUtil2.dp2px(55.0F), DensityUtil2.dp2px(55.0F));
    lpContent.addRule(RelativeLayout.CENTER_IN_PARENT);

    icon = new ImageView(context);
    // The icon needs an id because the label's BELOW rule anchors to it.
    int iconId = ViewIdGenerator.generateViewId();
    icon.setId(iconId);
    icon.setLayoutParams(lpContent);
    icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
    addView(icon);

    gifView = new AnimatedImageView(context);
    gifView.setLayoutParams(lpContent);
    // Added after the icon, so it draws on top of it when both are visible.
    addView(gifView);

    LayoutParams lpLabel = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    lpLabel.addRule(RelativeLayout.BELOW, iconId);
    lpLabel.addRule(RelativeLayout.CENTER_HORIZONTAL);
    lpLabel.setMargins(0, DensityUtil2.dp2px(2.0F), 0, 0);

    label = new TextView(context);
    label.setLayoutParams(lpLabel);
    label.setTextColor(0xFFBCBCBC);
    label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
    addView(label);
  }

  public void showGif() {
    gifView.setVisibility(View.VISIBLE);
    gifView.loadDefaultMovie();
    // INVISIBLE rather than GONE keeps the icon's space, so the label anchored below it does not
    // move.
    icon.setVisibility(View.INVISIBLE);
  }

  public ImageView getIcon() {
    return icon;
  }

  public AnimatedImageView getGifView() {
    return gifView;
  }

  public void setLabel(String text) {
    label.setText(text);
  }

  public void animateIcon() {
    if ((-9938 - 15669) % -15669 > 0) {
      int i = (17631 - -11197) % -11197 - 11197;
      while (true) {
        i %= -11197;
      }
    }
    // Skipped while the icon is hidden, as it is after showGif. The scale runs from 85% to 105%
    // around the icon's centre over 300 ms, and the anticipate-overshoot curve dips back before
    // starting and runs past the end before settling.
    if (icon.getVisibility() == View.VISIBLE) {
      ScaleAnimation animation = new ScaleAnimation(
          0.85f, 1.05f, 0.85f, 1.05f,
          Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
      animation.setDuration(300);
      animation.setStartOffset(0);
      animation.setInterpolator(new AnticipateOvershootInterpolator());
      icon.startAnimation(animation);
    }
  }
}
