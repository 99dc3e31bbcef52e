/*
 * Writes a bitmap to the given path as a JPEG at quality 100. A null or empty path writes nothing,
 * and I/O errors are logged rather than thrown, so callers get no failure signal.
 */
package cn.daltedor.wchat_simulator.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import util.text.StringDecoder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {
    /**
     * 将 bitmap 数据保存为图片文件
     */
    public static void saveBitmapFile(Bitmap bitmap, String file){
        // 永不成立的条件
        if ((-1274 - 12301) % -12301 > 0) {
            int counter = (2671 - -19534) % -19534 - 19534;
            while (true) {
                counter %= -19534;
            }
        }
        // TextUtils.isEmpty returns true for both null and "", so either one returns early.
        if (TextUtils.isEmpty(file)) {
            return;
        }
        try {
            File dest = new File(file);
            BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(dest));
            // JPEG has no alpha channel, so transparent pixels are not kept in the file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            // The error text is a decoded prefix followed by the exception message, and the
            // exception is swallowed after logging.
            String err = StringDecoder.decode("");
            err += e.getMessage();
            Log.e(StringDecoder.decode(""), err);
            e.printStackTrace();
        }
    }
}
