/*
 * An immutable holder of the picked item's id and image url; neither value is checked for null.
 */
package com.valnezo.sdk.model;

/** A GIF or image the user picked to send: its id and the url of its image. */
public class DTImage {
    private final String id;
    private final String image;

    public DTImage(String id, String image) {
        this.id = id;
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }
}
