/*
 * Runs on the main looper and counts the per-file results of one EmojiDownloadTask. Each success
 * adds one to the task's progress, and each emoji needs two files. The failed flag makes the
 * failure report fire once and stops any later success from counting or reporting.
 */
package com.ixdetec.bqmmsdk.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Counts the files of single emoji downloads as they arrive (8: one file done, 9: one failed); once all
 * (thumbnail and picture of each emoji) files are in, the manager is told of success (11), at the first failure of failure (13).
 */
class EmojiTaskHandler extends Handler {

	final EmojiDownloadTask task;
	private boolean failed = false;

	EmojiTaskHandler(EmojiDownloadTask task, Looper mainLooper) {
		super(mainLooper);
		this.task = task;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 8:
			// The count and the check happen under the task's lock, so they update together with
			// any other code that holds that lock.
			synchronized (task) {
				// After a failure, later successes are ignored, so success is never reported after
				// failure.
				if (failed) {
					break;
				}
				task.setProgress(task.getProgress() + 1);
				// Each emoji has two files, so 3 emojis finish when progress reaches 6.
				if (task.getProgress() == task.getEmojis().size() * 2) {
					task.sendMessage(task, 11);
				}
			}
			break;
		case 9:
			synchronized (task) {
				// Only the first failure sends 13; failed stays true for the life of this handler.
				if (!failed) {
					failed = true;
					task.sendMessage(task, 13);
				}
			}
			break;
		}
	}
}
