/*
 * A mutable record of one page fetch in which only fromCache, token and page are fixed.
 */
package com.valnezo.sdk.model.request;

/** One page request of the GIF search: where it starts (token), which page, and for what text. */
public class PageRequest {
    public final boolean fromCache;
    public final String token;
    public final int page;
    public String nextToken;
    public String text;
    public boolean useDefault;

    public PageRequest(boolean fromCache, String token, int page) {
        this.fromCache = fromCache;
        this.token = token;
        this.page = page;
        // nextToken and text both start as the token, and useDefault is true only when there is no
        // token; for example, new PageRequest(false, null, 0) has useDefault true.
        this.nextToken = token;
        this.text = token;
        this.useDefault = token == null;
    }
}
