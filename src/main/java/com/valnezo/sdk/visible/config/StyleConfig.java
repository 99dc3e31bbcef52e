/*
 * Three ARGB colour getters: one background colour and two text colours, left and right.
 */
package com.valnezo.sdk.visible.config;

/** The colours of an image's sponsor badge. */
public interface StyleConfig {
    int getBackgroundColor();

    int getLeftTextColor();

    int getRightTextColor();
}
