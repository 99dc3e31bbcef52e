/*
 * Unzips a downloaded package archive, whose path is built from the directory and the guid, and
 * posts 15 with that archive file to the handler if extraction throws.
 */
package com.ixdetec.bqmmsdk.task;

import android.os.Handler;
import android.os.Message;

import com.ixdetec.baseframe.utils.Logger;
import com.ixdetec.bqmmsdk.cache.FileUtils2;

import util.text.StringDecoder;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipException;

public class UnzipTask implements Runnable {

	private Handler handler;
	private File zipFile;
	private String packageGuid;

	public UnzipTask(Handler handler, File zipFile, String packageGuid) {
		this.handler = handler;
		this.zipFile = zipFile;
		this.packageGuid = packageGuid;
	}

	private void unzip() {
		File dest = new File(zipFile, packageGuid + StringDecoder.decode(""));
		// Errors are caught here, including an index out of bounds, so a failing unzip returns
		// normally and FileVerifyTask still posts 8 after this 15.
		try {
			new FileUtils2().unzip(dest, zipFile.getAbsolutePath());
		} catch (ZipException e) {
			sendStatus(dest, 15);
			Logger.log(StringDecoder.decode(""));
		} catch (IOException e) {
			sendStatus(dest, 15);
			Logger.log(StringDecoder.decode(""));
		} catch (ArrayIndexOutOfBoundsException e) {
			sendStatus(dest, 15);
			Logger.log(StringDecoder.decode(""));
		}
	}

	private void sendStatus(File zipFile, int status) {
		Message msg = handler.obtainMessage();
		msg.what = status;
		msg.obj = zipFile;
		handler.sendMessage(msg);
	}

	@Override
	public void run() {
		unzip();
	}

}
