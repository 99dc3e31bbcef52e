/*
 * Runs on the main looper and turns worker messages into state changes on one PackageDownloader: 8
 * advances progress and may complete it, and 15 hands the failed archive to onDownloadError.
 */
package com.ixdetec.bqmmsdk.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixdetec.bqmmsdk.cache.SdkPrefs;

import util.text.StringDecoder;

import java.io.File;

class DownloadHandler2 extends Handler {
	final PackageDownloader owner;

	DownloadHandler2(PackageDownloader downloader, Looper looper) {
		super(looper);
		this.owner = downloader;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 8:// 下载及后续任务完成
			if (owner.state.equals(DownloadBase.State.DOWNLOADING)) {
				owner.setProgress(owner.getProgress() + 1f);
				// startDownload sets the total to 1, so the first 8 that arrives while downloading
				// finishes the package, stores it and reports 10.
				if (owner.getProgress() == owner.getTotal()) {
					PackageDownloader.notifyPackageReady(owner.getEmojiPackage());
					SdkPrefs.getInstance().putStringEntry(owner.getEmojiPackage().getGuid(), StringDecoder.decode(""));
					owner.state = DownloadBase.State.SUCCESS;
					owner.sendStatus(owner, 10);
				}
			}
			break;
		case 15:// 解压失败
			File file = (File) msg.obj;
			owner.onDownloadError(file);
			break;
		}
	}
}
