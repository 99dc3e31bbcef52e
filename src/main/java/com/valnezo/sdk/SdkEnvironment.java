package com.valnezo.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.valnezo.sdk.image2.BaseController;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's running state: the app's credentials, and the controllers that live with each
 * Activity (they are told its pause, resume and destroy, and dropped with it).
 */
public class SdkEnvironment {
    public static String appId;
    public static String appKey;

    /** Warms the SDK up: fetches its config and opens the signed session. */
    public static final Loader loader = new Loader();

    public static class Loader {
        public void warmUp() {
            ValnezoSdkCore.warmUp();
        }
    }

    private static final List<BaseController> controllers = new ArrayList<>();
    private static Application registeredApplication;

    private static final Application.ActivityLifecycleCallbacks lifecycle = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            for (BaseController controller : controllersOf(activity)) {
                controller.onResume();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            for (BaseController controller : controllersOf(activity)) {
                controller.onPause();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            for (BaseController controller : controllersOf(activity)) {
                controller.onDestroy();
                removeListener(controller);
            }
        }
    };

    static synchronized List<BaseController> controllersOf(Activity activity) {
        List<BaseController> result = new ArrayList<>();
        for (BaseController controller : controllers) {
            if (controller.getActivity() == activity) {
                result.add(controller);
            }
        }
        return result;
    }

    public static synchronized void addListener(BaseController controller) {
        if (controllers.contains(controller)) {
            return;
        }
        controllers.add(controller);
        Activity activity = controller.getActivity();
        if (activity != null && registeredApplication == null) {
            registeredApplication = activity.getApplication();
            registeredApplication.registerActivityLifecycleCallbacks(lifecycle);
        }
    }

    public static synchronized void removeListener(BaseController controller) {
        controllers.remove(controller);
    }

    /** The first controller registered for the Activity, or null. */
    public static synchronized BaseController findListener(Activity activity) {
        for (BaseController controller : controllers) {
            if (controller.getActivity() == activity) {
                return controller;
            }
        }
        return null;
    }

    static synchronized void clear() {
        controllers.clear();
    }
}
