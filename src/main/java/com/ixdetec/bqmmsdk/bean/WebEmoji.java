/*
 * Adds only an animated flag, false by default, to the fields inherited from BaseEmoji.
 */
package com.ixdetec.bqmmsdk.bean;

/** An emoji found on the web (not in a downloaded package). */
public class WebEmoji extends BaseEmoji {
    private boolean is_animated;

    public boolean is_animated() {
        return is_animated;
    }

    public void setIs_animated(boolean is_animated) {
        this.is_animated = is_animated;
    }

}
