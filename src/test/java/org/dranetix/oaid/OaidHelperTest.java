/*
 * Tests OaidHelper.getOaid. The call is refused on the main thread. Off that thread it binds to a
 * vendor service and sends a transaction carrying the package name and the key. The vendor side is
 * a local Binder registered with Robolectric's bindService shadow. The test calls from a worker
 * thread and pumps the main looper, where the service connection is delivered, until the worker
 * finishes.
 */
package org.dranetix.oaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OaidHelperTest {

    @Test
    public void refusesTheMainThread() {
        try {
            // The test body runs on Robolectric's main thread, so getOaid refuses before binding
            // anything.
            new OaidHelper(null).getOaid(RuntimeEnvironment.getApplication(), "key");
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void asksTheBoundVendorServiceForTheId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The fake service reads the request parcel in order: interface token, package name, one
        // string it skips, then the key. It replies with the package name and the key joined by a
        // slash.
        Binder vendor = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("");
                String packageName = data.readString();
                data.readString();
                String key = data.readString();
                reply.writeNoException();
                reply.writeString(packageName + "/" + key);
                return true;
            }
        };
        // Robolectric hands this binder to any bindService call for the given component.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("", ""), vendor);

        AtomicReference<String> oaid = new AtomicReference<>();
        // getOaid must run off the main thread, and it blocks there until the connection arrives.
        Thread caller = new Thread(() -> oaid.set(new OaidHelper(null).getOaid(app, "key")));
        caller.start();
        // Up to 100 rounds of idling the main looper and waiting 100 ms for the caller, about ten
        // seconds in all.
        for (int i = 0; i < 100 && caller.isAlive(); i++) {
            shadowOf(Looper.getMainLooper()).idle(); // the connection is handed over on the main thread
            caller.join(100);
        }
        // The package name sent is the app's own, so the reply is that name, a slash and the key.
        assertEquals("com.zb.project/key", oaid.get());
    }
}
