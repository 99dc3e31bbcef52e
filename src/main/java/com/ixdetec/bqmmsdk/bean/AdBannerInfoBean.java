/*
 * Plain data holder filled through setters. Only the package list can be read back through a
 * getter; every other field can only be written from outside.
 */
package com.ixdetec.bqmmsdk.bean;

import java.util.Date;
import java.util.List;

/** A banner of the store's package list with the packages it promotes. */
public class AdBannerInfoBean {
    private String guid;
    private String bannerName;
    private String codeField;
    private Boolean active;
    private Date createtime;
    private Date updatetime;
    /**
     * Stays null until setEmojiPackages is called, so code reading getEmojiPackages must allow for
     * null.
     */
    private List<EmojiPackage> emojiPackages;

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setBannerName(String bannerName) {
        this.bannerName = bannerName;
    }

    public void setCodeField(String codeField) {
        this.codeField = codeField;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public void setCreatetime(Date createtime) {
        this.createtime = createtime;
    }

    public void setUpdatetime(Date updatetime) {
        this.updatetime = updatetime;
    }

    public List<EmojiPackage> getEmojiPackages() {
        return emojiPackages;
    }

    public void setEmojiPackages(List<EmojiPackage> emojiPackages) {
        this.emojiPackages = emojiPackages;
    }

}
