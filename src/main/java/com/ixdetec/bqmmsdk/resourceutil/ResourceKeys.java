package com.ixdetec.bqmmsdk.resourceutil;

/** Names of looks the SDK's views can take. */
public class ResourceKeys {
    /** The looks of a download button. */
    public enum Download {
        DOWNLOAD_PACK_CLICKED, POP_DOWNLOAD, POP_DOWNLOADING, POP_DOWNLOADED
    }
}
