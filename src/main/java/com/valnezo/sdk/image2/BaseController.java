/*
 * Base class for per-Activity controllers: subclasses override only the empty hooks they need, and
 * ControllerHolder calls onResume, onPause and onDestroy as that Activity goes through them.
 */
package com.valnezo.sdk.image2;

import android.app.Activity;

/**
 * Something the SDK runs for one Activity (a popup, a launcher, a floating window): it follows
 * that Activity's pause, resume and destroy, and can be shown or hidden.
 */
public abstract class BaseController {
    protected final Activity activity;

    protected BaseController(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    /** Whether the controller must be drawn again (its Activity came back with stale content). */
    public boolean needsRedraw() {
        return false;
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /**
     * Runs once the controller is removed from its holder or its Activity is destroyed.
     */
    protected void onDestroy() {
    }
}
