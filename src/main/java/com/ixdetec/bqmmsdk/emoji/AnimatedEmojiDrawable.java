/*
 * Animates an emoji or sticker by holding its frame metadata (EmojiFrameInfo) and a single current
 * frame drawable, taken from the shared BitmapCache or decoded from disk. refresh reads frame info
 * from SdkPrefs, runs WebGifDecoder on the source file when no usable info exists, then loads a
 * frame. advanceFrame moves the frame index and stamps lastFrameTime, getFrameDuration gives the
 * delay before the next tick, and currentFrameDrawable returns the frame sized for the emoji kind.
 * When no frame info can be obtained, a message through the handler tells the Invalidatable
 * listener the emoji key.
 */
package com.ixdetec.bqmmsdk.emoji;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.ixdetec.bqmmsdk.bean.BaseEmoji;
import com.ixdetec.bqmmsdk.cache.BitmapCache;
import com.ixdetec.bqmmsdk.cache.SdkPrefs;
import com.ixdetec.bqmmsdk.cache.StorageUtils;
import com.ixdetec.bqmmsdk.core.SdkManager;
import com.ixdetec.bqmmsdk.gif.WebGifDecoder;
import com.ixdetec.bqmmsdk.imageloader.EmojiFrameInfo;
import com.ixdetec.bqmmsdk.richtext.Invalidatable;

import util.text.StringDecoder;

import java.io.File;
import java.lang.ref.WeakReference;

public class AnimatedEmojiDrawable extends AnimationDrawable {
    /**
     * Static, so every instance starts out showing this one object; setBounds on it in
     * currentFrameDrawable changes it for all instances still showing it.
     */
    private static Drawable PLACEHOLDER = new BitmapDrawable();
    private BaseEmoji emoji;
    private String emojiKey;
    private int emojiSize;
    private int stickerSize;
    private int webWidth;
    private int webHeight;
    private Invalidatable listener;

    /**
     * Null means no usable frames. lastFrameTime below is read by EmojiSpan's AnimationLoopTask to
     * measure time spent since the last advance.
     */
    public EmojiFrameInfo frameInfo;
    private Drawable frameDrawable;
    private int frameIndex = 0;
    public long lastFrameTime;

    /**
     * A Handler built with the no-argument constructor binds to the looper of the thread
     * constructing this drawable. The weak reference inside means pending messages do not keep the
     * drawable alive.
     */
    private Handler handler = new WeakFrameHandler(this);

    /**
     * Emoji and sticker constructor; webWidth and webHeight stay 0, so only emoji and sticker
     * sizing applies.
     */
    public AnimatedEmojiDrawable(BaseEmoji emoji,
            String key,
            int emojiSize,
            int stickerSize,
            Invalidatable listener) {
        super();
        this.emoji = emoji;
        this.emojiKey = key;
        this.emojiSize = emojiSize;
        this.stickerSize = stickerSize;
        this.listener = listener;
        frameDrawable = PLACEHOLDER;
    }

    /**
     * Web emoji constructor; emojiSize and stickerSize stay 0.
     */
    public AnimatedEmojiDrawable(BaseEmoji emoji,String key,Invalidatable listener,int webWidth,int webHeight) {
        super();
        this.emoji = emoji;
        this.emojiKey = key;
        this.webWidth = webWidth;
        this.webHeight = webHeight;
        this.listener = listener;
        frameDrawable = PLACEHOLDER;
    }
    
    private void loadFrameInfo() {
        if (this.emoji.isWebEmoji()) {
            frameDrawable.setBounds(0, 0, webWidth, webHeight);
        } else if (this.emoji.isEmoji()) {
            setBounds(0, 0, emojiSize, emojiSize);
        } else {
            setBounds(0, 0, stickerSize, stickerSize);
        }
        if (emoji.getMainImage() == null) {
            return;
        }
        // Main image names ending in this decoded suffix are treated as multi-frame, and their
        // stored info is looked up by package id and guid.
        if (emoji.getMainImage().toLowerCase().endsWith(StringDecoder.decode(""))) {
            frameInfo = (EmojiFrameInfo) SdkPrefs.getInstance().get(emoji.getPackageId(), emoji.getGuid());
            // discard incomplete frame info
            if (frameInfo != null && (frameInfo.getFrameCount() <= 0
                    || frameInfo.getFramePaths() == null
                    || frameInfo.getFramePaths().size() < frameInfo.getFrameCount())) {
                frameInfo = null;
            }
        } else {
            // Any other main image becomes a single-frame info with count 1 and no frame paths or
            // durations set here.
            frameInfo = new EmojiFrameInfo();
            frameInfo.setFrameCount(1);
            frameInfo.setGifGuid(emoji.getGuid());
            frameInfo.setPackageGuid(emoji.getPackageId());
        }
    }

    public Bitmap decodeBitmap(String path, int wight, int height) {
        return BitmapCache.decodeSampledBitmap(path, wight, height);
    }

    public void advanceFrame() {
        if (frameInfo == null) {
            return;
        }
        // Wraps around; with 3 frames, index 2 becomes 0. A count of 0 or less pins the index at
        // 0.
        frameIndex = (frameInfo.getFrameCount() <= 0) ? 0 : (frameIndex + 1) % frameInfo.getFrameCount();
        lastFrameTime = System.currentTimeMillis();
    }

    /**
     * Returns 0 when there is no info or only one frame. Otherwise it returns the stored duration
     * of the frame after frameIndex, raised to at least 100 ms; durations [40, 250] at index 1
     * pick frame 0, and 40 becomes 100.
     */
    public int getFrameDuration() {
        if (frameInfo == null
                || frameInfo.getFrameCount() <= 1
                || frameIndex > frameInfo.getFrameDurations().size()
                || frameIndex < 0) {
            return 0;
        }
        // Same next-index rule as loadCurrentFrame, so the delay belongs to the frame that method
        // loads.
        int nextIndex = frameInfo.getFrameCount() <= 0 ? 0 : (frameIndex + 1) % frameInfo.getFrameCount();
        int dur = frameInfo.getFrameDurations().get(nextIndex);
        return (dur < 100) ? 100 : dur;
    }

    @Override
    public int getNumberOfFrames() {
        if (frameInfo == null) {
            return 0;
        }
        return frameInfo.getFrameCount();
    }

    /**
     * Loads the frame after frameIndex into frameDrawable. It uses the cache first and otherwise
     * decodes from disk, so it is meant for a worker thread. With no frame info it only posts the
     * listener notification.
     */
    public void loadCurrentFrame() {
        if (frameInfo == null) {
            notifyFrameReady();
            return;
        }
        // With 4 frames and frameIndex 3, i is 0.
        int i = frameInfo.getFrameCount() <= 0 ? 0 : (frameIndex + 1) % frameInfo.getFrameCount();
        String separator = StringDecoder.decode("");
        // The key has no per-instance part, so every drawable of the same package, key name and
        // frame shares one cached bitmap.
        String cacheKey = frameInfo.getPackageGuid() + separator + frameInfo.getKeyName()
                + separator + i;
        BitmapDrawable bitmapDrawable = BitmapCache.getInstance().getCachedDrawable(cacheKey);
        if (bitmapDrawable == null) {
            Bitmap bm = null;
            // Emoji frames are decoded sampled to 80x80, and stickers and web emoji to 240x240.
            boolean isEmoji = emoji.isEmoji();
            String fileSuffix = StringDecoder.decode("");
            String framesSuffix = StringDecoder.decode("");
            if (isEmoji) {
                if (frameInfo.getFramePaths() != null) {
                    bm = decodeBitmap(frameInfo.getFramePaths().get(i), 80, 80);
                }
                // For emoji, the main image suffix decides the source: a frame file for
                // multi-frame images, or the thumbnail for the other suffix.
                if (emoji.getMainImage() != null && emoji.getMainImage().toLowerCase().endsWith(framesSuffix)) {
                    bm = decodeBitmap(frameInfo.getFramePaths().get(i), 80, 80);
                } else if (emoji.getMainImage() != null && emoji.getMainImage().endsWith(fileSuffix)) {
                    bm = decodeBitmap(emoji.getPathofThumb(), 80, 80);
                }
            } else {
                if (emoji.getMainImage() != null && emoji.getMainImage().toLowerCase().endsWith(framesSuffix)) {
                    bm = decodeBitmap(frameInfo.getFramePaths().get(i), 240, 240);
                }else if (emoji.getMainImage() != null){
                    if (emoji.getPathofThumb() != null) {
                        bm = decodeBitmap(emoji.getPathofThumb(),240,240);
                    }else{
                        // Without a thumbnail path, the image is read from a per-package directory
                        // created under SDK storage, with a file name built from the guid.
                        String fileName = StringDecoder.decode("") + emoji.getGuid() + fileSuffix;
                        File fileImage = new File(StorageUtils.getOrCreateDir(SdkManager.getInstance().getContext(), StringDecoder.decode("") + File.separator + emoji.getPackageId()), fileName);
                        bm = decodeBitmap(fileImage.getAbsolutePath(), 240, 240);
                    }
                }
            }
            // If decoding fails, nothing is cached and frameDrawable keeps the placeholder or the
            // previous frame.
            if (bm != null) {
                bitmapDrawable = new BitmapDrawable(bm);
                BitmapCache.getInstance().cacheDrawable(cacheKey, bitmapDrawable);
                this.frameDrawable = bitmapDrawable;
            }
        }else {
            this.frameDrawable = bitmapDrawable;
        }
    }

    /**
     * Message 1001 is handled on the handler's looper by WeakFrameHandler.
     */
    private void notifyFrameReady() {
        handler.sendEmptyMessage(1001);
    }

    /**
     * Reloads the frame info, decoding the frames if none are available yet,
     * then loads the next frame. If there is still no frame info, the
     * {@link Invalidatable} is notified with this drawable's key.
     */
    public void refresh() {
        // Frame info is loaded first so fetchFrames runs only when none is usable, and
        // loadCurrentFrame then sees whatever info was found.
        loadFrameInfo();
        if (frameInfo == null) {
            fetchFrames();
        }
        loadCurrentFrame();
    }

    /**
     * Decodes the source file on the calling thread, which is a pool thread when reached through
     * EmojiSpan. It returns early unless info is missing, both image names are set and the main
     * image has the multi-frame suffix. It rereads SdkPrefs even when the file is absent, applying
     * the same completeness check as loadFrameInfo.
     */
    private void fetchFrames() {
        if (frameInfo != null ||
                emoji.getMainImage() == null ||
                emoji.getPathofImage() == null ||
                !(emoji.getMainImage().toLowerCase().endsWith(StringDecoder.decode("")))
                ) {
            return;
        }
        final File gifFile = new File(emoji.getPathofImage());
        if (gifFile.exists()) {
            WebGifDecoder decoder = new WebGifDecoder();
            decoder.decodeGifFile(gifFile,emoji.getGuid(),emoji.getPackageId(),emoji.isWebEmoji());
        }
        frameInfo = (EmojiFrameInfo) SdkPrefs.getInstance().get(emoji.getPackageId(), emoji.getGuid());
        if (frameInfo != null && (frameInfo.getFrameCount() <= 0
                || frameInfo.getFramePaths() == null
                || frameInfo.getFramePaths().size() < frameInfo.getFrameCount())) {
            frameInfo = null;
        }
    }

    /**
     * Bounds are reset on every call because frameDrawable may be the shared placeholder or a
     * cached bitmap shared with drawables of other sizes.
     */
    public Drawable currentFrameDrawable() {
        if (emoji.isWebEmoji()) {
            frameDrawable.setBounds(0, 0, webWidth, webHeight);
        } else if (emoji.isEmoji()) {
            frameDrawable.setBounds(0, 0, emojiSize, emojiSize);
        } else {
            frameDrawable.setBounds(0, 0, stickerSize, stickerSize);
        }
        return frameDrawable;
    }

    private static class WeakFrameHandler extends Handler {
        WeakReference<AnimatedEmojiDrawable> ref;

        WeakFrameHandler(AnimatedEmojiDrawable d) {
            super();
            ref = new WeakReference<AnimatedEmojiDrawable>(d);
        }

        @Override
        public void handleMessage(Message message) {
            // The drawable may already be collected; the message is then dropped.
            AnimatedEmojiDrawable drawable = ref.get();
            if (drawable == null) {
                return;
            }
            if (message.what == 1001) {
                // Both listener and key must be set for the notification to be delivered.
                if (drawable.listener != null && drawable.emojiKey != null) {
                    drawable.listener.onEmojiLoaded(drawable.emojiKey);
                }
            }
        }
    }
}
