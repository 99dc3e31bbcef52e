/*
 * A mutable holder of one picked image's fields, filled through setters one at a time. Only id and
 * url can be read back from it.
 */
package com.valnezo.core.image;

/** A GIF/image search result the user picked, as the SDK reports it. */
public class ImageSource2 {
    private String id;
    private String title;
    private String subtitle;
    private String iconUrl;
    private String link;
    private String url;
    /**
     * Width and height are plain ints with no unit stated here, and they stay 0 until set.
     */
    private int width;
    private int height;
    private String format;
    private int bitrate;
    /**
     * Stays false until set, like animated and recommended.
     */
    private boolean codecMissing;
    /**
     * A long, so sizes above about 2 GB fit.
     */
    private long sizeBytes;
    private String packageId;
    private String category;
    private String description;
    private boolean animated;
    /**
     * A long whose unit is whatever the caller sets, as nothing here converts it.
     */
    private long timestamp;
    private boolean recommended;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setCodecMissing(boolean codecMissing) {
        this.codecMissing = codecMissing;
    }

    public void setSizeBytes(long sizeBytes) {
        this.sizeBytes = sizeBytes;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setRecommended(boolean recommended) {
        this.recommended = recommended;
    }
}
