/*
 * OutcomeForwarder calls these on the thread its ResponseHandler picks.
 */
package com.valnezo.sdk.visible;

/** Told whether an operation the app asked for succeeded. */
public interface DTOutcomeListener {
    void onSuccess();

    void onFailure(int code, String message);
}
