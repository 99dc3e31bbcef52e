/*
 * Keeps the arrays it is given, not copies, and its getters read them by frame index. The frame
 * count and isAnimated come from the files array alone, so the other arrays must be at least as
 * long as it.
 */
package com.valnezo.sdk.cache;

import com.valnezo.sdk.codec.gif.GraphicControl;

import java.io.File;

/**
 * A picture split into frame files: its size, how often it loops, and for each frame the file, where
 * it sits, the background colour under it, how long it shows (ms) and how it is disposed of.
 */
public class FrameSet {
    private final int width;
    private final int height;
    private final int loopCount;
    private final File[] files;
    private final int[][] offsets;
    private final int[] backgrounds;
    private final int[] delays;
    private final GraphicControl.GifFrame[] frames;

    public FrameSet(int width, int height, int loopCount, File[] files, int[][] offsets,
                    int[] backgrounds, int[] delays, GraphicControl.GifFrame[] frames) {
        this.width = width;
        this.height = height;
        this.loopCount = loopCount;
        this.files = files;
        this.offsets = offsets;
        this.backgrounds = backgrounds;
        this.delays = delays;
        this.frames = frames;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFrameCount() {
        return files.length;
    }

    public boolean isAnimated() {
        // A still image built by CacheUtil has one file, so it counts as not animated.
        return files.length > 1;
    }

    /**
     * Only this getter checks the index and gives null out of range; the others throw
     * ArrayIndexOutOfBoundsException.
     */
    public File getFile(int index) {
        return index >= 0 && index < files.length ? files[index] : null;
    }

    public int[] getOffset(int index) {
        return offsets[index];
    }

    /** The colour the frame's area is cleared to. */
    public int getBackground(int index) {
        return backgrounds[index];
    }

    /** How long the frame shows, in ms. */
    public int getDelay(int index) {
        return delays[index];
    }

    public GraphicControl.GifFrame getFrame(int index) {
        return frames[index];
    }
}
