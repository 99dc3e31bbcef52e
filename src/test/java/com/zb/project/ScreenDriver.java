/*
 * Starts activities through their full Robolectric lifecycle and records each controller so the
 * @After method can close every one once the test ends. Subclasses call start and then drive the
 * returned screen. nextStarted reports which activity a screen asked to launch.
 */
package com.zb.project;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import util.text.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts the screens of a test and destroys them after it (the hub's tests and the zfb chat and bill test). */
public abstract class ScreenDriver {
    /** every extras and prefs key of these screens is a hidden string, "" at run time */
    protected static final String KEY = StringDecoder.decode("");

    /** started screens, destroyed after each test: the wchat base leaves its RxBus subscription until then */
    private final List<ActivityController<?>> started = new ArrayList<>();

    protected <T extends Activity> T start(Class<T> type) {
        return start(Robolectric.buildActivity(type));
    }

    /**
     * setup() runs create, start, post-create, resume and visible, so the activity comes back on
     * screen. If setup throws, the controller is never recorded and teardown skips it.
     */
    protected <T extends Activity> T start(ActivityController<T> controller) {
        T activity = controller.setup().get();
        started.add(controller);
        return activity;
    }

    @After
    public void destroyScreens() {
        for (ActivityController<?> controller : started) {
            controller.close();
        }
    }

    /**
     * Each call removes the next queued start intent, so repeated calls walk the launches in
     * order. Returns null once the queue is empty.
     */
    protected static String nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }
}
