/*
 * Extracts a zip archive into a destination folder and then deletes the archive. unzip walks the
 * entries and skips names that are absolute or contain a ".." segment. It creates folders for
 * directory entries and copies file entries through createFile, which builds any parent folders
 * named in the entry path. deleteRecursively removes a file or a whole folder tree.
 */
package com.ixdetec.bqmmsdk.cache;

import android.util.Log;

import util.text.StringDecoder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtils2 {

	/**
	 * fileName is split on a decoded separator. For more than one part, each leading part is
	 * appended to folderPath with the separator and created as a folder if missing, and the last
	 * part becomes the file name. A single-part name goes directly under folderPath. folderPath is
	 * joined to the first part by plain concatenation.
	 */
	public static File createFile(String folderPath, String fileName) {
		String separator = StringDecoder.decode("");
		String[] split = fileName.split(separator);
		if (split.length > 1) {
			String tempPath = folderPath;
			for (int i = 0; i < split.length - 1; i++) {
				tempPath += split[i] + separator;
				File dirPath = new File(tempPath);
				if (!dirPath.exists()) {
					dirPath.mkdirs();
					Log.d(StringDecoder.decode(""), StringDecoder.decode("") + tempPath + separator + split[i]);
				}
			}
			File file = new File(tempPath, split[split.length - 1]);
			Log.d(StringDecoder.decode(""), StringDecoder.decode("") + file);
			return file;
		}
		return new File(folderPath, fileName);
	}

	/**
	 * Always returns 0, and I/O failures surface as IOException. Entry names are appended to
	 * destPath by plain concatenation, so destPath should end with a path separator. The zip is
	 * deleted only after every entry is extracted and the archive is closed.
	 */
	public int unzip(File src, String destPath) throws IOException {
		// 打开压缩包
		int BUFF_SIZE = 1024;

		ZipFile zipFile = new ZipFile(src);

		Enumeration<?> enumeration = zipFile.entries();

		// 循环对压缩包里的每一个文件进行解压
		while (enumeration.hasMoreElements()) {
			ZipEntry zipEntry = (ZipEntry) enumeration.nextElement();
			// Skipped entries are neither extracted nor reported.
			if (!isRelativeEntryName(zipEntry.getName())) {
				continue;
			}
			BufferedInputStream bis;
			// 如果是一个目录
			if (zipEntry.isDirectory()) {
				// 建立对应目录
				String data = StringDecoder.decode("") + zipEntry.getName();
				Log.d(StringDecoder.decode(""), data);
				data = destPath + zipEntry.getName();
				// The folder path is re-encoded through a decoded pair of charset names before the
				// folder is created.
				data = new String(data.getBytes(StringDecoder.decode("")), StringDecoder.decode(""));
				File dir = new File(data);
				// mkdir creates only the last level, while file entries get their parents through
				// createFile.
				dir.mkdir();

			} else {
				BufferedOutputStream bos = new BufferedOutputStream(
						new FileOutputStream(createFile(destPath, zipEntry.getName())));
				bis = new BufferedInputStream(zipFile.getInputStream(zipEntry));
				int count;
				// Copies in 1024-byte chunks; read returns -1 at the end of the entry.
				byte data[] = new byte[BUFF_SIZE];
				// 读取压缩包将解压文件写入本地文件
				while ((count = bis.read(data, 0, BUFF_SIZE)) != -1) {
					bos.write(data, 0, count);
				}

				bis.close();
				bos.close();
			}
		}
		zipFile.close();
		// 解压完成后删除zip文件
		deleteRecursively(src);
		return 0;
	}

	/**
	 * Rejects null names, names starting with / or \, and any name with a ".." segment, splitting
	 * on either slash; "a/../b" is rejected while "a/..b" passes.
	 */
	private static boolean isRelativeEntryName(String name) {
		if (name == null || name.startsWith("/") || name.startsWith("\\")) {
			return false;
		}
		for (String part : name.split("[/\\\\]")) {
			if (part.equals("..")) {
				return false;
			}
		}
		return true;
	}

	public void deleteRecursively(File file) {
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();

			} else if (file.isDirectory()) {
				File[] files = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteRecursively(files[i]);
				}
			}
			// A folder is deleted only after its children, since File.delete fails on a non-empty
			// directory; for a file this second delete does nothing.
			file.delete();
		}
	}
}
