/*
 * Data holder for one cached web GIF, identified by its GIF guid and the guid of its package.
 */
package com.ixdetec.bqmmsdk.bean;

/** A cached web GIF: its frames and when it was last shown. */
public class WebGifInfo {
    private int id;
    private String gifGuid;
    private String packageGuid;
    /**
     * A primitive int, so it reads 0 until it is set.
     */
    private int gifFrameCount;
    /**
     * Has a setter only, and nothing here fixes its time unit.
     */
    private long lastVisitTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGifGuid() {
        return gifGuid;
    }

    public void setGifGuid(String gifGuid) {
        this.gifGuid = gifGuid;
    }

    public String getPackageGuid() {
        return packageGuid;
    }

    public void setPackageGuid(String packageGuid) {
        this.packageGuid = packageGuid;
    }

    public int getGifFrameCount() {
        return gifFrameCount;
    }

    public void setGifFrameCount(int gifFrameCount) {
        this.gifFrameCount = gifFrameCount;
    }

    public void setLastVisitTime(long lastVisitTime) {
        this.lastVisitTime = lastVisitTime;
    }

}
