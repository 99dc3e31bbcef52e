/*
 * Drawable for animated or still images backed by a cached FrameSet. load asks CacheUtil for the
 * set, and GifLoadCallback stores it and calls onLoaded, which posts a FrameDecoder. Each decoder
 * composites one frame, copies it into the displayed buffer pair and requests a redraw. For
 * animations it then schedules a FrameTicker that posts the next decoder. A shared generation
 * number lets a newer chain end older ones.
 */
package com.valnezo.sdk.image2;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.valnezo.sdk.cache.CacheUtil;
import com.valnezo.sdk.cache.FrameSet;
import com.valnezo.sdk.cache.ResourceIds;
import com.valnezo.sdk.codec.gif.GifDecoder;
import com.valnezo.sdk.codec.gif.GraphicControl;
import com.valnezo.sdk.thread.Task;
import com.valnezo.sdk.visible.DTOutcomeListener;
import com.valnezo.thread.Handlers;
import com.valnezo.thread.TaskExecutor;

import util.text.StringDecoder;

import java.io.File;
import java.lang.ref.WeakReference;

public class GifDrawable2 extends Drawable
{
  private final String source;
  private final String sourceKey;
  private boolean ready;
  boolean failed;
  private boolean playing;
  /**
   * Bumped each time a decode chain starts; decoders and tickers carrying another value stop.
   */
  private int generation = Integer.MIN_VALUE;
  private final Drawable placeholder;
  private final Drawable errorDrawable;
  FrameSet gifInfo;
  Bitmap frameBuffer;
  /**
   * Frames are composited in frameBuffer; each finished frame is copied into backBuffer, which is
   * then swapped with currentFrame, the bitmap draw shows.
   */
  Bitmap backBuffer;
  Bitmap currentFrame;
  private final RectF cornerRect = new RectF();
  private int cornerRadius = 0;
  private Bitmap cornerLayer = null;
  private boolean centerCrop = false;
  private int frameIndex = 0;
  private final Matrix drawMatrix = new Matrix();
  /**
   * Area of the last frame whose disposal is RESTORE_BACKGROUND, as left, top, right, bottom,
   * cleared before the following frame is drawn.
   */
  private final int[] dirtyRect = { -1, 0, 0, 0 };
  private final Paint clearPaint = new Paint();
  private Canvas layerCanvas = null;
  private Paint cornerPaint = null;
  private final Rect fitRect = new Rect();
  private Paint maskPaint = null;
  /**
   * True when the previous frame's area must be restored to background before the next frame.
   */
  private boolean blended = false;

  /**
   * Keeps cornerLayer the same size as the bounds while a radius is set. It is allocated on first
   * need, recycled and reallocated on a size change, and released when the radius is not positive.
   * Empty bounds leave an existing layer as is.
   */
  private void updateLayers() {
    if (this.cornerRadius > 0) {
      Rect bounds = getBounds();
      int w = bounds.right - bounds.left, h = bounds.bottom - bounds.top;
      if (w > 0 && h > 0) {
        if (this.cornerLayer == null) {
          this.cornerLayer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
          this.layerCanvas = new Canvas(this.cornerLayer);
        } else if (this.cornerLayer.getWidth() != w || this.cornerLayer.getHeight() != h) {
          this.cornerLayer.recycle();
          this.cornerLayer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
          this.layerCanvas = new Canvas(this.cornerLayer);
        }
      }
    } else if (this.cornerLayer != null) {
      this.layerCanvas = null;
      this.cornerLayer.recycle();
      this.cornerLayer = null;
    }
  }
  Task outcomeListener;

  public GifDrawable2(String source, String key, Resources res, boolean isPlaceholder, DTOutcomeListener listener)
  {
    // Loads both the default placeholder and the default error drawable from ResourceIds, or
    // neither.
    this(source, key, isPlaceholder ? res.getDrawable(ResourceIds.getInstance().placeholderDrawableId) : null, isPlaceholder ? res.getDrawable(ResourceIds.getInstance().errorDrawableId) : null, listener);
    
  }

  private GifDrawable2(String source, String key, Resources res, boolean placeholder, Drawable drawable, DTOutcomeListener listener)
  {
    // With placeholder true, the given drawable is the placeholder and the error drawable is the
    // default. With false, the default placeholder is used and the given drawable is the error
    // drawable.
    this(source, key, placeholder ? drawable : res.getDrawable(ResourceIds.getInstance().placeholderDrawableId), placeholder ? res.getDrawable(ResourceIds.getInstance().errorDrawableId) : drawable, listener);
   
  }

  private GifDrawable2(String source, String key, Drawable placeholder, Drawable errorDrawable, DTOutcomeListener listener)
  {
    this.source = source;
    this.sourceKey = key;
    this.ready = false;
    this.playing = true;
    this.placeholder = placeholder;
    this.errorDrawable = errorDrawable;
    this.outcomeListener = (listener != null ? new OutcomeForwarder(this, Task.ResponseHandler.LISTENER, listener) : null);
    this.clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
    // Loading starts last, after every field that it and its callbacks use is set.
    load();
  }

  /**
   * A null source yields null, and the key is always null. With both flags, both given drawables
   * are used. With only hasImage, the given placeholder pairs with the default error drawable;
   * with only hasError, the default placeholder pairs with the given error drawable; with neither,
   * both defaults are used.
   */
  public static GifDrawable2 create(String source, Resources res, boolean hasImage, Drawable placeholder, boolean hasError, Drawable error, DTOutcomeListener listener)
  {
    if (source == null)
      return null;
    if (hasImage)
    {
      if (hasError)
        return new GifDrawable2(source, null, placeholder, error, listener);
      return new GifDrawable2(source, null, res, true, placeholder, listener);
    }
    if (hasError)
      return new GifDrawable2(source, null, res, false, error, listener);
    return new GifDrawable2(source, null, res, true, listener);
  }

  /**
   * Also called by FrameDecoder when a frame file is gone, which makes the drawable not ready
   * until the set is fetched again.
   */
  private synchronized void load()
  {
    this.failed = false;
    this.gifInfo = null;
    if (this.source != null)
    {
      if (this.ready)
        this.ready = false;
      CacheUtil.load(this.source, this.sourceKey, new GifLoadCallback(this, Task.ResponseHandler.LOADER));
    }
    else if (!this.ready)
    {
      this.ready = true;
      if (this.outcomeListener != null)
      {
        this.outcomeListener.callSuccess();
        this.outcomeListener = null;
      }
    }
  }

  final void onLoaded()
  {
	  synchronized(this){
          // Success is reported only on the first change to ready, and the listener is then
          // dropped so it fires once.
          if (!ready) {
              ready = true;
              if (outcomeListener != null) {
                  outcomeListener.callSuccess();
                  outcomeListener = null;
              }
          }
          // Pre-increment gives this chain a new generation, so a decoder still running from
          // before stops at its next check.
          if (playing)
            TaskExecutor.post(new FrameDecoder(this,++generation));
	  }
  }

  /**
   * The copy is needed because frameBuffer keeps being drawn on by later frames; the swap makes
   * the new copy the displayed frame.
   */
  public void pushFrame(Bitmap frame) {
    Canvas cv = new Canvas(this.backBuffer);
    cv.drawColor(0, PorterDuff.Mode.CLEAR);
    cv.drawBitmap(frame, 0.0F, 0.0F, null);
    Bitmap tmp = this.currentFrame;
    this.currentFrame = this.backBuffer;
    this.backBuffer = tmp;
  }

  public void draw(Canvas canvas)
  {
    Rect bounds = getBounds();
    int width = bounds.width();
    int height = bounds.height();
    if (this.failed) {
      if (this.errorDrawable != null) {
        this.errorDrawable.setBounds(CenterCrop.computeCenterCrop(this.errorDrawable.getIntrinsicWidth(), this.errorDrawable
          .getIntrinsicHeight(), width, height, this.fitRect));
        this.errorDrawable.draw(canvas);
      }
    }
    else if ((this.ready) || (this.placeholder == null)) {
      if ((this.ready) && (this.currentFrame != null)) {
        this.drawMatrix.reset();
        // Starts from a width fit. Example: a 100x50 frame in 200x200 bounds gives scale 2 and
        // height 100. Without centerCrop it is letterboxed with a 50 px top offset; with
        // centerCrop the last branch fits the height at scale 4 and shifts left by 100, cropping
        // the sides.
        float scale = (float) width / this.currentFrame.getWidth();
        float bitmapHeight = scale * this.currentFrame.getHeight();
        if (this.centerCrop && bitmapHeight > height) {
          this.drawMatrix.postScale(scale, scale);
          this.drawMatrix.postTranslate(0.0F, (height - bitmapHeight) / 2.0F);
        } else if (!this.centerCrop && bitmapHeight <= height) {
          this.drawMatrix.postScale(scale, scale);
          this.drawMatrix.postTranslate(0.0F, (height - bitmapHeight) / 2.0F);
        } else {
          scale = (float) height / this.currentFrame.getHeight();
          this.drawMatrix.postScale(scale, scale);
          this.drawMatrix.postTranslate((width - this.currentFrame.getWidth() * scale) / 2.0F, 0.0F);
        }
        // The default-paint round rect is opaque, so drawing the frame with SRC_IN keeps only
        // pixels inside that shape before the layer is drawn at the canvas origin.
        if ((this.cornerRadius > 0) && (this.cornerLayer != null) && (!this.cornerLayer.isRecycled()) && (this.layerCanvas != null)) {
          this.cornerRect.left = 0.0F;
          this.cornerRect.top = 0.0F;
          this.cornerRect.right = width;
          this.cornerRect.bottom = height;
          this.layerCanvas.drawRoundRect(this.cornerRect, this.cornerRadius, this.cornerRadius, this.cornerPaint);
          this.layerCanvas.drawBitmap(this.currentFrame, this.drawMatrix, this.maskPaint);
          canvas.drawBitmap(this.cornerLayer, 0.0F, 0.0F, null);
        } else {
          canvas.drawBitmap(this.currentFrame, this.drawMatrix, null);
        }
      }
    }
    else {
      this.placeholder.setBounds(CenterCrop.computeCenterCrop(this.placeholder.getIntrinsicWidth(), this.placeholder
        .getIntrinsicHeight(), width, height, this.fitRect));
      this.placeholder.draw(canvas);
    }
  }

  public void setCornerRadius(int radius) {
    this.cornerRadius = radius;
    if (radius > 0) {
      if (this.cornerPaint == null) {
        this.cornerPaint = new Paint();
      }
      if (this.maskPaint == null) {
        this.maskPaint = new Paint();
        this.maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
      }
      updateLayers();
    }
  }

  public void setCenterCrop(boolean centerCrop) {
    this.centerCrop = centerCrop;
  }

  public void setAlpha(int alpha)
  {
  }

  public void setColorFilter(ColorFilter cf)
  {
  }

  public int getOpacity()
  {
    return -3;
  }

  /**
   * Every bounds change resizes or releases the rounded-corner layer.
   */
  public void setBounds(int left, int top, int right, int bottom)
  {
    super.setBounds(left, top, right, bottom);
    updateLayers();
  }

  public void setBounds(Rect bounds) {
     setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
  }

  public int getIntrinsicWidth()
  {
    FrameSet info = this.gifInfo;
    if (info == null) {
      return super.getIntrinsicWidth();
    }
    return info.getWidth();
  }

  public int getIntrinsicHeight()
  {
    FrameSet info = this.gifInfo;
    if (info == null) {
      return super.getIntrinsicHeight();
    }
    return info.getHeight();
  }

  /**
   * Only a change from paused to playing starts a new chain under a fresh generation. Pausing just
   * clears the flag, and the running chain ends at its next check.
   */
  public synchronized void setPlaying(boolean playing)
  {
    if (!(this.playing) && (playing))
      TaskExecutor.post(new FrameDecoder(this,++generation));
    this.playing = playing;
  }

  public boolean isReady()
  {
    return this.ready;
  }

  public boolean isFailed()
  {
    return this.failed;
  }

  /**
   * Decodes and shows one frame on the executor thread, holding its drawable weakly so queued work
   * does not keep it alive.
   */
  private static class FrameDecoder implements Runnable
  {
    public void run()
    {
      GifDrawable2 owner = ownerRef.get();
      // The chain stops when the drawable is gone, not ready, paused, superseded by a newer
      // generation, or without a callback.
      if ((owner == null) || (!owner.ready) || (!owner.playing) || (generation != owner.generation) || (owner.getCallback() == null))
        return;

      FrameSet gifInfo = owner.gifInfo;
      if (gifInfo == null)
        return;

      File file = gifInfo.getFile(owner.frameIndex);
      // A missing frame file triggers a full reload instead of a retry.
      if ((file == null) || (!file.exists())) {
        Log.w(StringDecoder.decode(""), StringDecoder.decode(""));
        owner.load();
        return;
      }

      String path = file.getAbsolutePath();
      // Bitmaps are looked up by path in EmojiDecryptor first and stored there after decoding.
      Bitmap bitmap = EmojiDecryptor.get(path);
      if (gifInfo.isAnimated()) {
        int duration = gifInfo.getDelay(owner.frameIndex);
        if (bitmap == null) {
          bitmap = GifDecoder.decode(file.getAbsolutePath());
          EmojiDecryptor.put(path, bitmap);
        }
        if (bitmap == null) {
          scheduleNext(1000);
          return;
        }
        // The order matters: renderFrame restores what the previous frame disposed of before
        // composeFrame draws the new frame on top.
        owner.blended = renderFrame(owner.frameIndex, owner.blended, owner.dirtyRect, owner.gifInfo, bitmap, owner.frameBuffer, owner.clearPaint);
        owner.pushFrame(composeFrame(owner.frameIndex, owner.gifInfo, bitmap, owner.frameBuffer));
        // Wraps to 0 after the last frame; with 3 frames the order is 0, 1, 2, 0.
        owner.frameIndex = (owner.frameIndex < owner.gifInfo.getFrameCount() - 1 ? owner.frameIndex + 1 : 0);
        // State is checked again because it may change during decoding; a delay of 0 or less
        // becomes 100 ms.
        if ((owner.ready) && (owner.playing) && (generation == owner.generation))
          scheduleNext(duration <= 0 ? 100 : duration);
      }
      else {
        if (bitmap == null) {
          bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
          EmojiDecryptor.put(path, bitmap);
        }
        // A still image is shown as decoded, with no compositing and no further scheduling once
        // the decode succeeds.
        if (bitmap != null)
          owner.currentFrame = bitmap;
        else
          scheduleNext(1000);
      }
      FrameInvalidator.enqueue(owner);
    }

    /**
     * Prepares frameBuffer for frameIndex and returns whether this frame's area must be restored
     * to background before the next frame.
     */
    private boolean renderFrame(int frameIndex, boolean prior, int[] dirtyRect, FrameSet gifInfo, Bitmap bitmap, Bitmap buffer, Paint clearPaint)
    {
      // Frame 0 starts from a buffer fully replaced by its background color, which also wipes the
      // previous loop.
      if (frameIndex == 0) {
        Canvas cv = new Canvas(buffer);
        cv.drawColor(gifInfo.getBackground(0), PorterDuff.Mode.SRC);
      }
      else if (prior) {
        Canvas cv = new Canvas(buffer);
        clearPaint.setColor(gifInfo.getBackground(frameIndex - 1));
        cv.drawRect(dirtyRect[0], dirtyRect[1], dirtyRect[2], dirtyRect[3], clearPaint);
      }
      boolean transparent = gifInfo.getFrame(frameIndex) == GraphicControl.GifFrame.RESTORE_BACKGROUND;
      // Example: offset (10,20) with a 30x40 bitmap saves the area 10,20 to 40,60.
      if (transparent) {
        int[] offset = gifInfo.getOffset(frameIndex);
        dirtyRect[0] = offset[0];
        dirtyRect[1] = offset[1];
        dirtyRect[2] = (offset[0] + bitmap.getWidth());
        dirtyRect[3] = (offset[1] + bitmap.getHeight());
      }
      return transparent;
    }

    /**
     * Draws the frame bitmap at its offset and returns the bitmap that now holds the full image.
     */
    private Bitmap composeFrame(int frameIndex, FrameSet gifInfo, Bitmap bitmap, Bitmap buffer) {
      int[] offset = gifInfo.getOffset(frameIndex);
      GraphicControl.GifFrame frame = gifInfo.getFrame(frameIndex);
      Bitmap drawBitmap = buffer;
      switch (frame) {
	      // RESTORE_PREVIOUS frames are drawn onto a copy, so the buffer keeps the prior image for
	      // the next frame.
	      case RESTORE_PREVIOUS:
	    	  drawBitmap = buffer.copy(Bitmap.Config.ARGB_8888, true);
	      break;
	      default:
	    	  break;      
      }
      Canvas cv = new Canvas(drawBitmap);
      cv.drawBitmap(bitmap, offset[0], offset[1], null);
      return drawBitmap;
    }

    /**
     * The delay runs on Handlers.BACKGROUND through a FrameTicker that keeps this chain's
     * generation.
     */
    private void scheduleNext(int duration) {
      Handlers.BACKGROUND.postDelayed(new FrameTicker(ownerRef, generation), duration);
    }

    private FrameDecoder(GifDrawable2 owner, int generation)
    {
      ownerRef = new WeakReference<>(owner);
      this.generation = generation;
    }
    private final WeakReference<GifDrawable2> ownerRef;
    private final int generation;
  }

  /**
   * Fired after a frame delay; it repeats the decoder's checks and posts the next FrameDecoder
   * with the same generation.
   */
  private static class FrameTicker implements Runnable
  {
    public void run()
    {
      GifDrawable2 owner = ownerRef.get();
      if ((owner == null) || (!owner.ready) || (!owner.playing) || (generation != owner.generation) || (owner.getCallback() == null))
        return;
      TaskExecutor.post(new FrameDecoder(owner,generation));
    }
    private final WeakReference<GifDrawable2> ownerRef;
    private final int generation;
    private FrameTicker(WeakReference<GifDrawable2> ownerRef, int generation)
    {
      this.ownerRef = ownerRef;
      this.generation = generation;
    }
  
  }
}
