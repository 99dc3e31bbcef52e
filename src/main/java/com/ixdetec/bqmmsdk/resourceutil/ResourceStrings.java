/*
 * Holds the SDK's UI texts. The top-level constants are fixed, while StringRes's fields are
 * non-final statics that an app can overwrite at run time.
 */
package com.ixdetec.bqmmsdk.resourceutil;

/** The texts the SDK's own screens show. */
public class ResourceStrings {

    /**
     * These are compile-time constants: code that uses them gets the text inlined when it is
     * compiled, and assigning them is impossible.
     */
    public static final String STORE_LOADING = "Loading";
    public static final String STORE_WAITING = "Waiting";
    public static final String STORE_DOWNLOAD_USABLE = "Download";
    public static final String STORE_DOWNLOAD_USED = "Downloaded";
    public static final String STORE_ERROR_NETWORK_DISCONNECT = "Network unavailable";
    public static final String STORE_ERROR_SDCARD_NOT_ENOUGH = "Not enough storage";

    /**
     * StringRes has only static fields, so this instance carries no state of its own; reading
     * through it reads the shared statics.
     */
    public static final StringRes strings = new StringRes();

    /** The texts by role: titles, button labels, hints and tips. */
    public static class StringRes {
        /**
         * Many fields hold the same text, but each is separate: changing download leaves
         * downloadText and downloadLabel as they are. Four of them (downloaded, download,
         * downloading, downloadComplete) are read only once, when ResourceKeys.Download is first
         * initialized. For example, setting download to a new label before ResourceKeys.Download
         * is first used changes POP_DOWNLOAD. Setting it afterwards does not. Overrides therefore
         * belong in start-up code, before any SDK screen is built.
         */
        public static String packageListTitle = "Sticker store";
        public static String listTitle = "Sticker store";
        public static String detailTitle = "Sticker package";
        public static String emojiDetailTitle = "Sticker";
        public static String fromPackage = "From the package";
        public static String settingTitle = "My stickers";
        public static String serviceDeclarationTitle = "Service terms";
        public static String emptyListTitle = "No sticker packages";
        public static String emptyHint = "Nothing here yet";
        public static String sortHint = "Drag to sort";
        public static String editText = "Sort";
        public static String doneText = "Done";
        public static String deleteButtonText = "Remove";
        public static String deletingMessage = "Removing…";
        public static String placeholderTitle = "Load failed";
        public static String placeholderAction = "Reload";
        public static String networkErrorTip = "Network error, tap to retry";
        public static String networkUnavailable = "Network unavailable";
        public static String storageLow = "Not enough storage";
        public static String storageLowTip = "Not enough storage to download";
        public static String download = "Download";
        public static String downloadText = "Download";
        public static String downloadLabel = "Download";
        public static String downloading = "Downloading";
        public static String downloadingText = "Downloading";
        public static String downloadingLabel = "Downloading";
        public static String downloadProgress = "Downloading";
        public static String downloadComplete = "Completed";
        public static String completedText = "Completed";
        public static String completedProgressText = "Completed";
        public static String finishedLabel = "Completed";
        public static String downloaded = "Downloaded";
        public static String downloadedText = "Downloaded";
        public static String downloadedLabel = "Downloaded";
        public static String downloadedProgressText = "Downloaded";
        public static String defaultTip = "Tap to load";
        public static String loadingTip = "Loading…";
    }
}
