/*
 * Parses a raw JSON reply into a status code, an optional message, optional metadata and a typed
 * payload, and a caller-supplied Creator or JsonFactory builds the payload. Both constructors run
 * the same steps. The code starts at -1 and is then read from the decoded code key. The message,
 * meta and data are each read only when their key is present and not JSON null. Parsing failures
 * are printed and swallowed, so a caller checks getCode rather than catching exceptions.
 */
package com.valnezo.a.api;

import com.valnezo.core.api.model.ResponseMeta;
import com.valnezo.core.api.parser.Creator;
import com.valnezo.serial.codec.JsonFactory;

import util.text.StringDecoder;

import org.json.JSONObject;

public class ApiResponse<D> {
    private D data;
    private ResponseMeta meta;
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public D getData() {
        return data;
    }

    public ApiResponse(String raw, Creator<D> creator) {
        String dk = StringDecoder.decode("");
        String mk = StringDecoder.decode("");
        String msgk = StringDecoder.decode("");
        // The code stays -1 when raw is not a JSON object, because the outer catch leaves it
        // untouched.
        code = -1;
        try {
            JSONObject json = new JSONObject(raw);
            code = json.optInt(StringDecoder.decode(""), -1);
            if (json.has(msgk) && !json.isNull(msgk)) {
                message = json.optString(msgk, null);
            }
            if (json.has(mk) && !json.isNull(mk)) {
                try {
                    // A malformed meta object only leaves meta null; the code already read is
                    // kept.
                    meta = new ResponseMeta(json.getJSONObject(mk));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (json.has(dk) && !json.isNull(dk)) {
                try {
                    data = creator.constructFromObject(json, dk);
                } catch (Exception e) {
                    // A payload that fails to build resets the code to -1, so a reply with code 0
                    // but unreadable data reads as a failure.
                    code = -1;
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ApiResponse(String raw, JsonFactory<D> constructor) {
        String dk = StringDecoder.decode("");
        String mk = StringDecoder.decode("");
        String msgk = StringDecoder.decode("");
        // Same fallback and order as the Creator constructor; only the payload factory differs.
        code = -1;
        try {
            JSONObject json = new JSONObject(raw);
            code = json.optInt(StringDecoder.decode(""), -1);
            if (json.has(msgk) && !json.isNull(msgk)) {
                message = json.optString(msgk, null);
            }
            if (json.has(mk) && !json.isNull(mk)) {
                try {
                    meta = new ResponseMeta(json.getJSONObject(mk));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (json.has(dk) && !json.isNull(dk)) {
                try {
                    data = constructor.create(json, dk);
                } catch (Exception e) {
                    code = -1;
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
