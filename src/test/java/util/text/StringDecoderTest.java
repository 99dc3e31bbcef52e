package util.text;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringDecoderTest {

    @Test
    public void everyHidingCallGivesTheSameText() {
        byte[] bytes = "hello, 你好".getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0x67;
        }
        String hidden = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP);

        assertEquals("hello, 你好", StringDecoder.decode(hidden));
        assertEquals("hello, 你好", StringDecoder.SimpleString(hidden));
        assertEquals("", StringDecoder.decode(""));
        assertEquals("hello, 你好", k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(hidden));
    }
}
