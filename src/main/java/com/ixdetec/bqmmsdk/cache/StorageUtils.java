/*
 * Static file and device helpers. They create a directory under the app's internal files directory
 * with a marker file in it, and delete or size a file tree recursively. A 500 ms guard rejects
 * rapid repeated clicks, and a check reports whether the data partition has under 50 MB free. The
 * StatFs calls used for that check depend on the API level.
 */
package com.ixdetec.bqmmsdk.cache;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.widget.Toast;

import util.text.StringDecoder;

import java.io.File;
import java.io.IOException;

public class StorageUtils {
    private static final String TAG = getClassName(StorageUtils.class);


    public static String getClassName(Class<?> classInfo) {
        return classInfo.getName();
    }

    /**
     * 显示 Toast 提示
     *
     * @param context 上下文
     * @param text    文本内容
     */
    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 获取一个路径。当路径不存在时，自动创建目录
     *
     * @param context 上下文
     */
    public static File getOrCreateDir(Context context, String dirName) {
        // Rooted in the app's internal files directory; the result of mkdirs is not checked, so
        // the returned File may not exist.
        String path = context.getFilesDir().getPath()
                + File.separator + dirName;
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // A marker file whose name comes from StringDecoder is created inside the directory. If
        // creation fails the trace is printed and the directory is still returned.
        File nomedia = new File(dir, StringDecoder.decode(""));
        if (!nomedia.exists()) {
            try {
                nomedia.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return dir;
    }

    /**
     * 递归删除文件
     *
     * @param file            需要被删除文件
     * @param deleteDirectory 是否删除目录
     */
    public static void deleteRecursively(File file, boolean deleteDirectory) {
        if (!file.exists()) {
            return;
        }

        // Children are always deleted with true, so deleteDirectory only decides whether the
        // top-level file itself goes. With false, a directory is emptied but kept and a plain file
        // is left untouched.
        if (file.isDirectory()) {
            final File[] files = file.listFiles();
            // listFiles returns null on an I/O error; the children are then skipped rather than
            // failing.
            if (null != files) {
                for (int i = 0; i < files.length; i++) {
                    deleteRecursively(files[i], true);
                }
            }
        }

        if (deleteDirectory) {
            file.delete();
        }
    }

    /**
     * 递归计算文件大小
     *
     * @param file 文件或者路径
     */
    public static long getSize(File file) {
        long length = 0L;

        // A missing path counts as zero; directories sum their files recursively and add nothing
        // for their own entry.
        if (file.exists()) {
            if (file.isDirectory()) {
                final File[] files = file.listFiles();
                if (null != files) {
                    for (int i = 0; i < files.length; i++) {
                        final File innerFile = files[i];
                        length += getSize(innerFile);
                    }
                }
            } else {
                length += file.length();
            }
        }

        return length;
    }

    private static long lastClickTime;

    /**
     * The timestamp is only stored on an accepted click, so taps at 0, 400 and 800 ms give false,
     * true, false: the 800 ms tap is measured against 0, not 400. lastClickTime is one static
     * value shared by every caller.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    private static boolean isSpaceLow(StatFs statFs, long requestSize){
        final long blockSize = statFs.getBlockSizeLong();
        final long availableBlocks = statFs.getAvailableBlocksLong();
        final long freeStorageSize = availableBlocks * blockSize;
        return freeStorageSize < requestSize;
    }

    private static boolean isSpaceLowLegacy(StatFs statFs,long requestSize) {
        final long blockSize = statFs.getBlockSize();
        // getBlockSize and getAvailableBlocks return int, but both are held in long before
        // multiplying, so the product is computed in long.
        final long availableBlocks = statFs.getAvailableBlocks();
        final long freeStorageSize = availableBlocks * blockSize;
        return freeStorageSize < requestSize;
    }

    /**
     * 判断数据分区的可用存储空间是否低于 50MB，如果是，则返回 true 。
     */
    public static boolean isStorageLow() {
        final File dataDirectory = Environment.getDataDirectory();
        final StatFs STATE = new StatFs(dataDirectory.getPath());
        // The long-returning StatFs methods exist from API 18 (JELLY_BEAN_MR2), hence the branch;
        // the threshold works out to 50*1024*1024 = 52,428,800 bytes.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ?
                isSpaceLow(STATE, 50*1024*1024L) : isSpaceLowLegacy(STATE, 50*1024*1024L);
    }
}
