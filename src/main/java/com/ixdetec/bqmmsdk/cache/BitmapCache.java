/*
 * Decodes image files at a reduced power-of-two sample size and keeps process-wide caches of
 * decoded images in a lazily created singleton. The singleton holds two LRU caches, one for
 * bitmaps and one for drawables, plus a pool of soft-referenced mutable bitmaps.
 * decodeSampledBitmap first reads only the file's bounds and picks a sample size. On Honeycomb and
 * later it then asks the singleton for a pooled bitmap large enough to reuse as the decode target.
 * The reuse rule differs before and after KitKat.
 */
package com.ixdetec.bqmmsdk.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.collection.LruCache;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class BitmapCache {
    private final HashMap<String, WeakReference<BitmapDrawable>> drawableRefs = new HashMap<>();
    
    private static BitmapCache instance;
    private LruCache<String, Bitmap> bitmapCache = null;

    private LruCache<String, BitmapDrawable> drawableCache = null;

    /**
     * Created only on Honeycomb and later, so it stays null on older releases, and
     * getReusableBitmap checks for that. Soft references let the collector reclaim idle entries
     * under memory pressure.
     */
    HashSet<SoftReference<Bitmap>> reusableBitmaps;

    private BitmapCache() {
        if (VersionUtils.hasHoneycomb()) {
            //使用inBitmap的方式实现复用式加载Bitmap
            reusableBitmaps = new HashSet<>();
        }
        // Each cache gets a limit of one eighth of maxMemory(), e.g. 32 MB for a 256 MB heap; how
        // entries are weighed against that limit is up to the cache subclasses.
        bitmapCache = new BitmapLruCache(this, (int) (Runtime.getRuntime().maxMemory() / 8));
        drawableCache = new DrawableLruCache(this, (int) (Runtime.getRuntime().maxMemory() / 8));
    }


    public static Bitmap decodeSampledBitmap(String file,int reqWidth,int reqHeight){
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode fills only outWidth and outHeight and returns no bitmap; those bounds
        // feed both the sample size and the reuse check.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file,options);
        options.inSampleSize = calculateInSampleSize(options,reqWidth,reqHeight);
        if(VersionUtils.hasHoneycomb()){
            addInBitmap(options);
        }
        // Must be reset, or the second decode would again return only bounds.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file,options);
    }

    private static void addInBitmap(BitmapFactory.Options options){
        // The decoder only accepts inBitmap on a mutable target, so mutability is requested
        // whether or not a pooled bitmap is found. With none, inBitmap stays unset and a new
        // bitmap is allocated.
        options.inMutable = true;
        Bitmap bitmap = BitmapCache.getInstance().getReusableBitmap(options);
        if(bitmap!=null){
            options.inBitmap = bitmap;
        }
    }

    /**
     * Doubles the sample size while both halved dimensions still exceed the request, so the result
     * is a power of two and the decoded image stays at least as large as requested. For 2000x1000
     * with a 500x250 request, the halves are 1000 and 500; after one doubling 500/2 = 250 is not
     * above 250, so 2 is returned. Images already within the request get 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,int reqWidth,int reqHeight){
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;
        if(width > reqWidth || height >reqHeight){
            final int halfWidth = width / 2;
            final int halfHeight = height / 2;
            while((halfHeight/inSampleSize)>reqHeight
                    && (halfWidth/inSampleSize)>reqWidth){
                inSampleSize *=2;
            }
            long totalPixels = width * height / inSampleSize;
            final long totalReqPixelsCap = reqWidth * reqHeight*2;
            while (totalPixels > totalReqPixelsCap) {
                totalPixels /= 2;
            }
        }
        return inSampleSize;
    }


    /**
     * Before KitKat a candidate must match the source size exactly, and no sampling may be
     * applied. From KitKat on it only needs enough allocated bytes: for 1000x800 at sample size 2
     * in ARGB_8888 that is 500*400*4 = 800,000 bytes.
     */
    private static boolean canReuseBitmap(Bitmap candidate, BitmapFactory.Options targetOptions){
        if (!VersionUtils.hasKitKat()) {
            return candidate.getWidth() == targetOptions.outWidth
                    && candidate.getHeight() == targetOptions.outHeight
                    && targetOptions.inSampleSize == 1;
        }else{
            final int width = targetOptions.outWidth / targetOptions.inSampleSize;
            final int height = targetOptions.outHeight / targetOptions.inSampleSize;
            final int byteCount = width * height * getBytesPerPixel(candidate.getConfig());
            return byteCount <= candidate.getAllocationByteCount();
        }
    }

    /**
     * Configs not listed here, including a null config, count as one byte per pixel.
     */
    private static int getBytesPerPixel(Bitmap.Config config) {
        if (config == Bitmap.Config.ARGB_8888) {
            return 4;
        } else if (config == Bitmap.Config.RGB_565) {
            return 2;
        } else if (config == Bitmap.Config.ARGB_4444) {
            return 2;
        } else if (config == Bitmap.Config.ALPHA_8) {
            return 1;
        }
        return 1;
    }

    /**
     * Lazily creates the single instance under the class lock, so the caches are built on first
     * use from any entry point, including decodeSampledBitmap.
     */
    public static synchronized BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }

        return instance;
    }

    /**
     * Scans the pool under its lock and discards entries whose bitmap was collected or is
     * immutable. The chosen bitmap is removed from the pool so it cannot be handed to two decodes.
     * Returns null when nothing fits.
     */
    protected Bitmap getReusableBitmap(BitmapFactory.Options options){
        Bitmap reusableBitmap = null;
        if(reusableBitmaps!=null && !reusableBitmaps.isEmpty()){
            synchronized (reusableBitmaps){
                final Iterator<SoftReference<Bitmap>> iterator = reusableBitmaps.iterator();
                Bitmap item;
                while(iterator.hasNext()){
                    synchronized (reusableBitmaps){
                        item = iterator.next().get();
                        if (null != item && item.isMutable()) {
                            if(canReuseBitmap(item,options)){
                                reusableBitmap = item;
                                iterator.remove();
                                break;
                            }
                        }else {
                            iterator.remove();
                        }
                    }
                }
            }
        }
        return reusableBitmap;
    }

    public BitmapDrawable getCachedDrawable(String url) {

        // Returns null when no drawable is cached for the url.
        return drawableCache.get(url);
    }

    public Drawable putCachedDrawable(String url, BitmapDrawable drawable) {
        // Replaces any existing entry and returns the one it displaced, or null.
        return drawableCache.put(url, drawable);
    }

    public void cacheDrawable(String url, BitmapDrawable drawable) {
        // Only inserts when the url has no cached drawable yet, so an existing entry is kept; a
        // weak reference is recorded alongside each new entry.
        if (drawableCache != null && drawableCache.get(url) == null) {
            drawableCache.put(url, drawable);
            drawableRefs.put(url, new WeakReference<>(drawable));
        }
    }
}
