/*
 * Data holder for one category of the converted store list. findByAuthor reads its package list
 * and skips the category when that list is null.
 */
package com.ixdetec.bqmmsdk.bean;

import java.util.List;

/** A category of the store's package list with its packages. */
public class PackageCategoryBean {
    private String guid;
    private String categoryName;
    private String codeField;
    /**
     * A boxed Boolean, so it can be null as well as true or false.
     */
    private Boolean active;
    /**
     * May be null; readers must check it before iterating.
     */
    private List<EmojiPackage> emojiPackages;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCodeField(String codeField) {
        this.codeField = codeField;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public List<EmojiPackage> getEmojiPackages() {
        return emojiPackages;
    }

    public void setEmojiPackages(List<EmojiPackage> emojiPackages) {
        this.emojiPackages = emojiPackages;
    }

}
