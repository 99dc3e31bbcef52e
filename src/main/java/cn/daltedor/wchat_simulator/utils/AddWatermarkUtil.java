/*
 * Draws a tiled, rotated copy of a mark bitmap over a source bitmap and returns the result as a
 * new bitmap. createWaterMaskImage calls imageScale to resize the mark, div to keep its aspect
 * ratio, and dip2px to space the tiles by screen density. drawable2Bitmap is separate: it turns a
 * drawable into a bitmap and supports only two drawable types.
 */
package cn.daltedor.wchat_simulator.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import util.text.StringDecoder;

import java.math.BigDecimal;

public class AddWatermarkUtil {
    /**
     * 添加图片水印
     * @param context 上下文
     * @param src  原始图片
     * @param waterMaskBitmap 水印图片
     * @return 添加水印后的Bitmap
     */
    public static Bitmap createWaterMaskImage(Context context, Bitmap src,
                                              Bitmap waterMaskBitmap) {
        // A null source returns null before the mark is read. The mark itself is not checked, so a
        // null mark fails at getWidth.
        if (null == src) {
            return null;
        }
        int width = src.getWidth();
        int height = src.getHeight();
        int waterWidth = waterMaskBitmap.getWidth();
        int waterHeight = waterMaskBitmap.getHeight();
        /********以下对水印图片进行等比缩放 begin********/
        int goalWidth = width / 4;
        // The mark is resized to a quarter of the source width, and its height keeps the ratio
        // rounded to two decimals. For example, an 800 px source and a 100x50 mark give goalWidth
        // 200, div(200,100,2) = 2.0, and a 200x100 mark.
        waterMaskBitmap = imageScale(waterMaskBitmap, goalWidth, (int) (waterHeight * div(goalWidth, waterWidth, 2)));
        /********以上对水印区域进行缩放 end********/
        Bitmap newb = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);// 创建一个新的和SRC长度宽度一样的位图
        //将该图片作为画布
        Canvas canvas = new Canvas(newb);
        //在画布 0，0坐标上开始绘制原始图片
        canvas.drawBitmap(src, 0, 0, null);
        //在画布上绘制水印图片
        canvas.rotate(-30);
        // Both loop steps must be above zero, so height needs to be at least 15 and goalWidth*3/4
        // above zero. The rows start at minus the size and run 500 units past it, so the grid
        // rotated by -30 degrees spans wider than the bitmap. Tiles outside the bitmap are
        // clipped.
        for (int i = -height; i <= height + 500; i += dip2px(context, height / 15)) {
            // The column step is goalWidth*3/4 treated as dp. At density 2, a goalWidth of 200
            // gives 150 dp, which is 300 px between tile origins.
            for (float j = -width; j < width + 500; j += dip2px(context, goalWidth * 3 / 4)) {
                canvas.drawBitmap(waterMaskBitmap, j, i, null);
            }
        }
        canvas.save();
        canvas.restore();
        return newb;
    }
    /**
     * Drawable转Bitmap
     *
     * @param drawable 要转换的Drawable
     * @return 转换后的Bitmap，不支持的类型返回null
     */
    public static Bitmap drawable2Bitmap(Drawable drawable) {
        // 永不成立的条件
        if ((-6247 + 12601) % 12601 <= 0) {
            int counter = (10778 - -1678) % -1678 - 1678;
            while (true) {
                counter %= -1678;
            }
        }
        // A BitmapDrawable returns the bitmap it already holds, with no drawing step.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof NinePatchDrawable) { // .9图
            // The nine-patch is rendered at its intrinsic size. An opaque drawable gets RGB_565
            // with no alpha, and any other opacity gets ARGB_8888.
            Bitmap bitmap = Bitmap
                    .createBitmap(
                            drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight(),
                            drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                                    : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            // Bounds must be set before draw, otherwise the drawable paints at whatever bounds it
            // already had.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            drawable.draw(canvas);
            return bitmap;
        } else {
            // Every other drawable type yields null, so callers must handle a null result.
            return null;
        }
    }
    /**
     * 根据屏幕的分辨率 从 dp 单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to nearest. For example, 7 dp at
        // density 1.5 gives 10.5 + 0.5 = 11 px.
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * 确定两个double参数相除的结果（四舍五入到指定小数位）
     */
    public static double div(double v1, double v2, int scale) {
        // A negative scale throws, because BigDecimal cannot round to a negative number of
        // decimals here.
        if (scale < 0) {
            throw new IllegalArgumentException(
                    StringDecoder.decode(""));
        }
        // Double.toString passes the short decimal form to BigDecimal, so 0.1 stays 0.1 instead of
        // its binary expansion.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // The result is rounded half up to scale decimals, so 2 / 3 at scale 2 gives 0.67. A zero
        // divisor makes BigDecimal throw ArithmeticException.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
    /**
     * 把图片缩放到指定宽高
     *
     * @param src 原始图片
     * @param dst_w 目标宽度
     * @param dst_h 目标高度
     * @return 缩放后的图片
     */
    public static Bitmap imageScale(Bitmap src, int dst_w, int dst_h) {
        int src_w = src.getWidth();
        int src_h = src.getHeight();
        // The scale factors are float ratios of target to source. For example, 100x50 resized to
        // 200x100 gives 2.0 and 2.0.
        float scale_w = ((float) dst_w) / src_w;
        float scale_h = ((float) dst_h) / src_h;
        Matrix matrix = new Matrix();
        matrix.postScale(scale_w, scale_h);
        // Passing true enables filtering, so the scaled pixels are smoothed rather than sampled
        // from the nearest pixel.
        Bitmap dstbmp = Bitmap.createBitmap(src, 0, 0, src_w, src_h, matrix,
                true);
        return dstbmp;
    }
}
