/* Stand-in for Android-Image-Cropper's CropImageView (not served here): shows a picture and crops it to a movable, resizable window. */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class CropImageView extends FrameLayout {
    private final ImageView imageView;
    private final CropWindowView windowView;
    private Bitmap bitmap;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        windowView = new CropWindowView(context);
        addView(windowView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Reads the picture from the content resolver on a worker thread, then shows it. */
    public void setImageUriAsync(Uri uri) {
        new Thread(() -> {
            Bitmap loaded = null;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                // Decodes the whole picture at full size and never turns it; the library
                // downsamples large pictures, rotates them by their EXIF orientation and reports
                // the result to an OnSetImageUriCompleteListener.
                loaded = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Bitmap result = loaded;
            post(() -> setBitmap(result));
        }).start();
    }

    private void setBitmap(Bitmap result) {
        bitmap = result;
        if (bitmap != null) {
            // no density scaling: the drawable's size is the bitmap's size in pixels
            bitmap.setDensity(Bitmap.DENSITY_NONE);
        }
        imageView.setImageBitmap(bitmap);
        windowView.reset();
    }

    public void setShowCropOverlay(boolean showCropOverlay) {
        windowView.setVisibility(showCropOverlay ? VISIBLE : GONE);
    }

    /** The part of the picture inside the crop window, or the whole picture when the window is hidden. */
    public Bitmap getCroppedImage() {
        // With the overlay hidden this returns the whole picture, but the library still crops to
        // the crop window whether or not the overlay is shown.
        if (bitmap == null || windowView.getVisibility() != VISIBLE) {
            return bitmap;
        }
        Matrix toBitmap = new Matrix();
        imageView.getImageMatrix().invert(toBitmap);
        RectF rect = new RectF(windowView.window);
        toBitmap.mapRect(rect);
        int left = Math.max(0, Math.round(rect.left));
        int top = Math.max(0, Math.round(rect.top));
        int right = Math.min(bitmap.getWidth(), Math.round(rect.right));
        int bottom = Math.min(bitmap.getHeight(), Math.round(rect.bottom));
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
    }

    /** Shades the picture outside the window; the window moves when dragged inside and resizes from its corners. */
    private class CropWindowView extends View {
        final RectF window = new RectF();
        private final RectF imageBounds = new RectF();
        private final Paint shadePaint = new Paint();
        private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float touchRadius;
        private final float minSize;
        private boolean dragLeft, dragTop, dragRight, dragBottom, moving;
        private float lastX, lastY;

        CropWindowView(Context context) {
            super(context);
            float density = getResources().getDisplayMetrics().density;
            touchRadius = 24 * density;
            minSize = 2 * touchRadius;
            shadePaint.setColor(0x99000000);
            borderPaint.setColor(Color.WHITE);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(2 * density);
        }

        /** Puts the window around the whole picture as shown. */
        void reset() {
            if (bitmap == null) {
                imageBounds.setEmpty();
            } else {
                imageBounds.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                imageView.getImageMatrix().mapRect(imageBounds);
            }
            // The window starts on the whole picture as shown, while the library starts it inset
            // from the picture's edges by a padding ratio, 0.1 by default.
            window.set(imageBounds);
            invalidate();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            reset();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (window.isEmpty()) {
                return;
            }
            int w = getWidth();
            int h = getHeight();
            canvas.drawRect(0, 0, w, window.top, shadePaint);
            canvas.drawRect(0, window.bottom, w, h, shadePaint);
            canvas.drawRect(0, window.top, window.left, window.bottom, shadePaint);
            canvas.drawRect(window.right, window.top, w, window.bottom, shadePaint);
            canvas.drawRect(window, borderPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    dragLeft = Math.abs(x - window.left) < touchRadius;
                    dragRight = !dragLeft && Math.abs(x - window.right) < touchRadius;
                    dragTop = Math.abs(y - window.top) < touchRadius;
                    dragBottom = !dragTop && Math.abs(y - window.bottom) < touchRadius;
                    if (!(dragLeft || dragRight) || !(dragTop || dragBottom)) {
                        // not at a corner
                        dragLeft = dragRight = dragTop = dragBottom = false;
                    }
                    moving = !dragLeft && !dragRight && window.contains(x, y);
                    lastX = x;
                    lastY = y;
                    return moving || dragLeft || dragRight;
                case MotionEvent.ACTION_MOVE:
                    if (moving) {
                        window.offset(clamp(x - lastX, imageBounds.left - window.left, imageBounds.right - window.right),
                                clamp(y - lastY, imageBounds.top - window.top, imageBounds.bottom - window.bottom));
                    } else {
                        if (dragLeft) {
                            window.left = clamp(x, imageBounds.left, window.right - minSize);
                        } else if (dragRight) {
                            window.right = clamp(x, window.left + minSize, imageBounds.right);
                        }
                        if (dragTop) {
                            window.top = clamp(y, imageBounds.top, window.bottom - minSize);
                        } else if (dragBottom) {
                            window.bottom = clamp(y, window.top + minSize, imageBounds.bottom);
                        }
                    }
                    lastX = x;
                    lastY = y;
                    invalidate();
                    return true;
                default:
                    moving = dragLeft = dragTop = dragRight = dragBottom = false;
                    return true;
            }
        }

        private float clamp(float value, float min, float max) {
            return Math.max(min, Math.min(value, max));
        }
    }
}
