/*
 * Reads a Campaign from a stream laid out as a 16-byte digest followed by JSON bytes, the layout
 * Campaign.writeTo produces. The content is rehashed and parsed only when it matches, and any
 * mismatch or error gives null.
 */
package com.valnezo.serial.model;

import com.valnezo.serial.ChecksumDigest;
import com.valnezo.serial.codec.Serializer;

import util.text.StringDecoder;

import java.io.InputStream;

import org.json.JSONObject;

final class CampaignReader implements Serializer {

    @Override
    public Object deserialize(InputStream inputStream, long size) {
        return parseCampaign(inputStream, size);
    }

    public Campaign parseCampaign(InputStream inputStream, long size) {
        try {
            byte[] digest = new byte[16];
            // size counts the digest too, so the content length is size minus 16. A short read
            // leaves trailing zeros and fails the check.
            byte[] bytes = new byte[(int) size - 16];
            inputStream.read(digest);
            inputStream.read(bytes);
            ChecksumDigest checksumDigest = new ChecksumDigest();
            checksumDigest.feed(bytes);
            if (checksumDigest.verify(digest)) {
                JSONObject json = new JSONObject(new String(bytes, StringDecoder.decode("")));
                return new Campaign(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
