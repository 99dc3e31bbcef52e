/*
 * Downloads the image files for a list of emojis, one verify job per file, and reports back
 * through a handler supplied by the caller. start posts two FileVerifyTask jobs per emoji to
 * TaskExecutor, a first pass for thumbnails and a second for main images, each with follow-up
 * runnables attached. Those jobs report to a private EmojiTaskHandler on the main looper, and
 * sendMessage forwards the task to the handler given to start, which is how DownloadManager learns
 * the result. setEmojis and setGuid must be called before start; the guid keys the caller's
 * listener.
 */
package com.ixdetec.bqmmsdk.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.cache.StorageUtils;
import com.ixdetec.bqmmsdk.core.SdkManager;
import com.valnezo.thread.TaskExecutor;
import com.ixdetec.bqmmsdk.task.FileVerifyTask;

import util.text.StringDecoder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EmojiDownloadTask {
	
	private String guid;

	private Context context;

	/**
	 * Handler the verify jobs report to, bound to this task.
	 */
	private Handler handler;

    /**
     * Assigned by start; sendMessage can only be used after start has run.
     */
    private Handler callbackHandler;

	private float progress;

	List<Emoji> emojis;

	public float getProgress() {
		return progress;
	}

	public void setProgress(float progress) {
		this.progress = progress;
	}

	public List<Emoji> getEmojis() {
		return emojis;
	}

	public void setEmojis(List<Emoji> emojis) {
		this.emojis = emojis;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public EmojiDownloadTask() {
		context = SdkManager.getInstance().getContext();
		// The task handler runs on the main looper whatever thread builds the task.
		handler = new EmojiTaskHandler(this, context.getMainLooper());
	}

	/**
	 * The task becomes msg.obj so DownloadHandler can cast it back and read its guid and emojis.
	 */
	final void sendMessage(EmojiDownloadTask task, int state) {
		Message msg = callbackHandler.obtainMessage();
		msg.what = state;
		msg.obj = task;
		callbackHandler.sendMessage(msg);
	}

	public void start(Handler handler) {

        this.callbackHandler = handler;

		List<Emoji> emojis = getEmojis();

		setProgress(0);

		// The index runs over twice the list size: for 3 emojis, i = 0..2 handles the thumbnails
		// of emojis 0..2 and i = 3..5 the main images of the same emojis through i - size.
		for (int i = 0; i < emojis.size() * 2; i++) {

			List<Runnable> tasks = new ArrayList<Runnable>();

			FileVerifyTask verifyTask;

			if (i < emojis.size()) {
                String fileName = StringDecoder.decode("")
						+ emojis.get(i).getGuid()
						+ StringDecoder.decode("");
				String fileUrl = emojis.get(i).getThumbail();
				String guid = emojis.get(i).getPackageId();
				// Files go under a folder built from each emoji's package id, so emojis from
				// different packages land in separate folders.
				File destDir = StorageUtils.getOrCreateDir(
						SdkManager.getInstance().getContext(), buildPath(guid));

				verifyTask = new FileVerifyTask(this.handler, fileUrl, destDir,
                        fileName);

				//加载大表情
				tasks.add(new com.ixdetec.bqmmsdk.task.EmojiImageTask(context, emojis
                        .get(i), 1));
			}else {
				// Second pass: the offset i - size maps back to the same emoji as the first pass,
				// this time for its main image.
				String guid = emojis.get(i - emojis.size()).getGuid();
                String fileName = StringDecoder.decode("")
						+ guid + StringDecoder.decode("");
				String fileUrl = emojis.get(i - emojis.size()).getMainImage();
				String packageGuid = emojis.get(i - emojis.size()).getPackageId();
				File dstDir = StorageUtils.getOrCreateDir(SdkManager.getInstance().getContext(),
						buildPath(packageGuid));
				verifyTask = new FileVerifyTask(this.handler, fileUrl, dstDir,
                        fileName);

				//下载GIF
				tasks.add(new com.ixdetec.bqmmsdk.task.WebGifTask(guid,
						packageGuid));
				//下载大表情
				tasks.add(new com.ixdetec.bqmmsdk.task.EmojiImageTask(context,
						emojis.get(i - emojis.size()), 2));
			}
			// The runnables ride on the verify job, which is posted to the shared executor;
			// posting order does not fix completion order.
			verifyTask.setTasks(tasks);

			TaskExecutor.post(verifyTask);

		}

	}

	/**
	 * Joins a decoded root folder name, the platform separator and the given guid.
	 */
	private String buildPath(String guid) {
		StringBuilder pathBuilder = new StringBuilder();
		pathBuilder.append(StringDecoder.decode(""));
		pathBuilder.append(File.separator);
		pathBuilder.append(guid);
		return pathBuilder.toString();
	}
}
