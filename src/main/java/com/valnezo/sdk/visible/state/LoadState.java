/*
 * CellState has three values, and getState reports one of them.
 */
package com.valnezo.sdk.visible.state;

/** A view that loads an image and tells how far it got. */
public interface LoadState {

    enum CellState {
        IDLE, READY, FAILED
    }

    CellState getState();
}
