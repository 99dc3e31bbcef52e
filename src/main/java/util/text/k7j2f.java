/*
 * Passes its argument straight to StringDecoder.decode and returns the result.
 */
package util.text;

public class k7j2f {

    public static String _mꨓ_ꩇ_ꨅ_kS꩘(String encodedStr) {
        return StringDecoder.decode(encodedStr);
    }
}
