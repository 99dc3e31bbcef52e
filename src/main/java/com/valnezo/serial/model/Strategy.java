/*
 * Decides when and how often a strategy may be shown, and carries its display details. The JSON
 * constructor loads a time window, an interval ratio, a count cap, texts, colors, options and a
 * slot, and derives two preference keys from label. shouldShow reads those keys to decide, and
 * recordShown updates them. The two methods share state only through the stored preference values,
 * so recordShown must follow each display for the interval and count checks to hold.
 */
package com.valnezo.serial.model;

import android.content.Context;

import com.valnezo.sdk.base.JsonConvertible;
import com.valnezo.ad.api.creator.options.Options;
import com.valnezo.ad.config.ActionInfo;
import com.valnezo.sdk.ad.data.config.pref.PrefKey;
import com.valnezo.serial.codec.IndexedParser;
import com.valnezo.serial.codec.JsonFactory;
import com.valnezo.util.JsonBuilder;
import com.valnezo.util.JsonWrapper;
import com.valnezo.util.Preferences;

import util.text.StringDecoder;

import org.json.JSONObject;

public class Strategy implements JsonConvertible {

    public final static JsonFactory<Strategy> PARSER = new StrategyParser();

    private static final IndexedParser<Integer> INT_PARSER = new IntParser();

    public final String label;

    public final long startTime;

    public final long endTime;

    public final int maxCount;

    public final double ratio;

    public final String iconUrl;

    public final String[] texts = new String[2];

    public final Integer[] textColors = new Integer[2];

    public final ActionInfo options;

    public final AdSlot slot;

    /**
     * Derived from label in the JSON constructor. The no-argument constructor leaves both keys
     * null.
     */
    private final PrefKey prefTimeKey;

    private final PrefKey prefCountKey;

    /**
     * The window spans 0 to Long.MAX_VALUE, and maxCount -1 turns off the count check.
     */
    public Strategy() {
        this.label = null;
        this.startTime = 0;
        this.endTime = Long.MAX_VALUE;
        this.maxCount = -1;
        this.ratio = 0;
        this.iconUrl = null;
        this.options = null;
        this.slot = null;
        this.prefTimeKey = null;
        this.prefCountKey = null;
    }

    public Strategy(JSONObject json) {
        JsonWrapper wrapper = new JsonWrapper(json);
        this.label = wrapper.getString(StringDecoder.decode(""));
        this.startTime = wrapper.getLong(StringDecoder.decode(""), 0L);
        this.endTime = wrapper.getLong(StringDecoder.decode(""), Long.MAX_VALUE);
        this.maxCount = wrapper.getInt(StringDecoder.decode(""), -1);
        this.ratio = wrapper.getDouble(StringDecoder.decode(""), 0.0);
        this.iconUrl = wrapper.getString(StringDecoder.decode(""));
        wrapper.fillStrings(StringDecoder.decode(""), texts);
        // Each color is parsed by IntParser, so an entry may be null when it is absent or
        // unparsable.
        wrapper.fillArray(StringDecoder.decode(""), textColors, INT_PARSER);
        this.options = wrapper.getParsed(StringDecoder.decode(""), new Options());
        this.slot = wrapper.getParsed(StringDecoder.decode(""), AdSlot.PARSER);
        // Both keys depend only on label, so strategies with the same label share their time and
        // count. String concatenation turns a null label into "null" plus the suffix.
        this.prefTimeKey = new PrefKey(label + StringDecoder.decode(""));
        this.prefCountKey = new PrefKey(label + StringDecoder.decode(""));
    }

    public boolean shouldShow(Context context) {
        Preferences preferences = new Preferences(StringDecoder.decode(""),
                context);
        // The -1 default means a strategy that was never shown passes the interval check for any
        // ordinary ratio.
        long lastSpan = preferences.getLong(prefTimeKey, -1L);
        // 多项判断: 时间窗口, 间隔(小时), 展示次数
        int showCount = preferences.getInt(prefCountKey, 0);
        long time = System.currentTimeMillis();
        // ratio is the minimum gap in hours: with ratio 1.5 the gap must exceed 5,400,000 ms. The
        // count test uses <=, so with maxCount 3 a display is still allowed when showCount is 3.
        return time >= startTime
                && time < endTime
                && time - lastSpan > 3600 * 1000 * ratio
                && (maxCount < 0 || showCount <= maxCount);
    }

    public void recordShown(Context context) {
        Preferences preferences = new Preferences(StringDecoder.decode(""),
                context);
        // Stores the current time and an incremented count under the same keys shouldShow reads,
        // committing both in one apply call.
        int showCount = preferences.getInt(prefCountKey, 0);
        preferences.edit().putLong(prefTimeKey.getKey(), System.currentTimeMillis())
                .putInt(prefCountKey.getKey(), showCount + 1).apply();
    }

    @Override
    public JSONObject toJson() {
        JsonBuilder builder = new JsonBuilder();
        builder.put(StringDecoder.decode(""), label);
        builder.put(StringDecoder.decode(""), startTime);
        builder.put(StringDecoder.decode(""), endTime);
        builder.put(StringDecoder.decode(""), maxCount);
        builder.put(StringDecoder.decode(""), ratio);
        builder.put(StringDecoder.decode(""), iconUrl);
        builder.putArray(StringDecoder.decode(""), texts);
        builder.putArray(StringDecoder.decode(""), textColors);
        builder.put(StringDecoder.decode(""), options);
        builder.put(StringDecoder.decode(""), slot);
        return builder.json;
    }
}
