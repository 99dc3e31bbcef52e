/*
 * Shows a picture inside its padding and places a small square overlay near the top-right corner
 * of the area the picture actually covers. loadImage records the image's aspect ratio, and
 * layoutOverlay uses it to find the letterboxed or pillarboxed image rectangle within the padded
 * area. onLayout sizes the picture to the padded area and then repositions the overlay.
 * setFixedSize can bypass normal measurement entirely.
 */
package com.ixdetec.bqmmsdk.view.preview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.valnezo.sdk.cache.DrawableCompat;
import com.ixdetec.baseframe.utils.DensityUtil2;
import com.valnezo.sdk.image2.PreviewItem;
import com.valnezo.sdk.visible.DTOutcomeListener;
import com.valnezo.sdk.widget.PictureView;
import com.valnezo.sdk.widget.controls.AssetDrawable;

import util.text.StringDecoder;

import java.io.IOException;

public class PreviewLayout extends ViewGroup {
    public final PictureView imageView;
    public final View shadowView;
    private final int largeSize;
    private final int smallSize;
    private final int mediumSize;
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;
    private float ratio;
    private int fixedWidth = -1;
    private int fixedHeight = -1;
    private PreviewItem photoSource;
    
    public PreviewLayout(Context context) {
        super(context);

        this.imageView = new PictureView(context);
        // Added first, so the shadow view added next draws above it.
        this.addView(imageView);
        
        this.shadowView = new View(context);
        this.addView(shadowView);
        try {
            // If the asset cannot be read, the trace is printed and the shadow view is left
            // without a background.
            com.valnezo.sdk.cache.DrawableCompat.setBackground(shadowView,
                    new AssetDrawable(getResources(), StringDecoder.decode("")));
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        // The overlay's size and its insets from the image's right and top edges, converted from
        // dp to pixels once.
        this.largeSize = DensityUtil2.dpToPx(context, 28);
        this.smallSize = DensityUtil2.dpToPx(context, 16);
        this.mediumSize = DensityUtil2.dpToPx(context, 14);
    }
    
    public void setPhotoSource(PreviewItem src) {
        this.photoSource = src;
    }
    
    public PreviewItem getPhotoSource() {
        return this.photoSource;
    }

    /**
     * 设置宽高，主要用于测量的时候。
     * 如果该参数设置且不小于0, 则会优先使用改参数，不再经过宽高计算。
     * 默认值为-1
     */
    public void setFixedSize(int width, int height) {
        this.fixedWidth = width;
        this.fixedHeight = height;
    }
    
    /**
     * 显示一张指定宽高比的图片。
     * @param url 图片链接
     * @param width 图片宽度
     * @param height 图片高度
     */
    public void loadImage(String url, int width, int height, DTOutcomeListener l) {
        this.imageView.load(url, width, height, l);
        // Width over height becomes the aspect ratio for layoutOverlay; the cast makes 3/2 give
        // 1.5 rather than 1.
        this.ratio = (float) width / height;
        
        // Before the first layout getWidth and getHeight are 0; onLayout recomputes the position
        // once real sizes exist.
        layoutOverlay();
    }
    
    /**
     * 测量完成后，根据实际尺寸设置图片总的水印层的位置。
     */
    private void layoutOverlay() {
        // Finds where an aspect-preserving fit of the image sits in the padded area. viewRatio is
        // the width the image would take at full content height. If that exceeds the content
        // width, the image is width-limited with equal bands above and below; otherwise it is
        // height-limited with bands left and right. For a 300x300 area and ratio 2, viewRatio is
        // 600, so left is 0 and top is (300 - 150) / 2 = 75.
        final int viewWidth = getWidth();
        final int viewHeight = getHeight();
        
        final int contentWidth = viewWidth - paddingLeft - paddingRight;
        final int contentHeight = viewHeight - paddingTop - paddingBottom;
        
        final float viewRatio = (float) contentHeight * ratio;
        final int left;
        final int top;
        if (viewRatio > contentWidth) {
            left = 0;
            top = Math.round((contentHeight - (contentWidth / ratio)) / 2);
        } else {
            left = Math.round((contentWidth - viewRatio) / 2);
            top = 0;
        }
        
        // The overlay is a largeSize square whose right edge sits smallSize in from the image's
        // right edge and whose top edge sits mediumSize below the image's top edge.
        final int right = viewWidth - paddingRight - left - smallSize;
        final int bottom = paddingTop + top + mediumSize;
        
        this.shadowView.layout(right - largeSize, bottom, right, bottom + largeSize);
    }
    
    /**
     * 设置间距。用于设置图片的起始位置的偏移，同时用于计算水印图层的层位置
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Values are stored here for onLayout and layoutOverlay, so the new offsets take effect at
        // the next layout pass.
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both fixed values must be 0 or more; the default -1 in either falls back to the standard
        // measurement.
        if (fixedWidth > -1 && fixedHeight > -1) {
            this.setMeasuredDimension(fixedWidth, fixedHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Coordinates are relative to this view, so r - l and b - t give its own size; the picture
        // fills the padded area before the overlay is placed over it.
        this.imageView.layout(
                paddingLeft,
                paddingTop,
                r - l - paddingRight,
                b - t - paddingBottom);
        layoutOverlay();
    }
}
