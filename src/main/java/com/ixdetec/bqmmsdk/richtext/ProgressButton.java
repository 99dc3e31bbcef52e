/*
 * A Button drawn entirely by hand in one of three states: an outlined idle rectangle, a progress
 * bar whose fill and label color split at the current progress, and a pill-shaped waiting state
 * with two fading dots after the label. setState switches state and starts or cancels the dot and
 * gradient animators. setProgressText sets a target progress and runs progressAnimator, whose
 * ProgressUpdateListener moves currentProgress toward it and redraws. onDraw paints the background
 * then the text, reading state, currentProgress and the dot alpha and offsets that the animators
 * write; the color and stroke setters only store values, which show on the next redraw.
 */
package com.ixdetec.bqmmsdk.richtext;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Button;

import androidx.core.view.animation.PathInterpolatorCompat;

import com.ixdetec.baseframe.utils.DensityUtil2;
import com.ixdetec.bqmmsdk.core.LocaleProvider;

import util.text.StringDecoder;

public class ProgressButton extends Button
{
    // 0: idle, 1: progress fill, 2: waiting with animated dots
    private int state;
    final int cornerRadius;
    float currentProgress;
    float progress;
    private Paint bgPaint;
    private volatile Paint textPaint;
    private CharSequence text;
    private int bgColor;
    private int textColor;
    int highlightColor;
    float dotOffset1;
    float dotOffset2;
    Paint dotPaint1;
    Paint dotPaint2;
    private int progressColor;
    private int progressStartColor;
    private int strokeColor;
    private float strokeWidth;
    private float radius;
    private int maxProgress;
    private int minProgress;
    private float gradientPos;
    private RectF rect;
    private LinearGradient bgGradient;
    private LinearGradient textGradient;
    private AnimatorSet animatorSet;
    private ValueAnimator progressAnimator;
    private Context context;
    private int textSize;

    public ProgressButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Colors are ARGB ints; progressColor and progressStartColor copy bgColor and textColor
        // once here, so later calls to setBackgroundColor or setTextColor do not change them.
        this.bgColor = -1;
        this.textColor = -15022369;
        this.highlightColor = -1;
        this.progressColor = this.bgColor;
        this.progressStartColor = this.textColor;
        this.strokeColor = -3421237;
        this.strokeWidth = 1.0f;
        this.currentProgress = -1.0f;
        this.cornerRadius = DensityUtil2.dp2px(8.0f);
        // In the layout editor the constructor stops here, leaving paints and animators null;
        // onDraw skips custom drawing in edit mode, so they are never touched there.
        if (this.isInEditMode()) {
            return;
        }
        this.context = context;
        // textSize is still 0 here on every construction, so the label size is always chosen from
        // the locale: 10 dp when the language matches the decoded value, 14 dp otherwise.
        if (this.textSize == 0) {
            final String language = LocaleProvider.getLanguage();
            if (StringDecoder.decode("").equals(language)) {
                this.textSize = DensityUtil2.dp2px(this.context, 10.0f);
            }
            else {
                this.textSize = DensityUtil2.dp2px(this.context, 14.0f);
            }
        }
        this.initPaints();
        this.initAnimators();
    }
    public ProgressButton(final Context context) {
        this(context, (AttributeSet)null);
    }

    /**
     * Overrides View's method to only record the idle fill color; it neither sets a real
     * background nor redraws.
     */
    @Override
    public void setBackgroundColor(final int col) {
        this.bgColor = col;
    }

    public void setProgressColor(final int col) {
        this.progressColor = col;
    }

    public void setProgressStartColor(final int col) {
        this.progressStartColor = col;
    }

    public void setStrokeWidth(final float width) {
        this.strokeWidth = width;
    }

    public void setStrokeColor(final int col) {
        this.strokeColor = col;
    }

    private void initPaints() {
        // Progress is bounded to 0..100; setProgressText checks its input against these values.
        this.maxProgress = 100;
        this.minProgress = 0;
        this.currentProgress = 0.0f;
        (this.bgPaint = new Paint()).setAntiAlias(false);
        this.bgPaint.setStyle(Paint.Style.FILL);
        (this.textPaint = new Paint()).setAntiAlias(true);
        this.textPaint.setTextSize((float)this.textSize);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Renders the view through a software layer painted with textPaint on API 11 and
            // later.
            this.setLayerType(LAYER_TYPE_SOFTWARE, this.textPaint);
        }
        (this.dotPaint1 = new Paint()).setAntiAlias(true);
        this.dotPaint1.setTextSize((float)this.textSize);
        (this.dotPaint2 = new Paint()).setAntiAlias(true);
        this.dotPaint2.setTextSize((float)this.textSize);
        this.state = 0;
        this.invalidate();
    }

    private void initAnimators() {
        // gradientPos runs 0 to 20 every 1243 ms indefinitely, redrawing each frame; in state 1
        // drawBackground overwrites gradientPos from currentProgress before it is used.
        final ValueAnimator gradientAnimator = ValueAnimator.ofFloat(0.0f, 20.0f);
        gradientAnimator.setInterpolator(PathInterpolatorCompat.create(0.11f, 0.0f, 0.12f, 1.0f));
        gradientAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(final ValueAnimator animation) {
                final float value = (float)animation.getAnimatedValue();
                ProgressButton.this.gradientPos = value;
                ProgressButton.this.invalidate();
            }
        });
        gradientAnimator.setDuration(1243L);
        gradientAnimator.setRepeatMode(ValueAnimator.RESTART);
        gradientAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // The animated value is elapsed milliseconds in a 1243 ms cycle, matching the time ranges
        // in fadeInAlpha and fadeOutAlpha.
        final ValueAnimator fadeAnimator = ValueAnimator.ofInt(0, 1243).setDuration(1243L);
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(final ValueAnimator animation) {
                final int value = (int)fadeAnimator.getAnimatedValue();
                final int inAlpha = fadeInAlpha(value);
                final int dot1Alpha = (int)(inAlpha * 1.0);
                if (ProgressButton.this.dotPaint1.getAlpha() != dot1Alpha) {
                    ProgressButton.this.dotPaint1.setAlpha(dot1Alpha);
                }
                final int outAlpha = fadeOutAlpha(value);
                final int dot2Alpha = (int)(outAlpha * 1.0);
                if (ProgressButton.this.dotPaint2.getAlpha() != dot2Alpha) {
                    ProgressButton.this.dotPaint2.setAlpha(dot2Alpha);
                }
                // dotOffset1 is value × -0.048 clamped to -20..-4: it stays -4 up to about 83 ms,
                // then slides left to -20 by about 417 ms; dotOffset2 clamps to -0.5..16, so it
                // drops from 0 to -0.5 within the first 11 ms.
                ProgressButton.this.dotOffset1 = Math.max(Math.min(value * -0.048f, -4.0f), -20.0f);
                ProgressButton.this.dotOffset2 = Math.max(Math.min(value * -0.048f, 16.0f), -0.5f);
                ProgressButton.this.invalidate();
            }
        });
        fadeAnimator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(final Animator animation) {
                // Restarts the dot cycle only while the button is still in the waiting state; in
                // any other state it stays stopped.
                if (ProgressButton.this.state == 2) {
                    animation.start();
                }
            }
        });
        fadeAnimator.setRepeatMode(ValueAnimator.RESTART);
        fadeAnimator.setRepeatCount(ValueAnimator.INFINITE);
        (this.animatorSet = new AnimatorSet()).playTogether(fadeAnimator, gradientAnimator);
        // Each progress change eases currentProgress toward progress over 500 ms through
        // ProgressUpdateListener.
        this.progressAnimator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(500L);
        this.progressAnimator.addUpdateListener(new ProgressUpdateListener(this));
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if (this.isInEditMode()) {
            return;
        }
        this.drawContent(canvas);
    }

    private void drawContent(final Canvas canvas) {
        this.drawBackground(canvas);
        this.drawText(canvas);
    }

    private void drawBackground(final Canvas canvas) {
        this.rect = new RectF();
        // The pill radius for state 2 is set to half the measured height on the first draw where
        // that half is nonzero and is not recomputed afterwards.
        if (this.radius == 0.0f) {
            this.radius = (float)(this.getMeasuredHeight() / 2);
        }
        // The fill is inset 1 px from each edge, so the stroke drawn beforehand over the full
        // bounds in states 0 and 1 stays visible around it.
        this.rect.left = 1.0f;
        this.rect.top = 1.0f;
        this.rect.right = this.getMeasuredWidth() - 1;
        this.rect.bottom = this.getMeasuredHeight() - 1;
        switch (this.state) {
            case 0: {
                if (this.bgPaint.getShader() != null) {
                    this.bgPaint.setShader((Shader)null);
                }
                this.bgPaint.setColor(this.bgColor);
                this.drawStroke(canvas, this.strokeColor);
                canvas.drawRoundRect(this.rect, (float)this.cornerRadius, (float)this.cornerRadius, this.bgPaint);
                break;
            }
            case 1: {
                // Example: currentProgress 40 of max 100 gives 0.4, and stops at 0.4 and 0.401
                // make a hard edge, so the left 40% of the width is progressStartColor and the
                // rest progressColor.
                this.gradientPos = this.currentProgress / (this.maxProgress + 0.0f);
                this.bgGradient = new LinearGradient(0.0f, 0.0f, (float)this.getMeasuredWidth(), 0.0f, new int[] { this.progressStartColor, this.progressColor }, new float[] { this.gradientPos, this.gradientPos + 0.001f }, Shader.TileMode.CLAMP);
                this.bgPaint.setColor(this.progressStartColor);
                this.bgPaint.setShader((Shader)this.bgGradient);
                this.drawStroke(canvas, this.strokeColor);
                canvas.drawRoundRect(this.rect, (float)this.cornerRadius, (float)this.cornerRadius, this.bgPaint);
                break;
            }
            case 2: {
                // The waiting state has no stroke and uses the pill radius instead of
                // cornerRadius.
                this.bgPaint.setShader((Shader)null);
                this.bgPaint.setColor(this.progressColor);
                canvas.drawRoundRect(this.rect, this.radius, this.radius, this.bgPaint);
                break;
            }
        }
    }

    private void drawStroke(final Canvas canvas, final int col) {
        // A new stroke Paint is built on each draw from the current strokeColor and strokeWidth
        // and spans the full view bounds.
        final Paint strokePaint = new Paint();
        strokePaint.setColor(col);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(this.strokeWidth);
        strokePaint.setAntiAlias(true);
        final RectF rectF = new RectF(0.0f, 0.0f, (float)this.getWidth(), (float)this.getHeight());
        canvas.drawRoundRect(rectF, (float)this.cornerRadius, (float)this.cornerRadius, strokePaint);
    }

    private void drawText(final Canvas canvas) {
        // Centers the baseline vertically: with height 40, ascent -14 and descent 4 the baseline
        // is 20 - (4 - 14)/2 = 25.
        final float textY = canvas.getHeight() / 2 - (this.textPaint.descent() / 2.0f + this.textPaint.ascent() / 2.0f);
        if (this.text == null) {
            this.text = "";
        }
        final float offset = this.textPaint.measureText(this.text.toString());
        switch (this.state) {
            case 0: {
                this.textPaint.setShader((Shader)null);
                this.textPaint.setColor(this.textColor);
                canvas.drawText(this.text.toString(), (this.getMeasuredWidth() - offset) / 2.0f, textY, this.textPaint);
                break;
            }
            case 1: {
                // progressPos is the x of the fill edge, leftEnd and rightStart are where the
                // centered label begins and ends, and gradientPct is the edge's fraction across
                // the label. Example: width 200, a 60 px label and gradientPos 0.5 give
                // progressPos 100, a label from 70 to 130 and gradientPct 0.5.
                final float progressPos = this.getMeasuredWidth() * this.gradientPos;
                final float leftEnd = this.getMeasuredWidth() / 2 - offset / 2.0f;
                final float rightStart = this.getMeasuredWidth() / 2 + offset / 2.0f;
                final float gradientPct = (offset / 2.0f - this.getMeasuredWidth() / 2 + progressPos) / offset;
                // A fill edge left of the label keeps it in textColor, an edge inside splits it
                // into highlightColor then textColor with a hard stop, and an edge past it makes
                // the whole label highlightColor.
                if (progressPos <= leftEnd) {
                    this.textPaint.setShader((Shader)null);
                    this.textPaint.setColor(this.textColor);
                }
                else if (leftEnd < progressPos && progressPos <= rightStart) {
                    this.textGradient = new LinearGradient((this.getMeasuredWidth() - offset) / 2.0f, 0.0f, (this.getMeasuredWidth() + offset) / 2.0f, 0.0f, new int[] { this.highlightColor, this.textColor }, new float[] { gradientPct, gradientPct + 0.001f }, Shader.TileMode.CLAMP);
                    this.textPaint.setColor(this.textColor);
                    this.textPaint.setShader((Shader)this.textGradient);
                }
                else {
                    this.textPaint.setShader((Shader)null);
                    this.textPaint.setColor(this.highlightColor);
                }
                canvas.drawText(this.text.toString(), (this.getMeasuredWidth() - offset) / 2.0f, textY, this.textPaint);
                break;
            }
            case 2: {
                this.textPaint.setColor(this.highlightColor);
                canvas.drawText(this.text.toString(), (this.getMeasuredWidth() - offset) / 2.0f, textY, this.textPaint);
                // Two 4 px dots sit right of the label, 4 and 24 px past its end plus their
                // animated offsets, with alpha set by the fade animator.
                canvas.drawCircle(4.0f + (this.getMeasuredWidth() + offset) / 2.0f + this.dotOffset1, textY, 4.0f, this.dotPaint1);
                canvas.drawCircle(24.0f + (this.getMeasuredWidth() + offset) / 2.0f + this.dotOffset2, textY, 4.0f, this.dotPaint2);
                break;
            }
        }
    }

    public void setState(final int s) {
        // Setting the current state again does nothing; values other than 0, 1 and 2 still redraw
        // but touch no animation.
        if (this.state != s) {
            this.state = s;
            this.invalidate();
            switch (s) {
                case 2: {
                    this.animatorSet.start();
                    break;
                }
                case 0: {
                    this.animatorSet.cancel();
                    break;
                }
                case 1: {
                    this.animatorSet.cancel();
                    break;
                }
            }
        }
    }

    public void setLabel(final CharSequence t) {
        this.text = t;
        this.invalidate();
    }

    public void setProgressText(final String text, final float progress) {
        final String msg = StringDecoder.decode("");
        final String resName = StringDecoder.decode("");
        // In range, the label becomes a resource-formatted string with the integer part of
        // progress (42.7 shows 42), and the target is stored before progressAnimator is started,
        // which restarts it if it was already running.
        if (progress >= this.minProgress && progress <= this.maxProgress) {
            this.text = ResourceHelper.getFormattedString(resName, msg, new Object[] { (int)progress });
            this.progress = progress;
            if (this.progressAnimator.isRunning()) {
                this.progressAnimator.start();
            }
            else {
                this.progressAnimator.start();
            }
        }
        else if (progress < this.minProgress) {
            this.progress = 0.0f;
            this.currentProgress = 0.0f;
            this.text = text;
            this.invalidate();
        }
        else if (progress > this.maxProgress) {
            // Above range the fill jumps to 100 while progress keeps its old value, and the
            // formatted value is appended to the caller's text.
            this.currentProgress = 100.0f;
            this.text = text + ResourceHelper.getFormattedString(resName, msg, new Object[] { (int)progress });
            this.invalidate();
        }
    }

    public void reset() {
        // Only clears the values; a running progressAnimator keeps easing currentProgress toward
        // the new target of 0, and state is unchanged.
        this.progress = 0.0f;
        this.currentProgress = 0.0f;
        this.invalidate();
    }

    public void stopAnimations() {
        // Cancels both the dot/gradient set and progressAnimator and removes the listeners added
        // to them with addListener.
        this.animatorSet.cancel();
        this.animatorSet.removeAllListeners();
        this.progressAnimator.cancel();
        this.progressAnimator.removeAllListeners();
    }

    @Override
    public void setTextColor(final int col) {
        this.textColor = col;
    }

    public void setHighlightTextColor(final int col) {
        this.highlightColor = col;
    }

    final int fadeInAlpha(final int time) {
        // First dot's alpha over the 1243 ms cycle: it rises at 255/83 per ms to 255 by 83 ms,
        // holds until 1000, falls back to 0 by 1083, then stays 0; e.g. 41 ms gives 125. Times
        // outside 0..1243 yield 255.
        int alpha = 255;
        if (time >= 0 && time <= 83) {
            alpha = (int)(time * 3.072289156626506);
        }
        else if (83 < time && time <= 1000) {
            alpha = 255;
        }
        else if (1000 < time && time <= 1083) {
            alpha = (int)((time - 1083) * -3.072289156626506);
        }
        else if (1083 < time && time <= 1243) {
            alpha = 0;
        }
        return alpha;
    }

    final int fadeOutAlpha(final int time) {
        // Second dot, lagging the first: 0 until 160 ms, rising to 255 by 243, holding until 1160
        // and falling to 0 at 1243; e.g. 1200 ms gives (1200 - 1243) × -3.07 = 132. Times outside
        // 0..1243 yield 255.
        int alpha = 255;
        if (time >= 0 && time <= 160) {
            alpha = 0;
        }
        else if (160 < time && time <= 243) {
            alpha = (int)((time - 160) * 3.072289156626506);
        }
        else if (243 < time && time <= 1160) {
            alpha = 255;
        }
        else if (1160 < time && time <= 1243) {
            alpha = (int)((time - 1243) * -3.072289156626506);
        }
        return alpha;
    }

}
