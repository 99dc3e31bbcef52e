/*
 * Wraps a JSON-convertible payload with a timestamp and persists it as a digest followed by the
 * JSON bytes. writeTo serializes through toJson, hashes the bytes with ChecksumDigest, and writes
 * the digest and then the content. EntryLoader reverses this: it reads a 16-byte digest and then
 * the rest, and builds an entry through its factory only when the recomputed digest matches.
 * Failures are printed, and they produce no output or a null entry.
 */
package com.valnezo.serial.entry;

import com.valnezo.sdk.base.JsonConvertible;
import com.valnezo.serial.ChecksumDigest;
import com.valnezo.sdk.serial.cache.Cacheable;
import com.valnezo.serial.codec.EntryFactory;
import com.valnezo.serial.codec.JsonFactory;
import com.valnezo.serial.codec.Serializer;
import com.valnezo.util.JsonBuilder;
import com.valnezo.util.JsonWrapper;

import util.text.StringDecoder;

import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONObject;

public class SavedEntry<T extends JsonConvertible> implements Cacheable {

    public final T payload;
    public final long timestamp;

    /**
     * Used when loading. A missing timestamp becomes -1, which no real clock reading produces.
     */
    SavedEntry(JSONObject json, JsonFactory<T> factory) {
        JsonWrapper wrapper = new JsonWrapper(json);
        this.timestamp = wrapper.getLong(StringDecoder.decode(""), -1L);
        this.payload = wrapper.getParsed(StringDecoder.decode(""), factory);
    }

    /**
     * Used for fresh entries. The timestamp is the wall-clock time in milliseconds at
     * construction.
     */
    SavedEntry(T payload) {
        this.timestamp = System.currentTimeMillis();
        this.payload = payload;
    }

    public JSONObject toJson() {
        JsonBuilder builder = new JsonBuilder();
        builder.put(StringDecoder.decode(""), timestamp);
        builder.put(StringDecoder.decode(""), payload);
        return builder.json;
    }

    @Override
    public void writeTo(OutputStream outputStream) {
        try {
            // Encodes with the same charset name that parseEntry uses to decode, so the digest
            // covers exactly the bytes that are read back.
            byte[] bytes = toJson().toString().getBytes(StringDecoder.decode(""));
            ChecksumDigest digest = new ChecksumDigest();
            digest.feed(bytes);
            byte[] curDigest = digest.digest();
            if (curDigest != null) {
                outputStream.write(curDigest);
                outputStream.write(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class EntryLoader<T extends SavedEntry> implements Serializer {

        private EntryFactory<T> factory;

        @Override
        public Object deserialize(InputStream inputStream, long size) {
            return parseEntry(inputStream, size);
        }

        public EntryLoader(EntryFactory<T> factory) {
            this.factory = factory;
        }

        public T parseEntry(InputStream inputStream, long size) {
            try {
                // The layout assumes a 16-byte digest, and size is the whole stored length, so a
                // 500-byte record gives a 484-byte content array. A size below 16 makes the length
                // negative, and the exception path returns null.
                byte[] digest = new byte[16];
                byte[] bytes = new byte[(int) size - 16];
                // read may return fewer bytes than requested, and a short read leaves zeros in the
                // buffer, which then fail the digest check.
                inputStream.read(digest);
                inputStream.read(bytes);
                ChecksumDigest checksumDigest = new ChecksumDigest();
                checksumDigest.feed(bytes);
                // A mismatch falls through to return null instead of throwing.
                if (checksumDigest.verify(digest)) {
                    JSONObject json = new JSONObject(new String(bytes, StringDecoder.decode("")));
                    return factory.create(json);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
