package com.valnezo.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileUtils2 {
    /**
     * Deletes the file or directory tree. Returns false if any of the files could not be
     * deleted, true if the file does not exist.
     */
    public static boolean deleteRecursively(File file) {
        boolean succeeded = true;
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    succeeded = succeeded && deleteRecursively(f);
                }
            }
        }
        return !file.exists() || succeeded && file.delete();
    }

    public static String readFile(File file) throws IOException {
        FileInputStream fin = new FileInputStream(file);
        char[] buffer = new char[8192];
        int count;
        InputStreamReader ir = new InputStreamReader(fin);
        StringBuilder builder = new StringBuilder();
        while ((count = ir.read(buffer)) >= 0) {
            builder.append(buffer, 0, count);
        }
        ir.close();
        return builder.toString();
    }
}
