/*
 * A RelativeLayout that paints a rounded rectangle behind its children: an optional fill, then an
 * outline in the stroke color or a light grey. The setters only store values, passing radius and
 * width through DensityUtil2.dpToPxF, and onDraw reads them on the next draw.
 */
package com.valnezo.sdk.widget.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.RelativeLayout;

import com.ixdetec.baseframe.utils.DensityUtil2;

public class RoundedBorderLayout extends RelativeLayout
{
    private Paint paint = new Paint();
    private RectF rect = new RectF();

    private boolean filled = false;
    private int fillColor = 0xffffffff;
    private boolean hasStrokeColor = false;
    private int strokeColor = 0xffffffff;
    private float strokeWidth = 1f;
    /**
     * A negative value means half the shorter side, so a 200 by 60 view gets radius 30.
     */
    private float cornerRadius = -1f;

    public RoundedBorderLayout(Context context)
    {
        super(context);
        // A ViewGroup skips onDraw unless this flag is cleared.
        setWillNotDraw(false);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DensityUtil2.dpToPx(context, 1.0F));
        paint.setColor(0xffdedede);
    }

    public void setFillColor(int fillColor, boolean filled)
    {
        this.filled = filled;
        this.fillColor = fillColor;
    }

    public void setStrokeColor(int strokeColor, boolean hasStrokeColor)
    {
        this.hasStrokeColor = hasStrokeColor;
        this.strokeColor = strokeColor;
    }

    public void setCornerRadius(float cornerRadius)
    {
        if (cornerRadius != 0)
        {
            cornerRadius = DensityUtil2.dpToPxF(getContext(), cornerRadius);
            this.cornerRadius = cornerRadius;
        }
        else
        {
            this.cornerRadius = 0;
        }
    }

    protected void onDraw(Canvas canvas)
    {
        float width = getWidth();
        float height = getHeight();

        float halfLinew = strokeWidth / 2;
        // The rect is inset by half the stroke, so the outline, which is drawn centred on the
        // path, stays inside the view: a strokeWidth of 2 gives 1 to width - 1.
        rect.set(halfLinew, halfLinew, width - halfLinew, height - halfLinew);

        float cr = cornerRadius >= 0 ? cornerRadius : Math.min(width, height) / 2;

        if (filled) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(fillColor);
            canvas.drawRoundRect(rect, cr, cr, paint);
            // The fill is drawn first so the outline lands on top of it.
            paint.setStyle(Paint.Style.STROKE);
        }

        if (hasStrokeColor) {
            paint.setColor(strokeColor);
        } else {
            // The color is set on every draw because the fill step may have left fillColor on the
            // shared paint.
            paint.setColor(0xffdedede);
        }

        if (strokeWidth > 0) {
            paint.setStrokeWidth(strokeWidth);
            canvas.drawRoundRect(rect, cr, cr, paint);
        }
        // Children are drawn after this, above the border.
        super.onDraw(canvas);
    }

    public void setStrokeWidth(float strokeWidth)
    {
        if (strokeWidth != 0)
        {
            strokeWidth = DensityUtil2.dpToPxF(getContext(), strokeWidth);
            this.strokeWidth = strokeWidth;
        }
        else
        {
            this.strokeWidth = 0f;
        }
    }
}
