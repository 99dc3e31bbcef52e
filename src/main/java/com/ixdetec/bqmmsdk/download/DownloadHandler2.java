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
			if (owner.status.equals(DownloadBase.Status.DOWNLOADING)) {
				owner.setProgress(owner.getProgress() + 1f);
				if (owner.getProgress() == owner.getTotal()) {
					PackageDownloader.notifyPackageReady(owner.getTask());
					SdkPrefs.getInstance().putStringEntry(owner.getTask().getGuid(), StringDecoder.decode(""));
					owner.status = DownloadBase.Status.FINISHED;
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
