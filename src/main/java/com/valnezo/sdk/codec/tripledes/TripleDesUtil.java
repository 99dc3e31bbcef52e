/*
 * Turns text into Base64 triple-DES ciphertext and back: encode and decode each build a fresh
 * cipher with the same key, so text from encode reads back with decode, and the Base64 is written
 * and read with no line breaks.
 */
package com.valnezo.sdk.codec.tripledes;

import android.util.Base64;

import util.text.StringDecoder;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * Encrypts the codes and payloads the SDK sends inside chat messages (triple DES with the SDK's
 * key, Base64 text), and reads them back.
 */
public class TripleDesUtil {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Builds a new Cipher on every call, in ECB mode with PKCS5 padding, keyed from the UTF-8
     * bytes of the decoded string; DESedeKeySpec throws if those bytes are fewer than 24.
     */
    private static Cipher cipher(int mode) throws GeneralSecurityException {
        DESedeKeySpec spec = new DESedeKeySpec(StringDecoder.decode("").getBytes(UTF8));
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DESede").generateSecret(spec));
        return cipher;
    }

    public static String encode(String plain) throws GeneralSecurityException {
        byte[] bytes = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(UTF8));
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static String decode(String encoded) throws GeneralSecurityException {
        // Ciphertext that was not produced by encode fails its padding check and throws a
        // GeneralSecurityException.
        byte[] bytes = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encoded, Base64.NO_WRAP));
        return new String(bytes, UTF8);
    }
}
