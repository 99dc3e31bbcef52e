/*
 * Frames are first looked up in a static in-memory map, keyed by the hex hash of the key or else
 * the source, and returned straight away while the first frame file still exists. Otherwise a
 * TaskExecutor job uses a local file or downloads into the cache's sdk_images directory. It then
 * splits the picture into frames in a sibling directory, falls back to a one-frame still, caches
 * the result and reports it. Results reach the FrameCallback only through callSuccess and
 * callFailure.
 */
package com.valnezo.sdk.cache;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.ixdetec.bqmmsdk.imageloader.FileDownloader;
import com.valnezo.sdk.EmojiDecryptor;
import com.valnezo.sdk.codec.ImageDecoder;
import com.valnezo.sdk.codec.gif.GraphicControl;
import com.valnezo.sdk.thread.Task;
import com.valnezo.thread.TaskExecutor;

import java.io.File;
import java.util.HashMap;

/**
 * Loads a picture for the SDK's image views: the file (downloaded once into the cache, or a local
 * path) is split into frame files; a still image (not a GIF) is one frame, its own file. The
 * frames are kept in memory per source and handed to the callback on its thread.
 */
public class CacheUtil {

    /** Told the {@link FrameSet} of a loaded picture, or the failure. */
    public abstract static class FrameCallback extends Task {
        /**
         * Set just before the no-argument callSuccess, so that onSuccess can pass it on to the
         * subclass.
         */
        private Object info;

        protected FrameCallback(ResponseHandler handler) {
            super(handler);
        }

        final void callSuccess(Object info) {
            this.info = info;
            callSuccess();
        }

        @Override
        protected final void onSuccess() {
            onSuccess(info);
        }

        protected abstract void onSuccess(Object info);
    }

    /**
     * Guarded by its own monitor; this class only adds entries, so the map grows with every
     * distinct picture.
     */
    private static final HashMap<String, FrameSet> loaded = new HashMap<>();

    public static void load(final String source, final String key, final FrameCallback callback) {
        // The file name is the hash in hex: a hash of 255 gives "ff", and a negative hash gives
        // eight hex digits.
        final String name = Integer.toHexString((key != null ? key : source).hashCode());
        synchronized (loaded) {
            FrameSet frames = loaded.get(name);
            // A cached set is reused only while its first frame file is still on disk, since the
            // system can clear the cache directory.
            if (frames != null && frames.getFile(0) != null && frames.getFile(0).exists()) {
                // Invoked on the calling thread while the map's lock is held, unlike the
                // background path below.
                callback.callSuccess(frames);
                return;
            }
        }
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                Context context = EmojiDecryptor.getContext();
                if (context == null) {
                    // The failure codes are 500 for no context, 404 for a failed download and 415
                    // for a file that cannot be read as a picture; the message is always null.
                    callback.callFailure(500, null);
                    return;
                }
                File root = new File(context.getCacheDir(), "sdk_images");
                // source is tried as a local path first; only when it is not an existing file is
                // it treated as something to download.
                File file = new File(source);
                if (!file.isFile()) {
                    file = new File(root, name);
                    root.mkdirs();
                    // A file already downloaded under this name is reused without downloading
                    // again.
                    if (!file.isFile() && !FileDownloader.download(source, root, name)) {
                        callback.callFailure(404, null);
                        return;
                    }
                }
                // The frames of a picture go in a directory named after it with "_frames"
                // appended, beside the downloaded file.
                File framesDir = new File(root, name + "_frames");
                FrameSet frames = ImageDecoder.decode(file, framesDir);
                if (frames == null || frames.getFrameCount() == 0) {
                    // When the decoder gives null or no frames, the file is treated as a still
                    // image.
                    frames = stillImage(file);
                }
                if (frames == null) {
                    callback.callFailure(415, null);
                    return;
                }
                synchronized (loaded) {
                    loaded.put(name, frames);
                }
                callback.callSuccess(frames);
            }
        });
    }

    /**
     * Reads only the bounds, so no pixels are decoded; a file BitmapFactory cannot read reports a
     * size of 0 or less and gives null. The single frame is the source file itself, with offset
     * {0, 0}, background 0, delay 0, loop count 0 and default disposal.
     */
    private static FrameSet stillImage(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        return new FrameSet(options.outWidth, options.outHeight, 0, new File[]{file},
                new int[][]{{0, 0}}, new int[]{0}, new int[]{0},
                new GraphicControl.GifFrame[]{GraphicControl.GifFrame.DEFAULT});
    }
}
