/*
 * ImageView that clips its drawing to a rounded rectangle; the radius is given in dp, kept in
 * pixels, and capped at half the shorter side when drawn.
 */
package cn.daltedor.wchat_simulator.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片（头像），圆角半径 dp
 */
public class XCRoundRectImageView3 extends ImageView {

    private static final int DEFAULT_RADIUS_DP = 4;

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    /**
     * Corner radius in pixels; the default of 4 dp is 12 px at density 3.
     */
    private float radius;

    public XCRoundRectImageView3(Context context) {
        this(context, null);
    }

    public XCRoundRectImageView3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XCRoundRectImageView3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = DEFAULT_RADIUS_DP * getResources().getDisplayMetrics().density;
    }

    /**
     * @param radius 圆角半径（dp）
     */
    public void setRadius(int radius) {
        this.radius = radius * getResources().getDisplayMetrics().density;
        invalidate();
    }

    protected float getCornerRadius(float width, float height) {
        // Clamps to half the shorter side, e.g. radius 20 on a 40×30 view gives 15, fully rounding
        // the short ends.
        return Math.min(radius, Math.min(width, height) / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        float r = getCornerRadius(bounds.width(), bounds.height());
        clipPath.reset();
        clipPath.addRoundRect(bounds, r, r, Path.Direction.CW);
        // restoreToCount drops the clip after the image is drawn so it does not reach later
        // drawing.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
