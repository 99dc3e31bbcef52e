/*
 * Holds an analytics upload token together with its expiry time, both fixed once the token is
 * built.
 */
package com.valnezo.store.model;

/** The analytics upload token and when it expires (ms). */
public class Token {
    public final String value;
    public final long expiredTime;

    public Token(String value, long expiredTime) {
        this.value = value;
        this.expiredTime = expiredTime;
    }
}
