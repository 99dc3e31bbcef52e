/*
 * Runs on the main looper and tracks the per-file results of one PackageDownloadTask. Code 8
 * counts a finished file, and when the count reaches total the package is saved, marked SUCCESS
 * and code 10 goes to DownloadManager's handler; code 9 marks the task FAILED and sends 14. Each
 * state change is published through TaskObservable.
 */
package com.ixdetec.bqmmsdk.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixdetec.bqmmsdk.cache.SdkPrefs;
import com.ixdetec.bqmmsdk.core.SdkManager;

import util.text.StringDecoder;

/**
 * 任务状态处理器
 * 
 */
class PackageTaskHandler extends Handler {
	
	final PackageDownloadTask task;

	PackageTaskHandler(PackageDownloadTask task, Looper mainLooper) {
		super(mainLooper);
		this.task = task;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 9:
			/*
			 * 包下载任务失败
			 */

			SdkPrefs.getInstance().putStringEntry(task.getEmojiPackage().getGuid(), StringDecoder.decode(""));
			// Marked FAILED before publishing so observers see the final state; code 8 messages
			// arriving later stop counting.
			task.state = DownloadBase.State.FAILED;
			TaskObservable.getInstance().publish(task);

			task.sendMessage(task, 14);

			break;
		case 8:
			/*
			 * 单个文件下载完成
			 */

			TaskObservable.getInstance().publish(task);

            // Locking on the task makes the increment and the total check one step against other
            // code holding the same lock.
            synchronized (task) {
                // Files finishing after a failure are ignored, so a failed task never reaches
                // SUCCESS.
                if (task.state.equals(DownloadBase.State.DOWNLOADING)) {
                    task.setProgress(task.getProgress() + 1);
                    // Exact float comparison works because progress moves in whole steps from
                    // zero: with total 9, the ninth counted message matches.
                    if (task.getProgress() == task
                            .getTotal()) {

                        PackageDownloadTask.savePackage(task.getEmojiPackage(), SdkManager.getInstance().getContext());

                        SdkPrefs.getInstance().putStringEntry(task.getEmojiPackage()
                                .getGuid(), StringDecoder.decode(""));
                        task.state = DownloadBase.State.SUCCESS;

                        TaskObservable.getInstance().publish(task);

                        // Sent after the package is stored, so the manager's broadcast carries
                        // saved data.
                        task.sendMessage(task, 10);

                    }
                }
            }
			break;
		}
	}

}
