/*
 * Serializable data holder that Emoji and WebEmoji extend. It has no logic beyond getters and
 * setters. Two independent flags record which kind of emoji an instance is.
 */
package com.ixdetec.bqmmsdk.bean;

/** What Emoji and WebEmoji share: the image of one emoji, where it is stored and which package it belongs to. */
public class BaseEmoji implements java.io.Serializable {
    private String guid;
    private String packageId;
    /**
     * mainImage, pathofImage and pathofThumb are separate strings that are set one by one, and
     * nothing here keeps them consistent with each other.
     */
    private String mainImage;
    private String pathofImage;
    private String pathofThumb;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getMainImage() {
        return mainImage;
    }

    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }

    public String getPathofImage() {
        return pathofImage;
    }

    public void setPathofImage(String pathofImage) {
        this.pathofImage = pathofImage;
    }

    public String getPathofThumb() {
        return pathofThumb;
    }

    public void setPathofThumb(String pathofThumb) {
        this.pathofThumb = pathofThumb;
    }

    /**
     * Both flags default to false, and nothing stops both being true or both false. The setter for
     * isEmoji is named setIsEmoji, which differs from the getter's name.
     */
    private boolean isEmoji;
    private boolean webEmoji;

    public boolean isEmoji() {
        return isEmoji;
    }

    public void setIsEmoji(boolean isEmoji) {
        this.isEmoji = isEmoji;
    }

    public boolean isWebEmoji() {
        return webEmoji;
    }

    public void setWebEmoji(boolean webEmoji) {
        this.webEmoji = webEmoji;
    }

}
