/*
 * Turns an event parameter object into a map that holds only its set fields, and hands events to
 * the SDK session runner. toMap checks each getter against its own "unset" marker, which is -1, a
 * negative number, a blank or empty string, or null, and stores the value under a decoded key.
 * dispatch wraps an event together with this helper in an EventDispatchTask and queues it through
 * ValnezoSdkCore.runOnSession.
 */
package com.ixdetec.bqmmsdk.event;

import android.text.TextUtils;

import com.valnezo.sdk.ValnezoSdkCore;
import com.ixdetec.bqmmsdk.core.EmojiStore;
import com.ixdetec.sop.api.models.open.forms.BQMMEvent;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

import util.text.StringDecoder;

import java.util.HashMap;

public class EventHelper {

    EmojiStore store;

    /**
     * True only for null or the exact empty string, so a string of spaces counts as set and is
     * copied.
     */
    private static boolean isBlank(String str) {
        return str == null || str.equals("");
    }

    /**
     * Keys that are not set are left out rather than stored as null. For example, a param with
     * index 3 and count -1 gets the index key and no count key.
     */
    public static HashMap<String, ?> toMap(BQMMEventParam param) {
        HashMap<String, Object> map = new HashMap<>();

        // A null param throws at the first getter, and the catch below turns that into an empty
        // map.
        try {
            if (param.getIndex() != -1) {
                map.put(StringDecoder.decode(""), param.getIndex());
            }
            if (!isBlank(param.getDuration())) {
                map.put(StringDecoder.decode(""), param.getDuration());
            }
            if (!isBlank(param.getEmojiCode())) {
                map.put(StringDecoder.decode(""), param.getEmojiCode());
            }
            if (!isBlank(param.getEmojiId())) {
                map.put(StringDecoder.decode(""), param.getEmojiId());
            }
            if (!isBlank(param.getIsNew())) {
                map.put(StringDecoder.decode(""), param.getIsNew());
            }
            if (!isBlank(param.getPackageId())) {
                map.put(StringDecoder.decode(""), param.getPackageId());
            }
            // Promotion and count share -1 as the "not set" marker with index.
            if (param.getPromotion() != -1) {
                map.put(StringDecoder.decode(""), param.getPromotion());
            }
            if (!isBlank(param.getCategoryId())) {
                map.put(StringDecoder.decode(""), param.getCategoryId());
            }
            if (!isBlank(param.getUnicodeString())) {
                map.put(StringDecoder.decode(""), param.getUnicodeString());
            }
            if (!isBlank(param.getKeyword())) {
                map.put(StringDecoder.decode(""), param.getKeyword());
            }
            if (!isBlank(param.getGifId())) {
                map.put(StringDecoder.decode(""), param.getGifId());
            }
            if (param.getCount() != -1) {
                map.put(StringDecoder.decode(""), param.getCount());
            }
            // TextUtils.isEmpty treats null and the empty string like isBlank does.
            if(!TextUtils.isEmpty(param.getSessionId())){
                map.put(StringDecoder.decode(""),param.getSessionId());
            }
            // These two use > -1, so every negative value is left out, not just -1. A play time of
            // -5 is dropped and 0 is kept.
            if(param.getPlayTime()>-1){
                map.put(StringDecoder.decode(""),param.getPlayTime());
            }
            if(param.getFullscreen()>-1){
                map.put(StringDecoder.decode(""),param.getFullscreen());
            }
            // The last three fields are only null-checked, so an empty string is still put into
            // the map.
            if(param.getVideoDetailUrl()!=null){
                map.put(StringDecoder.decode(""),param.getVideoDetailUrl());
            }
            if(param.getUrl()!=null){
                map.put(StringDecoder.decode(""),param.getUrl());
            }
            if (param.getType()!=null){
                map.put(StringDecoder.decode(""),param.getType());
            }

        } catch (Exception e) {
            // Any exception stops the copying, and the partly filled map is returned, so toMap
            // never throws.
            e.printStackTrace();
        }

        return map;
    }

    /**
     * Returns at once; the event is handled later on the session runner.
     */
    public void dispatch(BQMMEvent event) {
        ValnezoSdkCore.runOnSession(new EventDispatchTask(this, event));
    }
}
