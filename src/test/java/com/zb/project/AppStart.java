/*
 * Starts the app's activities one after another under Robolectric and saves a picture of each.
 * start seeds a queue with the launcher intent or with the activity named by the activity system
 * property, then takes intents from it in order. Each activity not yet seen and declared in the
 * manifest is built through setup, given time on the main looper by run, drawn to a PNG by
 * writeScreen, and followed by whatever it started, which collectStarted reads from the
 * application's shadow and appends to the queue. The seen set and MAX_SCREENS bound the walk when
 * screens start each other in a loop.
 */
package com.zb.project;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start on its host here, Robolectric (not a test: it only runs when named).
 * <pre>
 *   mvn -B -ntp test -Dtest=AppStart                           # the manifest's launcher, then what it starts
 *   mvn -B -ntp test -Dtest=AppStart -Dactivity=a.b.SomeActivity  # one declared activity, then what it starts
 * </pre>
 * The manifest's Application is booted by Robolectric; each activity is started as Android would start it,
 * the main looper runs for a while (timers, network answers), and every activity that the running code
 * starts is followed in turn. For each screen it prints the activity's class and writes
 * target/screens/NN-ClassName.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * Only activities that are actually built count toward this cap; repeated or undeclared names
     * are skipped without using it up.
     */
    private static final int MAX_SCREENS = 20;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        Deque<Intent> toStart = new ArrayDeque<>();
        // Without the property the default is the empty string, which selects the manifest's
        // launcher activity.
        String named = System.getProperty("activity", "");
        if (named.isEmpty()) {
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (launch == null) {
                System.out.println("the manifest declares no MAIN/LAUNCHER activity");
                return;
            }
            toStart.add(launch);
        } else {
            // The component pairs the app's own package with the named class.
            toStart.add(new Intent().setComponent(new ComponentName(app, named)));
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        Set<String> seen = new HashSet<>();
        int screens = 0;
        while (!toStart.isEmpty() && screens < MAX_SCREENS) {
            Intent intent = toStart.poll();
            String name = intent.getComponent().getClassName();
            // Set.add returns false for a class already visited, so each activity is shown at most
            // once even if it is started again.
            if (!seen.add(name)) {
                continue;
            }
            ActivityInfo info;
            try {
                // An activity the manifest does not declare throws NameNotFoundException and is
                // skipped without counting as a screen.
                info = app.getPackageManager().getActivityInfo(intent.getComponent(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                System.out.println("not declared in the manifest: " + name);
                continue;
            }
            screens++;
            System.out.println("screen " + screens + ": " + info.name);
            Activity activity;
            try {
                // asSubclass throws for a class that is not an Activity; the Throwable catch below
                // treats that like any crash during start.
                activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent)
                        .setup().get();
                run();
            } catch (Throwable e) {
                System.out.println("  stopped: " + e);
                // Even after a failure, the activities it started before stopping are still
                // queued.
                collectStarted(app, toStart);
                continue;
            }
            // The screen number is padded to two digits, so the third screen of a class named
            // MainActivity becomes 03-MainActivity.png.
            writeScreen(activity, new File(dir, String.format("%02d-%s.png", screens, activity.getClass().getSimpleName())));
            collectStarted(app, toStart);
        }
    }

    /** Lets the main looper run its timers and the answers that other threads post to it. */
    private static void run() throws InterruptedException {
        // Ten rounds advance the looper 5 s in total while sleeping 1 s of real time, so network
        // threads can post their answers.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
        }
    }

    private static void collectStarted(Application app, Deque<Intent> toStart) {
        Intent started;
        // getNextStartedActivity removes one recorded intent per call and returns null once none
        // are left; implicit intents are only printed and never followed, as they name no class.
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            if (started.getComponent() == null) {
                System.out.println("  started an implicit intent: " + started);
            } else {
                System.out.println("  started " + started.getComponent().getClassName());
                toStart.add(started);
            }
        }
    }

    private static void writeScreen(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A window that was never laid out has zero size, and createBitmap rejects a zero width or
        // height.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            System.out.println("  (window not laid out, no picture)");
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  picture: " + file.getPath());
    }
}
