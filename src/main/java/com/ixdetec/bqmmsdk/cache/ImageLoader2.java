/*
 * A one-shot fluent loader. A static factory wraps the target view, the option methods store state
 * on the instance, and from or load then picks a path by the source's runtime type, so options
 * must be set before that call. Drawables and resource ids show at once. A string names a local
 * file if one exists, decoded on the calling thread; otherwise it goes, with the option, to the
 * imageloader package's ImageLoader2. Finished loads end in succeed or fail, which run the stored
 * callbacks if they are set.
 */
package com.ixdetec.bqmmsdk.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.ixdetec.bqmmsdk.richtext.ResourceHelper;

import java.io.File;

/**
 * Loads an image into an ImageView: a file path, a url (downloaded and cached by the image
 * engine), a Drawable or a resource id. Options: a placeholder shown meanwhile, a tag, the
 * engine's storage option or key, a second view for the GIF, and callbacks on success and at
 * the end. A downloaded picture is decoded off the main thread (ImageRequestCallback, RequestDispatcher).
 */
public class ImageLoader2 {

    private final ImageView imageView;
    private ImageView gifView;
    private Drawable placeholder;
    /**
     * Both option and withKey write this one field, so whichever is called later wins.
     */
    private String option;
    private Runnable successCallback;
    private Runnable failureCallback;

    private ImageLoader2(ImageView imageView) {
        this.imageView = imageView;
    }

    public static ImageLoader2 with(ImageView imageView) {
        return new ImageLoader2(imageView);
    }

    /**
     * Same as with: each call gives a fresh loader with no options set. It overloads the instance
     * load(Object).
     */
    public static ImageLoader2 load(ImageView imageView) {
        return new ImageLoader2(imageView);
    }

    public ImageLoader2 placeholder(Drawable drawable) {
        this.placeholder = drawable;
        return this;
    }

    /** A placeholder of the app's colour of this name (or the default colour). */
    public ImageLoader2 placeholder(String colorName, int defaultColor) {
        // The colour is resolved through ResourceHelper now, not when load runs.
        this.placeholder = new ColorDrawable(ResourceHelper.getColor2(colorName, defaultColor));
        return this;
    }

    public ImageLoader2 placeholder(String colorName) {
        // The fallback colour 0x00000000 has zero alpha, so it draws nothing.
        return placeholder(colorName, 0x00000000);
    }

    public ImageLoader2 tag(String tag) {
        // The tag goes onto the view at once. fetch captures it, and a later tag change on the
        // same view makes the earlier request's result be ignored.
        imageView.setTag(tag);
        return this;
    }

    public ImageLoader2 option(String option) {
        this.option = option;
        return this;
    }

    public ImageLoader2 withKey(String key) {
        this.option = key;
        return this;
    }

    /**
     * The GIF view gets the same bitmap, but only on the file and url paths, not for Drawable or
     * resource sources.
     */
    public ImageLoader2 withGif(ImageView gifView) {
        this.gifView = gifView;
        return this;
    }

    public ImageLoader2 onSuccess(Runnable callback) {
        this.successCallback = callback;
        return this;
    }

    /** Run when no picture could be shown. */
    public ImageLoader2 onFailure(Runnable callback) {
        this.failureCallback = callback;
        return this;
    }

    public void from(String url) {
        load((Object) url);
    }

    public void load(Object source) {
        // On the Drawable and resource paths the placeholder is replaced immediately. It stays
        // visible only while a fetch is pending, or after a load that fails.
        if (placeholder != null) {
            imageView.setImageDrawable(placeholder);
        }
        if (source instanceof Drawable) {
            imageView.setImageDrawable((Drawable) source);
            succeed();
        } else if (source instanceof Integer) {
            imageView.setImageResource((Integer) source);
            succeed();
        } else if (source instanceof String && !((String) source).isEmpty()) {
            String path = (String) source;
            // A string naming an existing regular file is decoded locally. Anything else,
            // including a missing path, is treated as a url and fetched.
            if (new File(path).isFile()) {
                showFile(path);
            } else {
                fetch(path);
            }
        } else {
            fail();
        }
    }

    private void fetch(final String url) {
        // The tag is captured before the request starts. When a bitmap arrives, it is shown only
        // if the view still holds that same tag object (compared by reference). A view rebound
        // with a new tag drops the old result and calls neither callback.
        final Object tag = imageView.getTag();
        try {
            com.ixdetec.bqmmsdk.imageloader.ImageLoader2.loadImage(url, option, 0,
                    new ImageRequestCallback(new RequestDispatcher.TaskExecutor() {
                        @Override
                        void onDecoded(Bitmap bitmap) {
                            if (tag == imageView.getTag()) {
                                show(bitmap);
                            }
                        }

                        @Override
                        void onFailed() {
                            // Failure runs whatever the tag is, so an outdated request can still
                            // trigger the failure callback.
                            fail();
                        }
                    }, option));
        } catch (RuntimeException e) {
            e.printStackTrace();
            fail();
        }
    }

    private void showFile(String path) {
        // decodeFile runs on the calling thread. It returns null for an unreadable or non-image
        // file, and show turns that into failure.
        show(BitmapFactory.decodeFile(path));
    }

    private void show(Bitmap bitmap) {
        // A null bitmap, whether from a file or a fetch, leaves the placeholder in place and runs
        // failure.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            if (gifView != null) {
                gifView.setImageBitmap(bitmap);
            }
            succeed();
        } else {
            fail();
        }
    }

    private void succeed() {
        if (successCallback != null) {
            successCallback.run();
        }
    }

    private void fail() {
        if (failureCallback != null) {
            failureCallback.run();
        }
    }
}
