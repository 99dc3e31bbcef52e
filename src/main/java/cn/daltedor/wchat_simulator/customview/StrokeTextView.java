/*
 * Draws outlined text by keeping a hidden second TextView with a white stroke paint. It mirrors
 * this view's text, size, typeface, layout params, measure specs and bounds, and is drawn on the
 * canvas just before the normal text. The outline view is never added to a layout, so it exists
 * only for drawing.
 */
package cn.daltedor.wchat_simulator.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 描边文字（聊天背景上的昵称）：先画描边的同一段文字，再画文字本身
 */
public class StrokeTextView extends TextView {

    /**
     * Converted to pixels using screen density. At density 3 the stroke is 2 × 3 = 6 px.
     */
    private static final float STROKE_WIDTH_DP = 2;

    /**
     * Built from the same attrs and style as this view, so it starts with matching text settings.
     * It is never attached to a parent.
     */
    private final TextView outlineView;

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        outlineView = new TextView(context, attrs, defStyleAttr);
        TextPaint paint = outlineView.getPaint();
        paint.setStrokeWidth(STROKE_WIDTH_DP * getResources().getDisplayMetrics().density);
        // A STROKE paint draws only glyph outlines. This view's own fill paint then covers the
        // inner half of each stroke.
        paint.setStyle(Paint.Style.STROKE);
        outlineView.setTextColor(Color.WHITE);
        // Gravity is copied only once. A later setGravity() on this view does not reach the
        // outline view.
        outlineView.setGravity(getGravity());
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        if (outlineView != null) {
            outlineView.setLayoutParams(params);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence outlineText = outlineView.getText();
        // The text is copied only when it differs, which avoids resetting the outline text on
        // every measure pass.
        if (outlineText == null || !outlineText.equals(getText())) {
            outlineView.setText(getText());
        }
        // Uses pixel units because getTextSize() already returns pixels. Using sp here would scale
        // the size a second time.
        outlineView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize());
        outlineView.setTypeface(getTypeface());
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measured with the same specs, so both views wrap the text into the same lines.
        outlineView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Given the same bounds, so the outline lines up glyph for glyph with the filled text.
        outlineView.layout(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The outline is drawn first and the normal text on top, so only the outer part of the
        // stroke stays visible.
        outlineView.draw(canvas);
        super.onDraw(canvas);
    }
}
