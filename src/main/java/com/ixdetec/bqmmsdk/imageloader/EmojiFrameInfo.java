/*
 * A plain serializable holder for a decoded animation: two ids, a frame count, and parallel lists
 * of frame file paths and per-frame delays.
 */
package com.ixdetec.bqmmsdk.imageloader;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The frames of an animated emoji once decoded to files: which emoji of which package, the frame
 * files and each frame's delay (ms). Kept in the SDK's preferences, keyed by package and emoji.
 */
public class EmojiFrameInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String guid;
    private String packageGuid;
    /**
     * This is set on its own and is not derived from the lists; nothing here checks that it
     * matches the sizes of paths or delays.
     */
    private int frameCount;
    private ArrayList<String> paths;
    private ArrayList<Integer> delays;

    /**
     * Sets the same field that getKeyName returns.
     */
    public void setGifGuid(String guid) {
        this.guid = guid;
    }

    public void setPackageGuid(String packageGuid) {
        this.packageGuid = packageGuid;
    }

    public String getPackageGuid() {
        return packageGuid;
    }

    /** The second part of the frames' cache keys: the emoji. */
    public String getKeyName() {
        return guid;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }

    /**
     * Returns the stored list itself, so changes the caller makes show up in this object.
     */
    public ArrayList<String> getFramePaths() {
        return paths;
    }

    public void setPaths(ArrayList<String> paths) {
        this.paths = paths;
    }

    /**
     * Entry i is meant to pair with entry i of getFramePaths, but the class does not enforce this.
     */
    public ArrayList<Integer> getFrameDurations() {
        return delays;
    }

    public void setDelays(ArrayList<Integer> delays) {
        this.delays = delays;
    }
}
