/*
 * Reads the JVM default locale on every call, so a change of the default shows up at once.
 */
package com.ixdetec.bqmmsdk.core;

import java.util.Locale;

/** The device's language as the SDK reports and matches it. */
public class LocaleProvider {

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** Language and country, e.g. zh_CN. */
    public static String getLocaleKey() {
        Locale locale = Locale.getDefault();
        // For a locale with no country, getCountry returns an empty string, so the key ends in an
        // underscore, e.g. en_.
        return locale.getLanguage() + "_" + locale.getCountry();
    }
}
