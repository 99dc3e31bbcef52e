/*
 * Adds a numeric id and the emoji's code, text and thumbnail to the fields it inherits from
 * BaseEmoji, using plain getters and setters only.
 */
package com.ixdetec.bqmmsdk.bean;

/** One emoji or sticker of a package, as stored in the local database. */
public class Emoji extends BaseEmoji {
    /**
     * A primitive int, so it reads 0 until setId is called.
     */
    private int id;
    private String emoCode;
    private String emoText;
    private String thumbail;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEmoCode() {
        return emoCode;
    }

    public void setEmoCode(String emoCode) {
        this.emoCode = emoCode;
    }

    public String getEmoText() {
        return emoText;
    }

    public void setEmoText(String emoText) {
        this.emoText = emoText;
    }

    public String getThumbail() {
        return thumbail;
    }

    public void setThumbail(String thumbail) {
        this.thumbail = thumbail;
    }

}
