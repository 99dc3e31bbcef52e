/*
 * Downloads one emoji package zip on a background executor and unzips it, with results coming back
 * as messages. startDownload chains a FileVerifyTask, which fetches the zip and then runs the
 * UnzipTask. Both report to a DownloadHandler2 on the main looper, which updates progress and
 * state here and calls sendStatus or onDownloadError. Status goes to the caller's handler given to
 * startDownload, so that call must come first.
 */
package com.ixdetec.bqmmsdk.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ixdetec.baseframe.utils.Logger;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.cache.StorageUtils;
import com.ixdetec.bqmmsdk.core.EmojiStore;
import com.ixdetec.bqmmsdk.core.SdkManager;
import com.ixdetec.bqmmsdk.task.FileVerifyTask;
import com.ixdetec.bqmmsdk.task.UnzipTask;
import com.valnezo.thread.TaskExecutor;

import util.text.StringDecoder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PackageDownloader extends DownloadBase {
	/**
	 * Caller's handler from startDownload; sendStatus posts 10 or 14 to it with this downloader as
	 * obj.
	 */
	private Handler callbackHandler;
	private int retryCount = 0;
	private Context context;
	private Handler handler;

	public PackageDownloader() {
		context = SdkManager.getInstance().getContext();
		handler = new DownloadHandler2(this, context.getMainLooper());
	}

	/** 将下载完成的表情包保存到 EmojiStore */
	static void notifyPackageReady(EmojiPackage task) {
		EmojiStore.getInstance().saveEmojiPackage(task);
	}

	final void sendStatus(PackageDownloader task, int msgId) {
		Message msg = callbackHandler.obtainMessage();
		msg.what = msgId;
		msg.obj = task;
		callbackHandler.sendMessage(msg);
	}

	@Override
	public void startDownload(Handler handler) {
		callbackHandler = handler;
		setTotal(1);
		File zipFile = StorageUtils.getOrCreateDir(SdkManager.getInstance().getContext(), getPackagePath(emojiPackage.getGuid()));
		// The current time is appended, so every attempt, retries included, requests a different
		// URL.
		String url = StringDecoder.decode("") + getEmojiPackage().getGuid() + StringDecoder.decode("") + System.currentTimeMillis();
		// 如果目录大于20M, 删除所有旧的包文件
		long size = StorageUtils.getSize(zipFile);
		// 20 * 1024 * 1024 = 20,971,520 bytes; a package directory larger than that is cleared
		// before the new download.
		if (size > 1024 * 1024 * 20) {
			Logger.log(zipFile + StringDecoder.decode("") + size);
			StorageUtils.deleteRecursively(zipFile, false);
		}

		// 下载zip包
		String filename = getEmojiPackage().getGuid() + StringDecoder.decode("");
		FileVerifyTask verifyTask = new FileVerifyTask(this.handler, url, zipFile, filename);
		// 解压这个zip包
		UnzipTask unzipTask = new UnzipTask(this.handler, zipFile, getEmojiPackage().getGuid());
		List<Runnable> taskList = new ArrayList<Runnable>();
		taskList.add(unzipTask);
		verifyTask.setTasks(taskList);
		TaskExecutor.post(verifyTask);
	}

	private String getPackagePath(String packageGuid) {
		return StringDecoder.decode("") + File.separator + packageGuid;
	}

	void onDownloadError(File zipFile) {
		// Retries while retryCount is 0, 1 or 2, so three retries follow the first failure and the
		// fourth failure reports 14.
		if (retryCount <= 2) {
			retryCount++;
			zipFile.delete();
			startDownload(callbackHandler);
		} else {
			zipFile.delete();
			// 14: 下载失败
			sendStatus(PackageDownloader.this, 14);
		}
	}

}
