package com.valnezo.sdk.cache;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.valnezo.sdk.EmojiDecryptor;
import com.valnezo.sdk.codec.ImageDecoder;
import com.valnezo.sdk.codec.gif.GraphicControl;
import com.valnezo.sdk.thread.Task;
import com.valnezo.thread.TaskExecutor;
import com.valnezo.util.FileUtils2;
import com.valnezo.util.IoUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Loads a picture for the SDK's image views: the file (downloaded once into the cache, or a local
 * path) is split into frame files; a still image (not a GIF) is one frame, its own file. The
 * frames are kept in memory per source and handed to the callback on its thread.
 */
public class CacheUtil {

    /** Told the {@link FrameSet} of a loaded picture, or the failure. */
    public abstract static class FrameCallback extends Task {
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

    private static final HashMap<String, FrameSet> loaded = new HashMap<>();

    public static void load(final String source, final String key, final FrameCallback callback) {
        final String name = Integer.toHexString((key != null ? key : source).hashCode());
        synchronized (loaded) {
            FrameSet frames = loaded.get(name);
            if (frames != null && frames.getFile(0) != null && frames.getFile(0).exists()) {
                callback.callSuccess(frames);
                return;
            }
        }
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                Context context = EmojiDecryptor.getContext();
                if (context == null) {
                    callback.callFailure(500, null);
                    return;
                }
                File root = new File(context.getCacheDir(), "sdk_images");
                File file = new File(source);
                if (!file.isFile()) {
                    file = new File(root, name);
                    if (!file.isFile() && !download(source, file)) {
                        callback.callFailure(404, null);
                        return;
                    }
                }
                File framesDir = new File(root, name + "_frames");
                FrameSet frames = ImageDecoder.decode(file, framesDir);
                if (frames == null || frames.getFrameCount() == 0) {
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

    private static boolean download(String source, File target) {
        InputStream in = null;
        OutputStream out = null;
        File part = new File(target.getPath() + ".part");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(source).openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            File dir = target.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                return false;
            }
            in = new BufferedInputStream(connection.getInputStream());
            out = new FileOutputStream(part);
            byte[] buffer = new byte[8 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.close();
            out = null;
            return part.renameTo(target);
        } catch (Exception e) {
            e.printStackTrace();
            FileUtils2.deleteRecursively(part);
            return false;
        } finally {
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
        }
    }
}
