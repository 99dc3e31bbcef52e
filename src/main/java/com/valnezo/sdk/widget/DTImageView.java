/*
 * Composes one image cell: a possibly animated main image, plus Campaign-driven decorations. These
 * are a top-right badge icon, a bottom label, two overlays covering the main image, and an info
 * bar below it. load replaces the main GifDrawable2, while campaign data arrives separately:
 * newRequestId clears the old detail, and applyDetail binds new data only if its id still matches.
 * Animations start and stop with window attachment. ImageClickListener reads and rewrites the
 * package-private fields to open details or retry a failed load.
 */
package com.valnezo.sdk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnezo.serial.model.AdSlot;
import com.valnezo.serial.model.Campaign;
import com.valnezo.sdk.cache.DrawableCompat;
import com.ixdetec.baseframe.utils.DensityUtil2;
import com.valnezo.sdk.image2.GifDrawable2;
import com.ixdetec.bqmmsdk.resourceutil.ViewIdGenerator;
import com.valnezo.sdk.share.PaymentHelper;
import com.valnezo.sdk.visible.DTOutcomeListener;
import com.valnezo.sdk.visible.config.DefaultStyleConfig;
import com.valnezo.sdk.visible.config.StyleConfig;
import com.valnezo.sdk.visible.state.LoadState;

import util.text.StringDecoder;

import java.util.concurrent.atomic.AtomicInteger;

public class DTImageView extends RelativeLayout implements LoadState {
  /**
   * These ids are generated once and shared by every instance; RelativeLayout rules only need them
   * to be unique within one parent.
   */
  private final static int mainId = ViewIdGenerator.generateViewId(), badgeId = ViewIdGenerator.generateViewId(), infoId = ViewIdGenerator.generateViewId();
  /**
   * Each info bar reads this static style once, in the constructor, so setDefaultConfig affects
   * only views created afterwards.
   */
  private static StyleConfig config = new DefaultStyleConfig();
  /**
   * applyDetail compares its id with this counter; each newRequestId call advances it by one,
   * starting from MIN_VALUE + 1.
   */
  private AtomicInteger requestId = new AtomicInteger(Integer.MIN_VALUE);
  String imageUrl, sourceUrl, key, shareUrl;
  Campaign detail;
  GifDrawable2 mainDrawable, iconDrawable;
  Drawable placeholder, errorDrawable;
  MeasuredDrawableView mainView;
  View badgeView;
  private MeasuredDrawableView overlayOne, overlayTwo;
  private TextView label;
  private BadgeLayout infoBar;
  /**
   * These 240px defaults size the main view and overlays until load supplies real dimensions.
   */
  private int width = 240, height = 240;
  boolean roundCorners = false, clipCorners = false;

  public static void setDefaultConfig(StyleConfig config) {
    DTImageView.config = config;
  }

  public DTImageView(Context context) {
    this(context, null);
  }

  public DTImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    mainView = new MeasuredDrawableView(context);
    mainView.setId(mainId);
    LayoutParams params = new LayoutParams(width, height);
    mainView.setLayoutParams(params);
    addView(mainView);
    overlayOne = new MeasuredDrawableView(context);
    params = new LayoutParams(width, height);
    // All four align rules pin each overlay to the main view's bounds, whatever its own width and
    // height params say.
    params.addRule(RelativeLayout.ALIGN_LEFT, mainId);
    params.addRule(RelativeLayout.ALIGN_TOP, mainId);
    params.addRule(RelativeLayout.ALIGN_RIGHT, mainId);
    params.addRule(RelativeLayout.ALIGN_BOTTOM, mainId);
    overlayOne.setLayoutParams(params);
    addView(overlayOne);
    overlayTwo = new MeasuredDrawableView(context);
    params = new LayoutParams(width, height);
    params.addRule(RelativeLayout.ALIGN_LEFT, mainId);
    params.addRule(RelativeLayout.ALIGN_TOP, mainId);
    params.addRule(RelativeLayout.ALIGN_RIGHT, mainId);
    params.addRule(RelativeLayout.ALIGN_BOTTOM, mainId);
    overlayTwo.setLayoutParams(params);
    addView(overlayTwo);
    badgeView = new View(context);
    badgeView.setId(badgeId);
    int badgeSize = DensityUtil2.dpToPx(context, 25.0f);
    params = new LayoutParams(badgeSize, badgeSize);
    // The badge is a 25dp square in the top-right corner of the main image.
    params.addRule(ALIGN_RIGHT, mainId);
    params.addRule(ALIGN_TOP, mainId);
    badgeView.setLayoutParams(params);
    addView(badgeView);
    FrameLayout labelLayout = new FrameLayout(context);
    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    // The label container spans the main image's width at its bottom edge, raised 4dp; inside it
    // the label is centered horizontally.
    params.addRule(ALIGN_BOTTOM, mainId);
    params.addRule(ALIGN_LEFT, mainId);
    params.addRule(ALIGN_RIGHT, mainId);
    int margin = DensityUtil2.dpToPx(context, 4.0f);
    params.bottomMargin = margin;
    labelLayout.setLayoutParams(params);
    label = new TextView(context);
    FrameLayout.LayoutParams fParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
    fParams.gravity = Gravity.CENTER_HORIZONTAL;
    label.setLayoutParams(fParams);
    label.setPadding(margin, margin, margin, margin);
    label.setGravity(Gravity.CENTER);
    label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
    labelLayout.addView(label);
    addView(labelLayout);
    infoBar = new BadgeLayout(context);
    infoBar.setId(infoId);
    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    params.addRule(BELOW, mainId);
    params.addRule(ALIGN_PARENT_LEFT);
    params.topMargin = DensityUtil2.dpToPx(context, 6.0f);
    infoBar.setLayoutParams(params);
    // The bar stays hidden until bindDetail finds at least one non-empty text.
    infoBar.setVisibility(INVISIBLE);
    addView(infoBar);
    infoBar.applyStyle(config);
    setClickable(true);
    setOnClickListener(new ImageClickListener(this, context));
  }

  /**
   * 准备一个新请求，返回该请求的唯一标识符。同时也清除之前的详情。
   */
  public int newRequestId() {
    // Clearing first means the cell shows no stale decorations while the new request is pending.
    // The returned id must be passed to applyDetail.
    bindDetail(null);
    return requestId.incrementAndGet();
  }

  /** 加载一个图片。 */
  public void load(
      String key,
      String imageUrl,
      String sourceUrl,
      int width,
      int height,
      DTOutcomeListener listener) {
    this.key = key;
    // The same URL that is not FAILED is kept, and onSuccess fires at once, even if the drawable
    // is still IDLE. A FAILED image with the same URL is rebuilt. key is updated in both cases.
    if (TextUtils.equals(imageUrl, this.imageUrl) && getState() != CellState.FAILED) {
      if (listener != null) {
        listener.onSuccess();
      }
      return;
    }
    if (mainDrawable != null) {
      // The old animation is stopped before its drawable is replaced.
      mainDrawable.setPlaying(false);
    }
    this.imageUrl = imageUrl;
    this.sourceUrl = sourceUrl;
    this.width = width;
    this.height = height;
    mainDrawable =
        GifDrawable2.create(
            imageUrl,
            getResources(),
            roundCorners,
            placeholder,
            clipCorners,
            errorDrawable,
            listener);
    mainView.setBackgroundDrawable(mainDrawable);
    // The layout params are edited in place to the requested pixel size.
    mainView.getLayoutParams().width = width;
    mainView.getLayoutParams().height = height;
    invalidate();
  }

  /**
   * 若请求ID仍为当前请求，则绑定{@link Campaign}数据。
   *
   * @param id {@link DTImageView#newRequestId()}返回的请求ID。
   * @param detail {@link Campaign}实例。传入null的话则解绑。
   */
  public void applyDetail(int id, Campaign detail) {
    // An id from an earlier newRequestId call no longer matches, so its late result is dropped.
    if (requestId.get() == id) {
      bindDetail(detail);
    }
  }

  private void bindDetail(Campaign detail) {
    // The previous badge animation is stopped before a new icon may replace it.
    if (iconDrawable != null) {
      iconDrawable.setPlaying(false);
    }
    this.detail = detail;
    if (detail != null) {
      // Priority 1 with a strategy sets up every decoration; priority 3 with a name only computes
      // shareUrl. Any other non-null detail is just stored.
      if (detail.priority == 1 && detail.strategy != null) {
        if (detail.strategy.iconUrl != null) {
          iconDrawable = new GifDrawable2(detail.strategy.iconUrl, null, getResources(), false, null);
          DrawableCompat.setBackground(badgeView, iconDrawable);
        } else {
          DrawableCompat.setBackground(badgeView, null);
        }
        // texts and textColors are read at indexes 0 and 1, so each array needs at least two
        // entries.
        String leftText = detail.strategy.texts[0], rightText = detail.strategy.texts[1];
        // The bar hides only when both texts are empty; a null text color falls back to the style
        // defaults.
        infoBar.setVisibility(TextUtils.isEmpty(leftText) && TextUtils.isEmpty(rightText) ? INVISIBLE : VISIBLE);
        infoBar.setLeftText(leftText, detail.strategy.textColors[0]);
        infoBar.setRightText(rightText, detail.strategy.textColors[1]);
        if (detail.strategy.slot != null) {
          AdSlot slot = detail.strategy.slot;
          // slot.id is the label text, slot.width its background color and slot.height its text
          // color; the label shows when id or width is set.
          if (slot.id != null || slot.width != null) {
            label.setVisibility(VISIBLE);
            if (slot.id != null) label.setText(slot.id);
            if (slot.width != null) label.setBackgroundColor(slot.width);
            else DrawableCompat.setBackground(label, null);
            if (slot.height != null) label.setTextColor(slot.height);
          } else {
            label.setVisibility(GONE);
          }
          // sizes[0] and sizes[1] are passed as image URLs for the two overlays; each overlay is
          // shown only when its entry is non-null.
          if (slot.sizes[0] != null) {
            overlayOne.setVisibility(VISIBLE);
            DrawableCompat.setBackground(overlayOne,
                new GifDrawable2(slot.sizes[0], null, getResources(), false, null));
          } else overlayOne.setVisibility(GONE);
          if (slot.sizes[1] != null) {
            overlayTwo.setVisibility(VISIBLE);
            DrawableCompat.setBackground(overlayTwo,
                new GifDrawable2(slot.sizes[1], null, getResources(), false, null));
          } else overlayTwo.setVisibility(GONE);
        } else {
          label.setVisibility(GONE);
          overlayOne.setVisibility(GONE);
          overlayTwo.setVisibility(GONE);
        }
        if (detail.strategy.options != null) {
          // shareUrl is assigned only in this branch and the priority-3 branch; otherwise it keeps
          // its earlier value.
          shareUrl = PaymentHelper.logEvent(detail.strategy.label, StringDecoder.decode(""), null, null);
        }
      } else if (detail.priority == 3 && detail.name != null) {
        shareUrl = PaymentHelper.logEvent(detail.name, StringDecoder.decode(""), null, null);
      }
    } else {
      // A null detail hides every decoration and clears the badge icon.
      infoBar.setVisibility(INVISIBLE);
      DrawableCompat.setBackground(badgeView, null);
      label.setVisibility(GONE);
      overlayOne.setVisibility(GONE);
      overlayTwo.setVisibility(GONE);
    }
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Animation resumes on reattach; newly created drawables start only through this method.
    if (mainDrawable != null) mainDrawable.setPlaying(true);
    if (iconDrawable != null) iconDrawable.setPlaying(true);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (mainDrawable != null) mainDrawable.setPlaying(false);
    if (iconDrawable != null) iconDrawable.setPlaying(false);
  }

  /**
   * FAILED is checked before READY; no drawable, or one still loading, reports IDLE.
   */
  public CellState getState() {
    if (mainDrawable != null) {
      if (mainDrawable.isFailed()) {
        return CellState.FAILED;
      } else if (mainDrawable.isReady()) {
        return CellState.READY;
      }
    }
    return CellState.IDLE;
  }
}
