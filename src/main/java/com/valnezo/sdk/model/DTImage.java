package com.valnezo.sdk.model;

/** A GIF or image the user picked to send: its id and the url of its image. */
public class DTImage {
    private final String id;
    private final String image;
    private final int width;
    private final int height;

    public DTImage(String id, String image, int width, int height) {
        this.id = id;
        this.image = image;
        this.width = width;
        this.height = height;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
