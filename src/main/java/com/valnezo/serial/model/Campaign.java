/*
 * Describes a campaign with a name, priority, optional Strategy and creation time, and stores
 * itself as a checksummed record. toJson feeds writeTo, which writes the ChecksumDigest hash
 * followed by the JSON bytes, and CampaignReader reads that layout back. READER, PARSER and
 * LIST_PARSER expose readers for streams, single objects and lists.
 */
package com.valnezo.serial.model;

import com.valnezo.serial.ChecksumDigest;
import com.valnezo.serial.codec.JsonFactory;
import com.valnezo.serial.codec.Serializer;
import com.valnezo.serial.codec.ValueParser;
import com.valnezo.sdk.serial.cache.Cacheable;
import com.valnezo.sdk.base.JsonConvertible;
import com.valnezo.util.JsonBuilder;
import com.valnezo.util.JsonWrapper;

import util.text.StringDecoder;

import java.io.OutputStream;

import org.json.JSONObject;

public class Campaign implements JsonConvertible, Cacheable {

    public final static JsonFactory<Campaign> PARSER = new CampaignParser();

    public final static Serializer<Campaign> READER = new CampaignReader();

    public final static JsonFactory<Campaign[]> LIST_PARSER = new CampaignListParser();

    private static final ValueParser<Long> TIME_PARSER = new LongParser();

    public final String name;

    public final long createdAt;

    public final int priority;

    public final Strategy strategy;

    /**
     * A missing name stays null and a missing priority becomes 0. The creation time is resolved by
     * getLongOrCompute with TIME_PARSER rather than by a fixed default.
     */
    public Campaign(JSONObject json) {
        JsonWrapper wrapper = new JsonWrapper(json);
        this.name = wrapper.getStringOr(StringDecoder.decode(""), (String) null);
        this.priority = wrapper.getInt(StringDecoder.decode(""), 0);
        this.strategy = wrapper.getParsed(StringDecoder.decode(""), Strategy.PARSER);
        this.createdAt = wrapper.getLongOrCompute(StringDecoder.decode(""), TIME_PARSER);
    }

    /**
     * Builds an empty campaign with no name or strategy, stamped with the current time.
     */
    public Campaign() {
        this.name = null;
        this.priority = 0;
        this.strategy = null;
        this.createdAt = System.currentTimeMillis();
    }

    @Override
    public JSONObject toJson() {
        JsonBuilder builder = new JsonBuilder();
        builder.put(StringDecoder.decode(""), name);
        builder.put(StringDecoder.decode(""), priority);
        builder.put(StringDecoder.decode(""), strategy);
        builder.put(StringDecoder.decode(""), createdAt);
        return builder.json;
    }

    @Override
    public void writeTo(OutputStream outputStream) {
        try {
            byte[] bytes = toJson().toString().getBytes(StringDecoder.decode(""));
            ChecksumDigest digest = new ChecksumDigest();
            digest.feed(bytes);
            byte[] curDigest = digest.digest();
            // Same layout as SavedEntry.writeTo: digest bytes first, then content, and nothing is
            // written without a digest.
            if (curDigest != null) {
                outputStream.write(curDigest);
                outputStream.write(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
