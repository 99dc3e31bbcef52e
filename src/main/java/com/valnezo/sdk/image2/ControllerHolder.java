/*
 * Keeps one Activity's controllers in a list and registers itself with the Application on the
 * first add, so that Activity's resume and pause reach every controller. Callbacks for other
 * Activities are ignored by an identity check. Removing the last controller, or the Activity's
 * destruction, unregisters the holder, and the removed or leftover controllers get onDestroy.
 */
package com.valnezo.sdk.image2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * The controllers of one Activity. While it holds any, it follows the Activity's resume, pause
 * and destroy for them (the Application keeps it registered); a controller taken out of it, or
 * left when its Activity is destroyed, is told onDestroy.
 */
class ControllerHolder implements Application.ActivityLifecycleCallbacks {
    private final Activity activity;
    private final ArrayList<BaseController> controllers = new ArrayList<>();
    private boolean registered = false;

    ControllerHolder(BaseController controller) {
        activity = controller.getActivity();
        add(controller);
    }

    void add(BaseController controller) {
        // A controller already in the list is not added again, so it gets each lifecycle call
        // once.
        if (!controllers.contains(controller)) {
            controllers.add(controller);
        }
        // With a null Activity, or one with no Application, the holder stays unregistered and its
        // controllers get no lifecycle calls.
        Application application = activity != null ? activity.getApplication() : null;
        if (!registered && application != null) {
            application.registerActivityLifecycleCallbacks(this);
            registered = true;
        }
    }

    /** The first controller the Activity got, or null. */
    BaseController getController() {
        return controllers.isEmpty() ? null : controllers.get(0);
    }

    void remove(BaseController controller) {
        // onDestroy runs only for a controller that was actually held, so removing it twice
        // destroys it once.
        if (controllers.remove(controller)) {
            controller.onDestroy();
        }
        if (controllers.isEmpty()) {
            unregister();
        }
    }

    private void unregister() {
        if (registered) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            registered = false;
        }
    }

    @Override
    public void onActivityResumed(Activity a) {
        if (a == activity) {
            // Iterates over a copy, so a controller can remove itself inside its callback without
            // a ConcurrentModificationException.
            for (BaseController controller : new ArrayList<>(controllers)) {
                controller.onResume();
            }
        }
    }

    @Override
    public void onActivityPaused(Activity a) {
        if (a == activity) {
            for (BaseController controller : new ArrayList<>(controllers)) {
                controller.onPause();
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity a) {
        if (a == activity) {
            // The list is emptied and the holder unregistered before any onDestroy call, so a
            // controller that calls remove from onDestroy finds nothing and is not destroyed
            // twice.
            ArrayList<BaseController> left = new ArrayList<>(controllers);
            controllers.clear();
            unregister();
            for (BaseController controller : left) {
                controller.onDestroy();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity a) {
    }

    @Override
    public void onActivityStopped(Activity a) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
    }
}
