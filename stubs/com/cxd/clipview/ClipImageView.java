/* Stand-in for cxd's ClipView ClipImageView (not served here): an ImageView that shows a picture under a fixed crop
   window, lets it be moved and zoomed (it always covers the window), and crops the part inside the window. */
package com.cxd.clipview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class ClipImageView extends ImageView {

    private static final float MAX_ZOOM = 4f;

    private final Matrix imageMatrix = new Matrix();
    private final RectF window = new RectF();
    private final Paint shadePaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaleDetector;
    private int windowWidth = 300;
    private int windowHeight = 300;
    private float minScale;
    private float lastX;
    private float lastY;

    public ClipImageView(Context context) {
        this(context, null);
    }

    public ClipImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setScaleType(ScaleType.MATRIX);
        shadePaint.setColor(0x99000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float current = currentScale();
                float factor = Math.max(minScale / current, Math.min(MAX_ZOOM * minScale / current, detector.getScaleFactor()));
                imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepWindowCovered();
                return true;
            }
        });
    }

    /** The crop window's size in pixels; the window shown is shrunk to fit the view with the same shape. */
    public void setCropWindowSize(int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        windowWidth = width;
        windowHeight = height;
        layoutWindow();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // the picture is placed by this view's own matrix
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitPicture();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutWindow();
    }

    private void layoutWindow() {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        float margin = 16 * getResources().getDisplayMetrics().density;
        float scale = Math.min(1f, Math.min((width - 2 * margin) / windowWidth, (height - 2 * margin) / windowHeight));
        float w = windowWidth * scale;
        float h = windowHeight * scale;
        window.set((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2);
        fitPicture();
    }

    /** Scales the picture to just cover the window and centres it there. */
    private void fitPicture() {
        Drawable drawable = getDrawable();
        if (window == null) {
            return; // ImageView's constructor sets a src before this view's fields exist
        }
        if (drawable == null || window.isEmpty() || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float dw = drawable.getIntrinsicWidth();
        float dh = drawable.getIntrinsicHeight();
        minScale = Math.max(window.width() / dw, window.height() / dh);
        imageMatrix.setScale(minScale, minScale);
        imageMatrix.postTranslate(window.centerX() - dw * minScale / 2, window.centerY() - dh * minScale / 2);
        setImageMatrix(imageMatrix);
        invalidate();
    }

    private float currentScale() {
        float[] values = new float[9];
        imageMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private RectF pictureBounds() {
        Drawable drawable = getDrawable();
        RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        imageMatrix.mapRect(bounds);
        return bounds;
    }

    private void keepWindowCovered() {
        RectF bounds = pictureBounds();
        float dx = 0;
        float dy = 0;
        if (bounds.left > window.left) {
            dx = window.left - bounds.left;
        } else if (bounds.right < window.right) {
            dx = window.right - bounds.right;
        }
        if (bounds.top > window.top) {
            dy = window.top - bounds.top;
        } else if (bounds.bottom < window.bottom) {
            dy = window.bottom - bounds.bottom;
        }
        imageMatrix.postTranslate(dx, dy);
        setImageMatrix(imageMatrix);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null || window.isEmpty()) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    imageMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepWindowCovered();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (window.isEmpty()) {
            return;
        }
        canvas.drawRect(0, 0, getWidth(), window.top, shadePaint);
        canvas.drawRect(0, window.bottom, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(0, window.top, window.left, window.bottom, shadePaint);
        canvas.drawRect(window.right, window.top, getWidth(), window.bottom, shadePaint);
        canvas.drawRect(window, borderPaint);
    }

    /** The part of the picture inside the window, at the picture's own resolution; null while nothing is shown. */
    private Bitmap getCropBitmap() {
        Drawable drawable = getDrawable();
        if (drawable == null || window.isEmpty()) {
            return null;
        }
        Matrix toPicture = new Matrix();
        imageMatrix.invert(toPicture);
        RectF source = new RectF(window);
        toPicture.mapRect(source);
        int width = Math.max(1, Math.round(source.width()));
        int height = Math.max(1, Math.round(source.height()));
        Bitmap cropped = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cropped);
        canvas.drawColor(Color.WHITE);
        canvas.translate(-source.left, -source.top);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return cropped;
    }

    /** getCropBitmap, shrunk when bigger than the window size asked for. */
    public Bitmap getCropBitmapWithZip() {
        Bitmap cropped = getCropBitmap();
        if (cropped == null) {
            return null;
        }
        float scale = Math.min((float) windowWidth / cropped.getWidth(), (float) windowHeight / cropped.getHeight());
        if (scale >= 1f) {
            return cropped;
        }
        Bitmap zipped = Bitmap.createScaledBitmap(cropped,
                Math.max(1, Math.round(cropped.getWidth() * scale)), Math.max(1, Math.round(cropped.getHeight() * scale)), true);
        cropped.recycle();
        return zipped;
    }
}
