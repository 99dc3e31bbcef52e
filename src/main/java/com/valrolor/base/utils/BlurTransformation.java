/*
 * Glide transformation that draws the source, scaled down, into a pooled ARGB bitmap, blurs that
 * bitmap's pixel array, and returns the smaller bitmap; outWidth and outHeight are ignored.
 * equals, hashCode and updateDiskCacheKey all combine radius and sampling, so Glide's caches keep
 * different settings apart.
 */
package com.valrolor.base.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * 高斯模糊：先按 sampling 缩小，再以 radius 做三次盒式模糊
 */
public class BlurTransformation extends BitmapTransformation {
    private static final String ID = "com.valrolor.base.utils.BlurTransformation";

    private final int radius;
    private final int sampling;

    public BlurTransformation(int radius, int sampling) {
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Integer division with a floor of 1: a 1000×30 source with sampling 4 gives 250×7; with
        // sampling 100 the height is 0 and is raised to 1.
        int width = Math.max(1, toTransform.getWidth() / sampling);
        int height = Math.max(1, toTransform.getHeight() / sampling);
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The scale factors map the whole source onto the small canvas, and FILTER_BITMAP_FLAG
        // smooths the downscale.
        canvas.scale((float) width / toTransform.getWidth(), (float) height / toTransform.getHeight());
        canvas.drawBitmap(toTransform, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        // Detaches the bitmap from the canvas before its pixels are read and written back.
        canvas.setBitmap(null);

        int[] pixels = new int[width * height];
        // temp holds each horizontal result so the vertical step reads finished rows; after each
        // pair of calls the data is back in pixels.
        int[] temp = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int pass = 0; pass < 3; pass++) {
            // 横向
            boxBlur(pixels, temp, height, width, width, 1);
            // 纵向
            boxBlur(temp, pixels, width, height, 1, width);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * 对 lines 条长度为 length 的像素线做滑动窗口平均，边缘像素向外延伸
     */
    private void boxBlur(int[] in, int[] out, int lines, int length, int lineStep, int step) {
        // Window size: radius 2 gives 5, so each output is the average of 5 neighbours, with the
        // edge pixel repeated beyond the ends.
        int div = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            // Rows use lineStep width and step 1; columns use lineStep 1 and step width, so one
            // routine walks both directions.
            int start = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            // Fills the first window, -radius to radius, for output 0; positions before 0 repeat
            // the first pixel.
            for (int i = -radius; i <= radius; i++) {
                int c = in[start + clamp(i, length) * step];
                // The unsigned shift keeps alpha from sign-extending when its top bit is set.
                a += c >>> 24;
                r += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
            }
            for (int i = 0; i < length; i++) {
                // Each channel sum is at most div × 255, so dividing by div gives 0 to 255 and
                // repacking never spills into the next channel.
                out[start + i * step] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
                // Slides the window one step: adds the pixel entering at i+radius+1 and drops the
                // one leaving at i-radius, both clamped, so each output costs constant work
                // whatever the radius.
                int add = in[start + clamp(i + radius + 1, length) * step];
                int remove = in[start + clamp(i - radius, length) * step];
                a += (add >>> 24) - (remove >>> 24);
                r += ((add >> 16) & 0xff) - ((remove >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((remove >> 8) & 0xff);
                b += (add & 0xff) - (remove & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Writes the ID followed by radius and sampling as decimal text.
        messageDigest.update((ID + radius + sampling).getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation
                && ((BlurTransformation) o).radius == radius
                && ((BlurTransformation) o).sampling == sampling;
    }

    @Override
    public int hashCode() {
        // Matches equals: the same radius and sampling always give the same hash.
        return ID.hashCode() + radius * 1000 + sampling * 10;
    }
}
