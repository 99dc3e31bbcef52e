/*
 * Reads a stored string as URL-safe Base64, XORs every byte with a fixed value and reads the
 * result as UTF-8.
 */
package util.text;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class StringDecoder {


    public static String decode(String encodedStr) {
        byte[] decodedBytes = Base64.decode(encodedStr.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE);

        // 对字节数组中的每个元素进行异或解密
        for (int i = 0; i < decodedBytes.length; i++) {
            decodedBytes[i] ^=  0x67; // 对字节进行解密
        }

        String decryptStr = new String(decodedBytes, StandardCharsets.UTF_8);

        return decryptStr;
    }

    public static String SimpleString(String encodedStr) {
        // Gives the same result as decode for the same input.
        return decode(encodedStr);
    }


}
