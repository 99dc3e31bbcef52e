/*
 * Immutable pair of a SignedRequest and its session key, both set once in the constructor and only
 * read afterwards. The key may be null when no session exists.
 */
package com.valnezo.core;

import com.valnezo.a.api.SignedRequest;

/** The signed session a SessionTask runs in: the request client and its session key (null if none). */
public class EmojiDecryptor {
    private final SignedRequest signedRequest;
    private final String sessionKey;

    public EmojiDecryptor(SignedRequest signedRequest, String sessionKey) {
        this.signedRequest = signedRequest;
        this.sessionKey = sessionKey;
    }

    public SignedRequest getSignedRequest() {
        return signedRequest;
    }

    public String getSessionKey() {
        return sessionKey;
    }
}
