/*
 * Plays an animated image decoded from an app asset with android.graphics.Movie, and falls back to
 * plain ImageView drawing when no movie is loaded. loadMovie fills the movie field. onMeasure
 * derives a scale and a scaled size from the movie, onLayout centres that size in the view, and
 * onDraw sets the movie time and draws the frame. While initialized is false, each draw also
 * computes the elapsed time and requests the next frame. The visibility callbacks stop or restart
 * that loop through the visible flag.
 */
package com.ixdetec.bqmmsdk.richtext;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.collection.LruCache;

import com.ixdetec.baseframe.utils.DensityUtil2;

import java.io.InputStream;

import util.text.StringDecoder;

public class AnimatedImageView extends ImageView {

  private Movie movie;
  private long startTime;
  private int frameIndex = -1;
  private int scaledWidth;
  private int scaledHeight;
  private float scale;
  private float offsetY;
  private float offsetX;
  private int currentTime = 0;
  private volatile boolean initialized = false;
  private boolean visible = true;

  /**
   * Shared by all instances and keyed by asset path, it holds at most two decoded movies, so views
   * showing the same asset reuse one Movie object.
   */
  private static LruCache<String, Movie> cache = new LruCache< >(2);

  public AnimatedImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public AnimatedImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AnimatedImageView(Context context) {
    this(context, null);
  }

  /**
   * Checks the cache first and, on a miss, decodes the asset and caches the result. Any failure
   * while opening or decoding leaves movie null. A movie reporting zero height is also treated as
   * not loaded, so onDraw falls back to ImageView drawing.
   */
  public void loadMovie(String assetsPath) {
    movie = cache.get(assetsPath);
    if (movie == null) {
      AssetManager am = getContext().getResources().getAssets();
      try {
        InputStream is = am.open(assetsPath);
        movie = Movie.decodeStream(is);
        cache.put(assetsPath, movie);
      } catch (Exception e) {
        movie = null;
      }
      if (movie != null) {
        if (movie.height() == 0) {
          movie = null;
        }
      }
    }
  }

  public void loadDefaultMovie() {
    loadMovie(StringDecoder.decode(""));
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Despite the names, these flags are true for EXACTLY and AT_MOST alike, and only UNSPECIFIED
    // gives false.
    boolean wrapWidth = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
    boolean wrapHeight = MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED;
    if (movie != null) {
      int intrinsicWidth = movie.width();
      int intrinsicHeight = movie.height();
      if (wrapWidth) {
        int offsetX = MeasureSpec.getSize(widthMeasureSpec);
        // The scale only ever shrinks, because a side that fits gives a factor of 1. Example: a
        // 200x100 movie in a 100x100 bound gives scaleX 2, scaleY 1, scale 0.5 and a measured size
        // of 100x50.
        float scaleX = intrinsicWidth > offsetX ? (float) intrinsicWidth / offsetX : 1f;
        if (wrapHeight) {
          int offsetY = MeasureSpec.getSize(heightMeasureSpec);
          float scaleY = intrinsicHeight > offsetY ? (float) intrinsicHeight / offsetY :
              1f;
          scale = 1f / Math.max(scaleX, scaleY);
        } else {
          scale = 1f / scaleX;
        }
      } else if (wrapHeight) {
        int offsetY = MeasureSpec.getSize(heightMeasureSpec);
        float scaleY = intrinsicHeight > offsetY ? (float) intrinsicHeight / offsetY : 1f;
        scale = 1f / scaleY;
      } else {
        scale = 1f;
      }
      scaledWidth = (int) (intrinsicWidth * scale);
      scaledHeight = (int) (intrinsicHeight * scale);
    } else {
      // Without a movie, the view takes both bounded sizes, or a square from the one bounded side,
      // or a 50dp square when neither side is bounded.
      int width = MeasureSpec.getSize(widthMeasureSpec);
      int height = MeasureSpec.getSize(heightMeasureSpec);
      if (wrapWidth && wrapHeight) {
        scaledWidth = width;
        scaledHeight = height;
      } else if (wrapWidth || wrapHeight) {
        scaledWidth = scaledHeight = wrapWidth ? width : height;
      } else {
        scaledWidth = scaledHeight = DensityUtil2.dp2px(50.0F);
      }
    }
    setMeasuredDimension(scaledWidth, scaledHeight);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // These offsets centre the scaled movie: a 100x100 view with 100x50 content gives offsetX 0
    // and offsetY 25.
    offsetX = (getWidth() - scaledWidth) / 2f;
    offsetY = (getHeight() - scaledHeight) / 2f;
    visible = getVisibility() == VISIBLE;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (movie != null) {
      if (!initialized) {
        updateFrameTime();
        drawFrame(canvas);
        scheduleRedraw();
      } else {
        drawFrame(canvas);
      }
    } else {
      super.onDraw(canvas);
    }
  }

  /**
   * From Jelly Bean on, postInvalidateOnAnimation ties the redraw to the next display frame, while
   * earlier versions invalidate directly. Nothing is scheduled while the view is not visible,
   * which ends the redraw loop until a visibility callback runs.
   */
  private void scheduleRedraw() {
    if (visible) {
      if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
        invalidate();
      } else {
        postInvalidateOnAnimation();
      }
    }
  }

  private void updateFrameTime() {
    int duration = movie.duration();
    if (duration != 0) {
      // Short animations are played back slower
      float speed = 1.0f;
      // Example: a 300 ms movie plays at 0.4 speed, so 1000 ms after the first call fixed
      // startTime, the time is 400 % 300 = 100 ms. An 80 ms movie, a multiple of 16, plays at 0.15
      // speed, while a 90 ms one falls to the 0.4 branch.
      if (duration < 100 && duration % 16 == 0) {
        speed = 0.15f;
      } else if (duration < 450) {
        speed = 0.4f;
      }
      long time = SystemClock.uptimeMillis();
      if (startTime == 0) {
        startTime = time;
      }
      currentTime = (int) ((time - startTime) * speed % duration);
    } else {
      // A movie with zero duration stays pinned to its frame at time 0.
      currentTime = 0;
    }
  }

  private void drawFrame(Canvas canvas) {
    movie.setTime(currentTime);
    canvas.save();
    // The canvas is scaled, so the pixel offsets are divided by scale to land at the centred
    // position: an offset of 25 at scale 0.5 is drawn at 50 in scaled units. The save and restore
    // calls keep the scaling from carrying into later drawing.
    canvas.scale(scale, scale);
    movie.draw(canvas, offsetX / scale, offsetY / scale);
    canvas.restore();
  }

  @Override
  public void onScreenStateChanged(int screenState) {
    super.onScreenStateChanged(screenState);
    // Each visibility callback recomputes the flag and then tries to schedule a frame, so a view
    // that is shown again resumes animating.
    visible = screenState == SCREEN_STATE_ON;
    scheduleRedraw();
  }

  @Override
  protected void onVisibilityChanged(View changedView, int visibility) {
    super.onVisibilityChanged(changedView, visibility);
    visible = visibility == VISIBLE;
    scheduleRedraw();
  }

  @Override
  protected void onWindowVisibilityChanged(int visibility) {
    super.onWindowVisibilityChanged(visibility);
    visible = visibility == VISIBLE;
    scheduleRedraw();
  }
}
