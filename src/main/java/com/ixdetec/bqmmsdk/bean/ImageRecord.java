/*
 * Data holder for one cached image entry, with plain getters and setters.
 */
package com.ixdetec.bqmmsdk.bean;

import java.util.Date;

/** A cached image: its url, the hash it is looked up by and where the file lies. */
public class ImageRecord {
    private int id;
    private String url;
    /**
     * Different urls can share an int hash, so a match on urlHash alone does not prove the url
     * matches; compare url as well.
     */
    private int urlHash;
    private int type;
    private String stance;
    /**
     * localDirName and localFileName have getters but no setters in this class.
     */
    private String localDirName;
    private String localFileName;
    /**
     * Has a setter only; it is never read back here.
     */
    private Date accessTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getUrlHash() {
        return urlHash;
    }

    public void setUrlHash(int urlHash) {
        this.urlHash = urlHash;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStance(String stance) {
        this.stance = stance;
    }

    public String getLocalDirName() {
        return localDirName;
    }

    public String getLocalFileName() {
        return localFileName;
    }

    public void setAccessTime(Date accessTime) {
        this.accessTime = accessTime;
    }

}
