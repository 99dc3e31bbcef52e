/*
 * Downloads the main images for a list of web emojis, one verify job each, and reports back
 * through a handler supplied to start. Animated emojis get a WebGifTask and a WebEmojiImageTask of
 * kind 2 attached, static ones a single WebEmojiImageTask of kind 1, and the file name is built
 * with different decoded affixes for each case. The jobs report to a WebEmojiTaskHandler on the
 * main looper; sendMessage forwards the task to the caller's handler, which DownloadManager uses
 * to reach the listener stored under this task's guid.
 */
package com.ixdetec.bqmmsdk.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ixdetec.bqmmsdk.bean.WebEmoji;
import com.ixdetec.bqmmsdk.cache.StorageUtils;
import com.ixdetec.bqmmsdk.core.SdkManager;
import com.valnezo.thread.TaskExecutor;
import com.ixdetec.bqmmsdk.task.FileVerifyTask;

import util.text.StringDecoder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WebEmojiDownloadTask {
	
	private String guid;

	private Context context;

	private Handler handler;

    private Handler callbackHandler;

	private float progress;

	List<WebEmoji> emojis;

	public float getProgress() {
		return progress;
	}

	public void setProgress(float progress) {
		this.progress = progress;
	}

	public List<WebEmoji> getEmojis() {
		return emojis;
	}

	public void setEmojis(List<WebEmoji> emojis) {
		this.emojis = emojis;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public WebEmojiDownloadTask() {
		context = SdkManager.getInstance().getContext();
		handler = new WebEmojiTaskHandler(this, context.getMainLooper());
	}

	/**
	 * The task becomes msg.obj so DownloadHandler can read its guid and emojis.
	 */
	final void sendMessage(WebEmojiDownloadTask task, int state) {
		Message msg = callbackHandler.obtainMessage();
		msg.what = state;
		msg.obj = task;
		callbackHandler.sendMessage(msg);
	}

	public void start(Handler handler) {

        this.callbackHandler = handler;

		List<WebEmoji> emojis = getEmojis();

		setProgress(0);

		// One job per emoji, unlike the two per emoji in EmojiDownloadTask: for 3 emojis, 3 jobs
		// are posted.
		for (int i = 0; i < emojis.size(); i ++) {

			WebEmoji emoji = emojis.get(i);

			List<Runnable> tasks = new ArrayList<Runnable>();

			String guid = emojis.get(i).getGuid();

            String fileName = null;

            // The animation flag picks the file name pattern here and the follow-up runnables
            // below, so both branches must stay in step.
            if (emoji.is_animated()){

                fileName = StringDecoder.decode("")
						+ guid + StringDecoder.decode("");
            } else {
                fileName = StringDecoder.decode("")
						+ emojis.get(i).getGuid()
						+ StringDecoder.decode("");
            }

			// The main image URL is used for animated and static emojis alike.
			String fileUrl = emojis.get(i).getMainImage();
			String packageGuid = emojis.get(i).getPackageId();
			// The folder follows each emoji's package id and is created if missing.
			File destDir = StorageUtils.getOrCreateDir(
					SdkManager.getInstance().getContext(), buildPath(packageGuid));

			FileVerifyTask verifyTask = new FileVerifyTask(this.handler, fileUrl, destDir,
                    fileName);

            if (emoji.is_animated()){

				//下载GIF
				tasks.add(new com.ixdetec.bqmmsdk.task.WebGifTask(guid, packageGuid, true));
				//下载大表情
				tasks.add(new com.ixdetec.bqmmsdk.task.WebEmojiImageTask(context, emoji, 2));

            } else {

				tasks.add(new com.ixdetec.bqmmsdk.task.WebEmojiImageTask(context, emoji, 1));
            }

			verifyTask.setTasks(tasks);

			TaskExecutor.post(verifyTask);

		}

	}

	private String buildPath(String guid) {
		StringBuilder pathBuilder = new StringBuilder();
		pathBuilder.append(StringDecoder.decode(""));
		pathBuilder.append(File.separator);
		pathBuilder.append(guid);
		return pathBuilder.toString();
	}
}
