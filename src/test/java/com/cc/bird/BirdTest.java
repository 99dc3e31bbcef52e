/*
 * Robolectric tests for the HttpClient singleton's callbacks and for EncodingUtils and
 * BitmapLoader. Two requests that fail in different ways run off the main thread. The test then
 * alternates sleeping with draining the main looper until both callbacks have run. It checks that
 * each failure was delivered there. The helpers are checked by round trips.
 */
package com.cc.bird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.cc.bird.net.ByteCallback;
import com.cc.bird.net.HttpClient;
import com.cc.bird.net.ResponseCallback;
import com.cc.bird.util.BitmapLoader;
import com.cc.bird.util.EncodingUtils;

import java.io.ByteArrayOutputStream;
import java.net.MalformedURLException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BirdTest {

    /** Failures of the request thread reach the callback, on the main thread. */
    @Test
    public void httpClientHandsFailuresToTheCallbackOnTheMainThread() throws Exception {
        List<Exception> errors = new ArrayList<>();
        List<Thread> threads = new ArrayList<>();
        // "not a url" fails when the URL is parsed, giving the MalformedURLException looked for at
        // 516.
        HttpClient.getInstance().get("not a url", new ResponseCallback() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFailure(Exception e) {
                errors.add(e);
                threads.add(Thread.currentThread());
            }
        });
        int closedPort;
        // Port 0 lets the system pick a free port; after the block closes it, a connection to it
        // is refused.
        try (ServerSocket server = new ServerSocket(0)) {
            closedPort = server.getLocalPort(); // shut at the end of the block: nothing listens there
        }
        HttpClient.getInstance().getBytes("http://127.0.0.1:" + closedPort + "/", new ByteCallback() {
            @Override
            public void onSuccess(byte[] result) {
            }

            @Override
            public void onFailure(Exception e) {
                errors.add(e);
                threads.add(Thread.currentThread());
            }
        });
        // Up to 100 rounds of 20 ms, about two seconds. Each sleep gives the request threads time,
        // and each idle runs the callbacks they posted; the loop stops once both have arrived.
        for (int i = 0; i < 100 && errors.size() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, errors.size());
        // The test does not fix which failure arrives first, so either slot may hold the parse
        // error.
        assertTrue(errors.get(0) instanceof MalformedURLException || errors.get(1) instanceof MalformedURLException);
        assertSame(Looper.getMainLooper().getThread(), threads.get(0));
        assertSame(Looper.getMainLooper().getThread(), threads.get(1));
    }

    @Test
    public void encodingAndBitmapHelpers() {
        // "hello" is encoded twice; base64DecodeTimes with 2 undoes both layers.
        String twice = EncodingUtils.base64Encode(EncodingUtils.base64Encode("hello"));
        assertEquals("hello", EncodingUtils.base64DecodeTimes(twice, 2));

        // A 3x2 ARGB bitmap compressed to PNG decodes back to width 3, while an empty array
        // decodes to null.
        Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        Bitmap decoded = BitmapLoader.decodeBitmap(out.toByteArray());
        assertNotNull(decoded);
        assertEquals(3, decoded.getWidth());
        assertNull(BitmapLoader.decodeBitmap(new byte[0]));
    }
}
