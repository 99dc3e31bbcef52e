/*
 * Resolves a content Uri to a file-system path. It queries the MediaStore DATA column through the
 * content resolver.
 */
package com.zb.project.imgedite.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class FileUtils {

    /**
     * 图库返回的 Uri 对应的文件路径，查不到时为 null
     */
    public static String getPath(Context context, Uri uri) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        // try-with-resources closes the cursor on every path, including the early return. A null
        // cursor or a query with no rows falls through to null.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws IllegalArgumentException when the DATA column is
                // not in the result, instead of returning -1.
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        }
        return null;
    }
}
