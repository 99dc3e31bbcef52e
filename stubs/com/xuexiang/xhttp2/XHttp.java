/* Stand-in for XHttp2 (not served here): the settings that XHttp requests would use. */
package com.xuexiang.xhttp2;

import android.content.Context;

public final class XHttp {
    private static final XHttp INSTANCE = new XHttp();

    Context context;
    String logTag;
    /** Connect, read and write timeout in milliseconds. */
    long timeout = 15000;

    public static XHttp getInstance() {
        return INSTANCE;
    }

    /**
     * The timeout is only stored here, while XHttp2 applies it to its OkHttp client builder.
     */
    public XHttp setTimeout(long timeout) {
        this.timeout = timeout;
        return this;
    }
}
