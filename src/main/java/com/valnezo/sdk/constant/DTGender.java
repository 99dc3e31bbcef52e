/*
 * A plain enum of three values, with UNKNOWN first so its ordinal is 0.
 */
package com.valnezo.sdk.constant;

/** The user's gender as given to setUserInfo. */
public enum DTGender {
    UNKNOWN, MALE, FEMALE
}
