/*
 * Wraps a MessageDigest so that content can be hashed once and compared with a stored digest.
 * Callers feed bytes, then call digest to get the hash or verify to compare it. After the first
 * digest call the result is cached, so later feeds no longer change what digest or verify see.
 */
package com.valnezo.serial;

import util.text.StringDecoder;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * Computes a digest over byte content, written before the content and checked when it is read back
 */
public class ChecksumDigest {

    private byte[] result = null;
    private final MessageDigest messageDigest;
    private static final byte[] EMPTY_BYTES = new byte[0];
    /**
     * Once true, digest returns the cached result instead of calling MessageDigest.digest again,
     * which would hash an empty, freshly reset state.
     */
    private boolean finished = false;

    public ChecksumDigest() throws NoSuchAlgorithmException {
        messageDigest = MessageDigest.getInstance(StringDecoder.decode(""));
        messageDigest.reset();
        messageDigest.update(EMPTY_BYTES);
    }

    public void feed(byte[] bytes) {
        if (messageDigest != null) {
            messageDigest.update(bytes, 0, bytes.length);
        }
    }

    public byte[] digest() {
        if (!finished && messageDigest != null) {
            result = messageDigest.digest();
        }
        finished = true;
        return result;
    }

    public boolean verify(byte[] bytes) {
        if (!finished) {
            digest();
        }
        // Arrays.equals requires equal length and content, so a truncated or differently sized
        // stored digest never matches.
        return Arrays.equals(bytes, result);
    }
}
