/*
 * Saves a Strategy with its millisecond timestamp and restores it: writeTo puts the time first,
 * and SERIALIZER reads the time back and treats the rest of the given length as JSON text. A read
 * that fails for any reason logs the error and yields null rather than throwing.
 */
package com.valnezo.sdk.serial.entry;

import com.valnezo.sdk.serial.cache.Cacheable;
import com.valnezo.serial.codec.Serializer;
import com.valnezo.serial.model.Strategy;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** A cached strategy with the time it was fetched. On disk: the time (8 bytes), then the JSON. */
public class CacheEntry implements Cacheable {

    public static final Serializer<CacheEntry> SERIALIZER = new Serializer<CacheEntry>() {
        @Override
        public CacheEntry deserialize(InputStream inputStream, long length) {
            try {
                DataInputStream in = new DataInputStream(inputStream);
                long timestamp = in.readLong();
                // length is the size of the whole entry, so the JSON takes length − 8 bytes; for
                // example, a 108-byte entry holds 100 JSON bytes. A length under 8 gives an empty
                // array, which then fails to parse and yields null.
                byte[] bytes = new byte[(int) Math.max(0, length - 8)];
                in.readFully(bytes);
                return new CacheEntry(new Strategy(new JSONObject(new String(bytes, "UTF-8"))), timestamp);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    };

    public final long timestamp;
    public final Object value;

    public CacheEntry(Strategy value) {
        this(value, System.currentTimeMillis());
    }

    private CacheEntry(Strategy value, long timestamp) {
        this.value = value;
        this.timestamp = timestamp;
    }

    @Override
    public void writeTo(OutputStream outputStream) {
        try {
            ByteArrayOutputStream time = new ByteArrayOutputStream();
            // DataOutputStream writes the long big-endian, which is the order readLong expects.
            new java.io.DataOutputStream(time).writeLong(timestamp);
            outputStream.write(time.toByteArray());
            // Both constructors take a Strategy, so this cast always holds.
            outputStream.write(((Strategy) value).toJson().toString().getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
