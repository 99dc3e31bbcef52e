/*
 * Builds a query string of encoded key=value pairs joined by '&'. The first flag keeps a separator
 * off the first pair.
 */
package com.valnezo.util;

import util.text.k7j2f;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class QueryBuilder {

    private StringBuilder builder;

    private boolean first;

    public QueryBuilder() {
        this.builder = new StringBuilder();
        this.first = true;
    }

    /**
     * Encodes with URLEncoder using the charset named by the k7j2f call and then applies one
     * string replacement. Null input and an unsupported charset both return null.
     */
    private static String encode(String s) {
        if (s != null) {
            try {
                return URLEncoder.encode(s, k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""))
                        .replace(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""), k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public QueryBuilder append2(String key, String value) {
        if (!first) {
            builder.append('&');
        } else {
            first = false;
        }
        // A null from encode is appended as the text "null". For keys and values that encoding
        // leaves unchanged, append2("a","1").append2("b","2") gives "a=1&b=2".
        builder.append(encode(key)).append('=').append(encode(value));
        return this;
    }

    @Override
    public String toString() {
        return builder.toString();
    }

}
