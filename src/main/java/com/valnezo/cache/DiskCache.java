/*
 * Stores cached values as files under a root directory, one file per string key, and reads them
 * back through a serializer. A key maps to a relative path built from a formatted hash of the key
 * followed by its URL-safe Base64 form, split into segments; get and put both resolve files
 * through this same mapping. put writes with the value's own writeTo while get reads with the
 * serializer, so the two must agree on the byte format. Errors are printed and swallowed: get then
 * returns null, and put leaves whatever was written.
 */
package com.valnezo.cache;

import android.text.TextUtils;
import android.util.Base64;

import com.valnezo.sdk.serial.cache.Cacheable;
import com.valnezo.serial.codec.Serializer;
import com.valnezo.util.FileUtils2;
import com.valnezo.util.IoUtils;

import util.text.StringDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class DiskCache<V extends Cacheable> {

    private File directory;
    private Serializer<V> serializer;

    public DiskCache(File directory, Serializer<V> serializer) {
        this.directory = directory;
        this.serializer = serializer;
    }

    // Splits the hashed and encoded key into nested path segments
    private static String toFileName(String key) {
        String hash = String.format(StringDecoder.decode(""), key.hashCode());
        String encoded = hash + Base64.encodeToString(key.getBytes(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        int length = encoded.length();
        String[] paths;
        if (length <= 2) {
            paths = new String[]{encoded};
        } else if (length <= 4) {
            paths = new String[]{encoded.substring(0, 2), encoded.substring(2)};
        } else {
            // Beyond four characters, two 2-character segments lead, and the rest is cut into
            // blocks of at most 255 characters. For example, length 600 gives total = 2 +
            // ceil(594/255) = 5, with segments [0,2), [2,4), [4,259), [259,514) and [514,600).
            int reserved = 2;
            int blockSize = 255;
            int total = reserved + (int) Math.ceil(((double) (length - reserved - 2)) / blockSize);
            paths = new String[total];
            paths[0] = encoded.substring(0, 2);
            paths[1] = encoded.substring(2, 4);
            for (int i = 2; i < total; i++) {
                int start = 4 + (i - 2) * blockSize;
                int end = Math.min(start + blockSize, length);
                paths[i] = encoded.substring(start, end);
            }
        }
        return TextUtils.join(StringDecoder.decode(""), paths);
    }

    @SuppressWarnings("unchecked")
    public V get(String key) {
        File cacheFile = fileFor(key);
        // length() is 0 for a missing file, and an empty file is treated as a miss as well.
        long cacheLength = cacheFile.length();
        if (cacheFile.exists() && cacheLength > 0) {
            V value = null;
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(cacheFile);
                // The serializer is given the file length as the number of bytes to read.
                value = serializer.deserialize(inputStream, cacheLength);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IoUtils.closeQuietly(inputStream);
            }
            return value;
        }
        return null;
    }

    public void put(String key, V value) {
        File toFile = fileFor(key);
        FileOutputStream outputStream = null;
        try {
            // Deleted recursively, so an entry path that is a directory is also cleared.
            if (toFile.exists()) {
                FileUtils2.deleteRecursively(toFile);
            }
            File toParentFile = toFile.getParentFile();
            // A parent path held by something other than a directory is deleted so that mkdirs can
            // build the directory chain.
            if (!toParentFile.isDirectory()) {
                toParentFile.delete();
            }
            if (!toParentFile.exists()) {
                toParentFile.mkdirs();
            }
            outputStream = new FileOutputStream(toFile);

            value.writeTo(outputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(outputStream);
        }
    }

    private File fileFor(String key) {
        String filename = toFileName(key);
        return new File(directory + File.separator + filename);
    }
}
