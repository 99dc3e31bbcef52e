/*
 * Stepped slider: sections holds one label per stop, spaced evenly along a horizontal line inset
 * by one thumb diameter. left, right, lineY and xOf work out the geometry from the current size.
 * onDraw draws the line, ticks, labels and the thumb at progress. Touches snap progress to the
 * nearest stop and report it through ResponseOnTouch on release.
 */
package cn.daltedor.wchat_simulator.widget.customseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 分档滑杆（字体大小）：一条横线上若干档，档名写在上方，拖动或点击停在最近的一档
 */
public class CustomSeekbar extends View {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private List<String> sections = new ArrayList<>();
    /**
     * Index into sections where the thumb is drawn.
     */
    private int progress;
    private ResponseOnTouch responseOnTouch;

    public CustomSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(density);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        thumbPaint.setColor(Color.WHITE);
        thumbPaint.setShadowLayer(2 * density, 0, density, 0x55000000);
    }

    /**
     * 各档的名称，一档一个
     */
    public void initData(List<String> sections) {
        this.sections = sections;
        requestLayout();
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setResponseOnTouch(ResponseOnTouch responseOnTouch) {
        this.responseOnTouch = responseOnTouch;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fixed at 56 dp tall plus padding, resolved against the parent's limit; the width takes
        // the size the parent offers.
        int height = (int) (56 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private float thumbRadius() {
        return 10 * density;
    }

    /**
     * Each end is inset past the padding by the thumb diameter, so a thumb at either end stays
     * inside the view.
     */
    private float left() {
        return getPaddingLeft() + thumbRadius() * 2;
    }

    private float right() {
        return getWidth() - getPaddingRight() - thumbRadius() * 2;
    }

    private float lineY() {
        return getHeight() - getPaddingBottom() - thumbRadius() - 4 * density;
    }

    private float xOf(int index) {
        // Even spacing: left 60, right 1020 and 5 sections put index 2 at 60 + 960 × 2 / 4 = 540.
        return left() + (right() - left()) * index / (sections.size() - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = lineY();
        canvas.drawLine(left(), y, right(), y, linePaint);
        for (int i = 0; i < sections.size(); i++) {
            float x = xOf(i);
            canvas.drawLine(x, y - 4 * density, x, y + 4 * density, linePaint);
            // Labels sit above the thumb's top with a 6 dp gap.
            canvas.drawText(sections.get(i), x, y - thumbRadius() - 6 * density, textPaint);
        }
        canvas.drawCircle(xOf(progress), y, thumbRadius(), thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int nearest = nearestSection(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // While dragging it only redraws when the nearest stop changes.
                if (nearest != progress) {
                    progress = nearest;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                progress = nearest;
                invalidate();
                // Reports on every release, even when progress is unchanged.
                responseOnTouch.onTouchResponse(progress);
                return true;
            default:
                // Returning true for every action keeps the rest of the gesture coming to this
                // view.
                return true;
        }
    }

    private int nearestSection(float x) {
        int nearest = 0;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < sections.size(); i++) {
            float distance = Math.abs(xOf(i) - x);
            // The strict comparison sends a touch exactly midway to the lower index; with no
            // sections the result is 0.
            if (distance < best) {
                best = distance;
                nearest = i;
            }
        }
        return nearest;
    }
}
