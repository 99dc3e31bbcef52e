/*
 * String constants naming the download button's labels.
 */
package com.ixdetec.bqmmsdk.resourceutil;

/** Names of looks the SDK's views can take. */
public class ResourceKeys {
    /** The labels a download button shows, by its state. */
    public static class Download {
        /**
         * These values are copied from StringRes's fields once, when this class is initialized. A
         * later change to StringRes.downloaded and the rest is not seen here.
         */
        public static final String DOWNLOAD_PACK_CLICKED = ResourceStrings.StringRes.downloaded;
        public static final String POP_DOWNLOAD = ResourceStrings.StringRes.download;
        public static final String POP_DOWNLOADING = ResourceStrings.StringRes.downloading;
        public static final String POP_DOWNLOADED = ResourceStrings.StringRes.downloadComplete;
    }
}
