/*
 * Runs on the main looper and counts the per-file results of one WebEmojiDownloadTask, with one
 * file per web emoji. Each success adds one to progress. The failed flag makes failure report once
 * and blocks any success after it.
 */
package com.ixdetec.bqmmsdk.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Counts the files of web emoji downloads as they arrive (8: one file done, 9: one failed); once all
 * (one a web emoji) files are in, the manager is told of success (16), at the first failure of failure (17).
 */
class WebEmojiTaskHandler extends Handler {

	final WebEmojiDownloadTask task;
	private boolean failed = false;

	WebEmojiTaskHandler(WebEmojiDownloadTask task, Looper mainLooper) {
		super(mainLooper);
		this.task = task;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 8:
			synchronized (task) {
				// Once failed, later successes neither count nor report.
				if (failed) {
					break;
				}
				task.setProgress(task.getProgress() + 1);
				// One file per web emoji, so 4 emojis finish when progress reaches 4.
				if (task.getProgress() == task.getEmojis().size()) {
					task.sendMessage(task, 16);
				}
			}
			break;
		case 9:
			synchronized (task) {
				// Only the first failure sends 17.
				if (!failed) {
					failed = true;
					task.sendMessage(task, 17);
				}
			}
			break;
		}
	}
}
