/*
 * Batches invalidateSelf calls onto the main thread. enqueue may run on any thread: it adds a weak
 * reference to a concurrent queue and posts a message only when none is pending. The handler
 * drains the queue and then clears the flag, so a later enqueue schedules again.
 */
package com.valnezo.sdk.image2;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class FrameInvalidator
{
  static ConcurrentLinkedQueue<WeakReference<Drawable>> pending = new ConcurrentLinkedQueue<WeakReference<Drawable>>();
  static AtomicBoolean scheduled = new AtomicBoolean(false);

  private static Handler handler = new Handler(Looper.getMainLooper()) { public void handleMessage(Message msg) { Iterator<WeakReference<Drawable>> it = FrameInvalidator.pending.iterator();
      Drawable d;
      WeakReference<Drawable> ref;
      while (it.hasNext()) {
        ref = it.next();
        d = ref.get();
        // Entries are removed even when their drawable was collected, so dead references don't
        // accumulate.
        it.remove();
        if (d != null) {
          d.invalidateSelf();
        }
      }
      FrameInvalidator.scheduled.set(false);
    }  } ;

  public static void enqueue(Drawable d) {
    pending.add(new WeakReference<Drawable>(d));
    if (scheduled.compareAndSet(false, true))
      handler.sendEmptyMessage(0);
  }
}
