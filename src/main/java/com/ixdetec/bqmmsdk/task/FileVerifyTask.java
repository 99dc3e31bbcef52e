/*
 * Downloads a file and, on success, runs its follow-up tasks on the same thread before posting 8
 * to the handler; a null key or a failed download posts 9.
 */
package com.ixdetec.bqmmsdk.task;

import android.os.Handler;
import android.os.Message;

import com.ixdetec.bqmmsdk.imageloader.FileDownloader;

import java.io.File;
import java.util.List;

public class FileVerifyTask implements Runnable {

	private Handler handler;
	private String key;
	private File file;
	private String fileName;
	private List<Runnable> tasks;

	public FileVerifyTask(Handler handler, String key, File file, String fileName) {
		this.handler = handler;
		this.key = key;
		this.file = file;
		this.fileName = fileName;
	}

	public void setTasks(List<Runnable> tasks) {
		this.tasks = tasks;
	}

	private boolean verifyFile() {
		if (key == null) {
			return false;
		}
		return FileDownloader.download(this.key, this.file, fileName);
	}

	@Override
	public void run() {
		if (verifyFile()) {
			// setTasks must be called before a successful run, since the list is read without a
			// null check; tasks run in list order.
			for (int i = 0; i < tasks.size(); i++) {
				tasks.get(i).run();
			}
			sendStatus(8);
		} else {
			sendStatus(9);
		}
	}

	private void sendStatus(int status) {
		Message msg = handler.obtainMessage();
		msg.what = status;
		handler.sendMessage(msg);
	}

}
