/*
 * Builds paths under getFilesDir and writes or deletes files there; a null context falls back to
 * the SdkManager's context. The path methods only compute strings and create nothing. saveBitmap
 * and copy create missing parent folders before they write. I/O failures are printed and
 * swallowed, so callers cannot tell a failed write from a good one.
 */
package com.ixdetec.baseframe.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.ixdetec.bqmmsdk.cache.StorageUtils;
import com.ixdetec.bqmmsdk.core.SdkManager;
import com.valnezo.util.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Where the SDK keeps its files: one folder per package under the app's files folder, one file
 * per emoji in it. Types: 0 = the package folder, 1 = the emoji's image, 2 = its thumbnail.
 */
public class FileUtil {

    private static File root(Context context) {
        if (context == null) {
            context = SdkManager.getInstance().getContext();
        }
        return context.getFilesDir();
    }

    public static String getFilePath(Context context, String packageGuid, String emojiGuid, int type) {
        // A null package guid puts files directly in the files folder. Example: package p1 and
        // emoji e1 give <files>/p1/e1_thumb for type 2 and <files>/p1/e1 for type 1.
        File dir = new File(root(context), packageGuid == null ? "" : packageGuid);
        if (type == 0) {
            return dir.getAbsolutePath();
        }
        // Any type other than 0 and 2 gives the plain image name, and a null emoji guid becomes a
        // file named null.
        return new File(dir, emojiGuid + (type == 2 ? "_thumb" : "")).getAbsolutePath();
    }

    public static String getImagePath(Context context, String packageGuid, String emojiGuid, int type) {
        return getFilePath(context, packageGuid, emojiGuid, type);
    }

    public static String getImagePath(String packageGuid, String emojiGuid, int type) {
        return getFilePath(null, packageGuid, emojiGuid, type);
    }

    public static String getEmojiFilePath(Context context, String packageGuid, String emojiGuid, int type) {
        return getFilePath(context, packageGuid, emojiGuid, type);
    }

    /** Deletes a folder (relative to the files folder) with all it holds. */
    public static void deleteCacheDir(Context context, String relativePath) {
        StorageUtils.deleteRecursively(new File(root(context), relativePath), true);
    }

    /** Deletes one file (relative to the files folder). */
    public static void deleteFile(Context context, String relativePath) {
        File file = new File(root(context), relativePath);
        // Only regular files are deleted; a folder or a missing path is left alone, and the result
        // of delete is ignored.
        if (file.isFile()) {
            file.delete();
        }
    }

    public static void saveBitmap(String dirPath, Bitmap bitmap, String fileName) {
        if (bitmap == null) {
            return;
        }
        File dir = new File(dirPath);
        // The result of mkdirs is not checked. If the folder cannot be made, the FileOutputStream
        // throws and the error is printed.
        dir.mkdirs();
        OutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, fileName));
            // PNG is lossless, so the quality argument does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(out);
        }
    }

    public static void copy(File from, File to) {
        InputStream in = null;
        OutputStream out = null;
        try {
            // getParentFile is null for a bare file name, and then no folder is created.
            if (to.getParentFile() != null) {
                to.getParentFile().mkdirs();
            }
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns -1. On an error, a partly written target
            // stays on disk.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
        }
    }
}
