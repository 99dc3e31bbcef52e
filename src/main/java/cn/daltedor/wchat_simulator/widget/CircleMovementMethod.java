/*
 * Makes ClickableSpans in a TextView respond to touch with a pressed highlight. DOWN records the
 * span under the finger and covers it with a selectorColor background plus a selection; UP or
 * CANCEL calls clearPressed, which swaps that for a defaultColor background, and UP clicks the
 * span only if the finger is still on the same span. The pressed span and both background spans
 * are instance state, so one instance tracks one press at a time.
 */
package cn.daltedor.wchat_simulator.widget;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 点击文字中的 ClickableSpan：按下时以 selectorColor 作背景，抬起时点击并恢复 defaultColor
 */
public class CircleMovementMethod extends BaseMovementMethod {

    private final int selectorColor;
    private final int defaultColor;
    private ClickableSpan pressedSpan;
    private BackgroundColorSpan pressedBackground;
    /**
     * The defaultColor span left by the last release; it is removed before the next one is added,
     * so resting highlights don't pile up.
     */
    private BackgroundColorSpan restingBackground;

    public CircleMovementMethod(int selectorColor, int defaultColor) {
        this.selectorColor = selectorColor;
        this.defaultColor = defaultColor;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // When several spans cover the touch point, the first one returned is used.
            ClickableSpan[] spans = spansAt(widget, buffer, event);
            if (spans.length > 0) {
                pressedSpan = spans[0];
                pressedBackground = new BackgroundColorSpan(selectorColor);
                buffer.setSpan(pressedBackground, buffer.getSpanStart(pressedSpan), buffer.getSpanEnd(pressedSpan),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Selecting the span's range gives a second visual cue while it is held.
                Selection.setSelection(buffer, buffer.getSpanStart(pressedSpan), buffer.getSpanEnd(pressedSpan));
                return true;
            }
        } else if (action == MotionEvent.ACTION_UP) {
            ClickableSpan[] spans = spansAt(widget, buffer, event);
            // Kept before clearPressed sets pressedSpan to null.
            ClickableSpan released = pressedSpan;
            clearPressed(buffer);
            // Compared by identity: sliding onto a different link before lifting cancels the
            // click.
            if (released != null && spans.length > 0 && spans[0] == released) {
                released.onClick(widget);
                return true;
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            clearPressed(buffer);
        }
        // Unhandled events, including DOWN outside any span, go to the base class.
        return super.onTouchEvent(widget, buffer, event);
    }

    private void clearPressed(Spannable buffer) {
        if (pressedBackground != null) {
            int start = buffer.getSpanStart(pressedBackground);
            int end = buffer.getSpanEnd(pressedBackground);
            buffer.removeSpan(pressedBackground);
            if (restingBackground != null) {
                buffer.removeSpan(restingBackground);
            }
            restingBackground = new BackgroundColorSpan(defaultColor);
            buffer.setSpan(restingBackground, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        pressedSpan = null;
        pressedBackground = null;
        Selection.removeSelection(buffer);
    }

    private ClickableSpan[] spansAt(TextView widget, Spannable buffer, MotionEvent event) {
        // Converts view coordinates to layout coordinates by removing padding and adding scroll; x
        // 50 with 16 px left padding and no scroll gives 34.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        if (layout == null) {
            return new ClickableSpan[0];
        }
        int line = layout.getLineForVertical(y);
        // The zero-length query returns the spans whose range covers the character offset nearest
        // the touch.
        int offset = layout.getOffsetForHorizontal(line, x);
        return buffer.getSpans(offset, offset, ClickableSpan.class);
    }
}
