/*
 * Read-only getters that return plain ints for colour and size values.
 */
package com.valnezo.sdk.visible.config;

/** The look of the SDK's title bars: background and text colour, height and text size. */
public interface ColorProvider {
    int getBackgroundColor();

    int getTextColor();

    int getHeight();

    int getTextSize();
}
