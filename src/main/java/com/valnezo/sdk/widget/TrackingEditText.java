/*
 * An EditText that keeps a TrackingLayoutListener registered on its ViewTreeObserver while
 * attached. It also works with an InputPopupController held in helper: detaching asks helper to
 * refresh popups, and each draw ticks helper's countdown, redrawing while it returns true. The
 * fields are package-private so the listener can use them.
 */
package com.valnezo.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import com.valnezo.sdk.ui.controller.InputPopupController;
import com.valnezo.sdk.ui.input.KeyboardHelper;

/**
 * 挂接全局布局监听的输入框。
 *
 * @see InputPopupController
 */
public class TrackingEditText extends EditText {
  InputPopupController helper;
  KeyboardHelper watcher;
  final Rect visibleRect = new Rect();
  final int[] location = new int[2];
  boolean focused = false;

  /**
   * A single listener instance is kept so the exact object added on attach can be removed on
   * detach.
   */
  private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new TrackingLayoutListener(this);

  public TrackingEditText(Context context) {
    super(context);
  }

  public TrackingEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public TrackingEditText(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    if (hasFocus) {
      // Regaining window focus forces a redraw, which also restarts the countdown ticks in onDraw.
      invalidate();
    }
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    ViewTreeObserver observer = getViewTreeObserver();
    observer.addOnGlobalLayoutListener(layoutListener);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    ViewTreeObserver observer = getViewTreeObserver();
    observer.removeGlobalOnLayoutListener(layoutListener);
    // helper is refreshed after the listener is removed, so the popups are updated for the
    // detached state.
    if (helper != null) helper.refreshPopups();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Calling invalidate inside onDraw schedules the next frame, so the countdown advances once
    // per frame until tickCountdown returns false.
    if (helper != null && helper.tickCountdown()) {
      invalidate();
    }
  }
}
