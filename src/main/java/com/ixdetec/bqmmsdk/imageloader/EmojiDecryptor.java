/*
 * Reads an encrypted emoji picture from a stream and returns its plain bytes, decrypting with a
 * key and IV given as strings.
 */
package com.ixdetec.bqmmsdk.imageloader;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Decrypts a downloaded emoji picture (AES in CBC mode, with the package's key and IV). */
class EmojiDecryptor {
    private final Context context;

    EmojiDecryptor(Context context) {
        this.context = context;
    }

    /**
     * The whole stream is buffered in memory before decrypting, because doFinal takes the
     * ciphertext in one piece. The stream is read to its end but never closed here, so the caller
     * still owns it.
     */
    byte[] decrypt(InputStream in, String key, String iv) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4 * 1024];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The key and IV strings become bytes in the platform's default charset. AES needs a
            // 16-, 24- or 32-byte key and a 16-byte IV, or init throws.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"),
                    new IvParameterSpec(iv.getBytes()));
            return cipher.doFinal(out.toByteArray());
        } catch (GeneralSecurityException e) {
            // Any cipher failure is wrapped, so callers handle a single IOException, whether the
            // key is wrong or the padding is bad.
            throw new IOException(e);
        }
    }
}
