/*
 * Static holder that routes controller registration and lookup to one ActivityRegistry under the
 * class lock. It also offers a Loader whose warmUp hands off to ValnezoSdkCore. clear swaps in a
 * fresh registry rather than emptying the old one.
 */
package com.valnezo.sdk;

import android.app.Activity;

import com.valnezo.sdk.image2.ActivityRegistry;
import com.valnezo.sdk.image2.BaseController;

/**
 * The SDK's running state: its loader, and the controllers that live with each Activity, kept
 * by ActivityRegistry (they are told its pause, resume and destroy, and dropped with it).
 */
public class SdkEnvironment {
    /** Warms the SDK up: fetches its config and opens the signed session. */
    public static final Loader loader = new Loader();

    public static class Loader {
        public void warmUp() {
            ValnezoSdkCore.warmUp();
        }
    }

    /**
     * Not final because clear replaces it; every read and the swap share the class lock, so
     * callers always reach the current registry.
     */
    private static ActivityRegistry registry = new ActivityRegistry();

    public static synchronized void addListener(BaseController controller) {
        registry.track(controller);
    }

    /** Takes the controller out; it is told onDestroy. */
    public static synchronized void removeListener(BaseController controller) {
        registry.untrack(controller);
    }

    /** The first controller registered for the Activity, or null. */
    public static synchronized BaseController findListener(Activity activity) {
        return registry.find(activity);
    }

    /** Forgets the controllers (those still open keep following their Activity until it ends). */
    static synchronized void clear() {
        registry = new ActivityRegistry();
    }
}
