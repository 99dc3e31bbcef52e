/*
 * Builds File paths inside one fixed subdirectory of the app's files or cache directory. Only the
 * path is built; neither the directory nor the file is created.
 */
package com.valnezo.storage;

import android.content.Context;

import util.text.StringDecoder;

import java.io.File;

public class FileLocator {

    public static File resolveFilesFile(Context context, String fileName) {
        return new File(context.getFilesDir(), StringDecoder.decode("") + File.separator + fileName);
    }

    public static File resolveCacheFile(Context context, String fileName) {
        return new File(context.getCacheDir(), StringDecoder.decode("") + File.separator + fileName);
    }

}
