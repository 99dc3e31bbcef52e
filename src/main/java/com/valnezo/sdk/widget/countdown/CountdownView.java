/*
 * Draws a close button in one of two modes: when not dimmed, a white circle with an X inside and a
 * cyan arc that shrinks from the top as a countdown runs out; when dimmed, a translucent dark pill
 * behind the text, where TickTask writes the remaining seconds once a second. startCountdown
 * records the start time and duration that onDraw and TickTask both read. It also reads dimmed to
 * decide whether the seconds start ticking, so setDimmed has to be called before it.
 */
package com.valnezo.sdk.widget.countdown;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.TextView;

import com.valnezo.base.util.WeakHolder;
import com.ixdetec.baseframe.utils.DensityUtil2;

import util.text.StringDecoder;

import java.lang.ref.WeakReference;

/**
 * 展示“叉”和“圆圈”的View，未模糊时外圈显示倒计时进度
 */
public class CountdownView extends TextView {
	private final Paint paint = new Paint();
	private final RectF bounds = new RectF();
	private final float strokePadding;
	/**
	 * -1 means no countdown; the arc and the ticks run only while both values are positive.
	 */
	private long startTime = -1L, durationMillis = -1L;
	private boolean dimmed = false;
	private Runnable tickTask = new TickTask(this);

	public CountdownView(Context context) {
		super(context);
		strokePadding = DensityUtil2.dpToPx(context, 2.0F);

		paint.setAntiAlias(true);
		paint.setStrokeWidth(4);
	}

	public void startCountdown(long countdownMillis) {
		if (countdownMillis > 0) {
			startTime = System.currentTimeMillis();
			durationMillis = countdownMillis;
			// 未模糊时只绘制圆圈，模糊时显示倒计时秒数
			if (!dimmed) {
				// The text is cleared so that only the drawn circle, cross and arc show in this
				// mode.
				setText("");
				postInvalidate();
			} else {
				// The first tick runs at once on the calling thread and then reposts itself every
				// second.
				tickTask.run();
			}
		} else {
			if (!dimmed) {
				setText("");
				postInvalidate();
			} else {
				setText(StringDecoder.decode(""));
			}
		}
	}

	public void setDimmed(boolean dimmed) {
		this.dimmed = dimmed;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!dimmed) {
			paint.setColor(0xffffffff);
			paint.setStyle(Paint.Style.STROKE);
			int w = getWidth(), h = getHeight();
			// Example: a 100x80 view with 6 px of padding gives (int)(80 - 6 + 0.5) = 74, so the
			// circle radius is 37, centred at (50, 40).
			int size = (int) (Math.min(w, h) - strokePadding + 0.5);
			double radius = size * 0.5, width = w * 0.5, height = h * 0.5;
			canvas.drawCircle((float) width, (float) height, (float) radius, paint);
			// Dividing by √2 makes the X's arms end on the circle at 45°: radius 37 gives 26.16,
			// so the arms run from (23.84, 13.84) to (76.16, 66.16).
			radius /= 1.41421356237309504880;
			canvas.drawLine((float) (width - radius), (float) (height - radius), (float) (width + radius), (float) (height + radius), paint);
			canvas.drawLine((float) (width + radius), (float) (height - radius), (float) (width - radius), (float) (height + radius), paint);
			if (startTime > 0 && durationMillis > 0) {
				paint.setColor(0xff03cef0);
				double leftPadding = (w - size) * 0.5;
				double topPadding = (h - size) * 0.5;
				long now = System.currentTimeMillis();
				// Example: with a 10000 ms duration and 2500 ms elapsed, the sweep is 360 × 0.75 =
				// 270°. It is clamped at 0 once the time is up, and it is drawn clockwise from
				// -90°, the top of the circle.
				double sweepAngle = Math.max(0, 360.0 * (1.0 - (now - startTime) / (double) durationMillis));
				bounds.set((float) leftPadding, (float) topPadding, (float) (leftPadding + size), (float) (topPadding + size));
				canvas.drawArc(bounds, -90, (float) sweepAngle, false, paint);
			}
			// Another frame is requested on every draw in this mode, so the arc keeps shrinking
			// without any separate timer.
			postInvalidate();
		} else {
			paint.setColor(Color.argb(0x33, 0x0, 0x0, 0x0));
			bounds.set(0, 0, getWidth(), getHeight());
			float radius = getHeight() * 0.5f;
			canvas.drawRoundRect(bounds, radius, radius, paint);
		}
		// The text is drawn after the background so that it sits on top of the pill or circle.
		super.onDraw(canvas);
	}

	/**
	 * The view is held only through a WeakReference, so a queued tick does nothing once the view
	 * has been collected.
	 */
	private static class TickTask extends WeakHolder<WeakReference<CountdownView>> implements Runnable {
		private TickTask(CountdownView view) {
			super(new WeakReference<>(view));
		}

		@Override
		public void run() {
			CountdownView view = getReference().get();
			if (view != null && view.startTime > 0 && view.durationMillis > 0) {
				long now = System.currentTimeMillis();
				// The remaining seconds are rounded to the nearest second: a 5000 ms countdown
				// with 1400 ms elapsed shows round(3.6) = 4.
				int sec = Math.round((view.durationMillis - (now - view.startTime)) / 1000F);
				view.setText(StringDecoder.decode("") + sec + StringDecoder.decode(""));
				// Reposting stops when the rounded value reaches 0, which happens once less than
				// 500 ms remain.
				if (sec > 0) {
					view.postDelayed(view.tickTask, 1000);
				}
			}
		}
	}
}
