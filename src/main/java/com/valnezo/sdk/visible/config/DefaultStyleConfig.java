/*
 * Constant ARGB values: the background is black with 0x99 alpha, the left text opaque white and
 * the right text opaque grey 0xBCBCBC.
 */
package com.valnezo.sdk.visible.config;

/** The badge colours used until the app sets its own: dark translucent background, white and grey text. */
public class DefaultStyleConfig implements StyleConfig {
    @Override
    public int getBackgroundColor() {
        return 0x99000000;
    }

    @Override
    public int getLeftTextColor() {
        return 0xFFFFFFFF;
    }

    @Override
    public int getRightTextColor() {
        return 0xFFBCBCBC;
    }
}
