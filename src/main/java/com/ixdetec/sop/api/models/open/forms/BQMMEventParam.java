/*
 * A plain holder of the optional parameters an analytics event may carry, such as emoji, package,
 * category, index and url values. Text fields start as null and numeric ones as -1, so any value
 * never set reads back as null or -1. Callers fill only the fields that fit the event at hand.
 */
package com.ixdetec.sop.api.models.open.forms;

/** The parameters of one analytics event. */
public class BQMMEventParam {
    private String categoryId;
    /**
     * Starts at -1 rather than Java's default 0, so a count of 0 that was really set stays
     * distinct from one never set.
     */
    private int count = -1;
    private String duration;
    private String emojiCode;
    private String emojiId;
    /**
     * Held as an int, not a boolean, so the unset value -1 can sit beside whatever values are set.
     */
    private int fullscreen = -1;
    private String gifId;
    /**
     * Unset is -1, so a set index of 0 stays distinguishable from no index.
     */
    private int index = -1;
    /**
     * A String, not a boolean, so it is passed on in whatever text form the caller set.
     */
    private String isNew;
    private String keyword;
    private String packageId;
    /**
     * A long, unlike the other numbers, with the same meaning for -1 as not set.
     */
    private long playTime = -1;
    /**
     * Follows the same -1 rule for not set as count.
     */
    private int promotion = -1;
    private String sessionId;
    private String type;
    private String unicodeString;
    private String url;
    private String videoDetailUrl;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getDuration() {
        return duration;
    }

    public String getEmojiCode() {
        return emojiCode;
    }

    public void setEmojiCode(String emojiCode) {
        this.emojiCode = emojiCode;
    }

    public String getEmojiId() {
        return emojiId;
    }

    public void setEmojiId(String emojiId) {
        this.emojiId = emojiId;
    }

    public int getFullscreen() {
        return fullscreen;
    }

    public void setFullscreen(int fullscreen) {
        this.fullscreen = fullscreen;
    }

    public String getGifId() {
        return gifId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public long getPlayTime() {
        return playTime;
    }

    public int getPromotion() {
        return promotion;
    }

    public void setPromotion(int promotion) {
        this.promotion = promotion;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getType() {
        return type;
    }

    public String getUnicodeString() {
        return unicodeString;
    }

    public void setUnicodeString(String unicodeString) {
        this.unicodeString = unicodeString;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVideoDetailUrl() {
        return videoDetailUrl;
    }

    public void setVideoDetailUrl(String videoDetailUrl) {
        this.videoDetailUrl = videoDetailUrl;
    }

}
