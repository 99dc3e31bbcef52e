/*
 * Plain holder for one list entry, pairing a drawable resource id with a display name; MainAdapter
 * reads both when it binds a row.
 */
package com.zb.project.adapter;

public class MainBean {
    /**
     * Stays 0 until setDrawableId is called, and MainAdapter passes it to setImageResource as it
     * is.
     */
    private int DrawableId;
    private String Name;

    public int getDrawableId() {
        return DrawableId;
    }

    public void setDrawableId(int drawableId) {
        DrawableId = drawableId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
