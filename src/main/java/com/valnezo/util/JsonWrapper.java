/*
 * Wraps a JSONObject with typed reads that return a default, null or a computed value when a key
 * is missing. Parsing of objects and arrays is handed to caller-supplied parser objects.
 * fromString creates a wrapper from text. Array fills copy into caller-owned arrays, up to the
 * shorter of the two lengths.
 */
package com.valnezo.util;

import android.text.TextUtils;

import com.valnezo.core.api.parser.Creator;
import com.valnezo.sdk.api.json.EmojiDecryptor;
import com.valnezo.serial.codec.ArrayParser;
import com.valnezo.serial.codec.IndexedParser;
import com.valnezo.serial.codec.JsonFactory;
import com.valnezo.serial.codec.ValueParser;
import com.valnezo.serial.model.LongParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonWrapper {

    private static final JsonFactory<Long> LONG_PARSER = new LongParser();

    private static final JsonFactory<String> STRING_PARSER = new StringParser();

    public final JSONObject json;

    public JsonWrapper(JSONObject json) {
        this.json = json;
    }

    /**
     * Null or empty text returns null without parsing, and malformed JSON is printed and also
     * returns null.
     */
    public static JsonWrapper fromString(String s) {
        if (!TextUtils.isEmpty(s)) {
            try {
                return new JsonWrapper(new JSONObject(s));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public int getInt(String key, int defaultValue) {
        if (json.has(key)) {
            // Once the key exists, optInt still falls back to defaultValue when the value cannot
            // be read as a number. A numeric string such as "12" gives 12.
            return json.optInt(key, defaultValue);
        }
        return defaultValue;
    }

    public long getLong(String key, long defaultValue) {
        if (json.has(key)) {
            return json.optLong(key, defaultValue);
        }
        return defaultValue;
    }

    public long getLongOrCompute(String key, ValueParser<Long> compute) {
        // The default value is computed only when LONG_PARSER yields null for the key, so compute
        // is not called when the value is present.
        return getParsedOr(key, LONG_PARSER, compute);
    }

    public double getDouble(String key, double defaultValue) {
        if (json.has(key)) {
            return json.optDouble(key, defaultValue);
        }
        return defaultValue;
    }

    public String getString(String key) {
        return getStringOr(key, null);
    }

    public String getStringOr(String key, String defaultValue) {
        // An explicit JSON null returns defaultValue, whereas optString alone would return the
        // text "null".
        if (json.has(key) && !json.isNull(key)) {
            return json.optString(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Treats all but the last path element as nested object keys and reads the last as a string.
     * For example, ("a", "b", "c") reads field c of json.a.b. Passing no paths returns null.
     */
    public String getNestedString(String... paths) {
        if (paths.length > 0) {
            JSONObject object = json;
            for (int i = 0; i < paths.length - 1; ++i) {
                if (object == null) {
                    break;
                }
                try {
                    // optJSONObject returns null for a missing or non-object value, which ends the
                    // walk and makes the method return null.
                    object = object.optJSONObject(paths[i]);
                } catch (Exception e) {
                    e.printStackTrace();
                    object = null;
                }
            }
            if (object != null) {
                return STRING_PARSER.fromObject(object, paths[paths.length - 1]);
            }
        }
        return null;
    }

    public <T> T getParsed(String key, JsonFactory<T> constructor) {
        return constructor.fromObject(json, key);
    }

    private <T> T getParsedOr(String key, JsonFactory<T> constructor, ValueParser<T> compute) {
        // A null from the parser counts as absent and triggers the fallback.
        T value = constructor.fromObject(json, key);
        if (value != null) {
            return value;
        }
        return compute.get();
    }

    public <T> T getObject(String key, Creator<T> constructor) {
        return constructor.constructFromObject(json, key);
    }

    public <T> T[] getArray(String key, ArrayParser<T> constructor) {
        if (json.has(key)) {
            try {
                // getJSONArray throws when the value is not an array. The catch turns that, and
                // any failure in the parser, into a null result.
                final JSONArray array = json.getJSONArray(key);
                if (array != null) {
                    return constructor.fromArray(array);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public <T> T[] getArray(String key, EmojiDecryptor<T> constructor) {
        if (json.has(key)) {
            try {
                // Same contract as the ArrayParser overload: a missing key, a non-array value or a
                // parser failure all give null.
                return constructor.fromArray(json.getJSONArray(key));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void fillStrings(String key, String[] strings) {
        if (json.has(key)) {
            JSONArray array = json.optJSONArray(key);
            if (array != null) {
                int length = array.length();
                // Copies the first min(strings.length, array length) entries, turning JSON nulls
                // into "". With strings of length 3 and the array ["x", null], the result is "x",
                // "", and the third slot is left untouched.
                for (int i = 0; i < strings.length && i < length; ++i) {
                    if (!array.isNull(i)) {
                        strings[i] = array.optString(i, "");
                    } else {
                        strings[i] = "";
                    }
                }
            }
        }
    }

    public <T> void fillArray(String key, T[] values, IndexedParser<T> constructor) {
        if (json.has(key)) {
            JSONArray array = json.optJSONArray(key);
            if (array != null) {
                int length = array.length();
                // Slots beyond the JSON array's length keep their old values. A JSON null sets the
                // slot to null without calling parseAt.
                for (int i = 0; i < values.length && i < length; ++i) {
                    if (!array.isNull(i)) {
                        values[i] = constructor.parseAt(array, i);
                    } else {
                        values[i] = null;
                    }
                }
            }
        }
    }

}
