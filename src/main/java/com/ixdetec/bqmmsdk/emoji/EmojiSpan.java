/*
 * Draws an AnimatedEmojiDrawable's current frame inline in text, centred vertically on the line,
 * and drives its animation loop. startAnimation makes a FrameTicker bound to a main-looper Handler
 * and runs FrameTickTask on the SDK thread pool, which refreshes the drawable and posts the ticker
 * after the frame duration. On the main thread the ticker advances the frame, invalidates the
 * callback and schedules AnimationLoopTask on the pool, which loads the next frame and posts the
 * ticker again. The cycle repeats until stopAnimation sets the ticker's cancelled flag or the span
 * is garbage collected, since every task holds it weakly.
 */
package com.ixdetec.bqmmsdk.emoji;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.style.DynamicDrawableSpan;
import android.view.View;

import com.ixdetec.bqmmsdk.core.SdkManager;
import com.ixdetec.bqmmsdk.richtext.Invalidatable;

import java.lang.ref.WeakReference;

public class EmojiSpan extends DynamicDrawableSpan {
    /**
     * Must be an AnimatedEmojiDrawable; getDrawable and the tasks cast it and throw
     * ClassCastException otherwise.
     */
    private Drawable drawable;

    /**
     * The running loop; it is replaced only when startAnimation finds it null or cancelled.
     */
    private FrameTicker ticker;

    private Invalidatable callback;

    /**
     * EmojiSpan draws an animated emoji image in text.
     * 
     * @param drawable a {@link AnimatedEmojiDrawable}
     * @param callback typically a {@link ViewInvalidator}
     */
    public EmojiSpan(Drawable drawable, Invalidatable callback) {
        super();
        this.drawable = drawable;
        setCallback(callback);
    }

    @Override
    public Drawable getDrawable() {
        return ((AnimatedEmojiDrawable) drawable).currentFrameDrawable();
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        if (fm != null) {
            // center the image vertically around the text
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            // Example: font top -30 and bottom 8 give size 38 and offset 9. A 40-pixel image gives
            // center 20, so top and ascent become -29 and bottom and descent become 11.
            int size = pfm.bottom - pfm.top;
            int center = (rect.bottom - rect.top) / 2;
            int offset = size / 4;
            fm.top = fm.ascent = -(center + offset);
            fm.bottom = fm.descent = center - offset;
        }

        // Bounds always start at 0, so right is the image width.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end,
                     float x,
                     int top, int y, int bottom,
                     Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        // Centres the image in the line box; with top 0, bottom 50 and a 40-pixel image the offset
        // is 5.
        canvas.translate(x, top
                + (bottom - top - b.getBounds().bottom) / 2);
        b.draw(canvas);
        canvas.restore();
    }

    public void startAnimation() {
        // Synchronized so concurrent calls cannot start two loops for one span.
        synchronized (this) {
            if (ticker == null || ticker.cancelled) {
                Handler h = new Handler(Looper.getMainLooper());
                ticker = new FrameTicker(this, h);
                SdkManager.getInstance().getThreadPool()
                        .execute(new FrameTickTask(this, h, ticker));
            }
        }
    }

    public void stopAnimation() {
        // Only sets the flag; already posted runnables still run once and stop at their cancelled
        // check.
        FrameTicker ft = ticker;
        if (ft != null) {
            ft.cancelled = true;
        }
    }

    public Invalidatable getCallback() {
        return callback;
    }

    /**
     * Set the callback for updating dynamic drawable.
     * 
     * @param callback
     */
    public void setCallback(Invalidatable callback) {
        this.callback = callback;
    }

    /**
     * An Invalidatable Object Triggers the Render.
     */
    public static final class ViewInvalidator implements Invalidatable {
        /**
         * Weak, so the invalidator does not keep the view alive.
         */
        private WeakReference<View> view = null;

        /**
         * Construct a view invalidator with a view handle.
         * 
         * @param v the view to invalidate
         */
        public ViewInvalidator(View v) {
            view = new WeakReference<View>(v);
        }

        @Override
        public void invalidate() {
            View v = view.get();
            if (v != null) {
                // postInvalidate may be called off the UI thread.
                v.postInvalidate();
            }
        }
    }

    private static final class FrameTicker implements Runnable {
        /**
         * Read from both pool and main threads.
         */
        Boolean cancelled;
        private final WeakReference<EmojiSpan> owner;
        private final Handler handler;

        public FrameTicker(EmojiSpan span, Handler handler) {
            super();
            owner = new WeakReference<EmojiSpan>(span);
            this.handler = handler;
            cancelled = false;
        }

        @Override
        public void run() {
            if (cancelled) {
                return;
            }
            EmojiSpan emojiSpan = owner.get();
            if (emojiSpan != null) {
                AnimatedEmojiDrawable d = (AnimatedEmojiDrawable) emojiSpan.drawable;
                d.advanceFrame();
                // Requires a non-null callback, since it is dereferenced here without a check.
                emojiSpan.getCallback().invalidate();
                // Loading the next frame is moved off the main thread.
                SdkManager.getInstance().getThreadPool()
                        .execute(new AnimationLoopTask(emojiSpan, handler, this));
            }
        }
    }

    private static class FrameTickTask implements Runnable {
        private final WeakReference<EmojiSpan> ref;
        private final Handler handler;
        private final FrameTicker task;

        public FrameTickTask(EmojiSpan span, Handler handler, FrameTicker task) {
            super();
            ref = new WeakReference<EmojiSpan>(span);
            this.handler = handler;
            this.task = task;
        }

        @Override
        public void run() {
            EmojiSpan span = ref.get();
            if (span != null) {
                // Stops before any decoding if the span's current ticker was cancelled.
                if (span.ticker != null && span.ticker.cancelled) {
                    return;
                }
                AnimatedEmojiDrawable d = (AnimatedEmojiDrawable) span.drawable;
                // May decode the source file into frames, so it runs here on the pool thread.
                d.refresh();
                // A single-frame or frameless drawable has duration 0, so the ticker runs without
                // delay.
                handler.postDelayed(task, d.getFrameDuration());
            }
        }
    }

    private static class AnimationLoopTask implements Runnable {
        private final WeakReference<EmojiSpan> ref;
        private final Handler handler;
        private final Runnable task;

        public AnimationLoopTask(EmojiSpan span, Handler handler, Runnable task) {
            super();
            ref = new WeakReference<EmojiSpan>(span);
            this.handler = handler;
            this.task = task;
        }

        @Override
        public void run() {
            EmojiSpan span = ref.get();
            if (span == null) {
                return;
            }
            if (span.ticker != null && span.ticker.cancelled) {
                return;
            }
            AnimatedEmojiDrawable d = (AnimatedEmojiDrawable) span.drawable;
            d.loadCurrentFrame();

            long currTm = System.currentTimeMillis();
            // Example: with a 200 ms duration and 150 ms gone since advanceFrame, diff is 50 and
            // the ticker is posted with the full 200 ms delay.
            long diff = d.getFrameDuration() - (currTm - d.lastFrameTime);
            if (diff > 0) {
                handler.postDelayed(task, d.getFrameDuration());
            } else {
                // Loading already used up the frame's time, so the next tick is posted at once.
                handler.post(task);
            }
        }
    }
}
