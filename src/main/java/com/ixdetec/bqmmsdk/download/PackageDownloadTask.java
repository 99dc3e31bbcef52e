/*
 * Downloads every file of one emoji package and stores the package once all files are in. start
 * posts one verify job for the chat icon, one per emoji thumbnail and one per emoji main image,
 * the last kind carrying a WebGifTask. The jobs report to a PackageTaskHandler on the main looper,
 * which counts completions against total, calls savePackage when they match, and forwards the
 * outcome through sendMessage to the handler passed to start. The package and its emoji list must
 * be set before start; DownloadManager fetches the list through PackageInfoCallback when it is
 * empty.
 */
package com.ixdetec.bqmmsdk.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ixdetec.baseframe.utils.FileUtil;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.cache.StorageUtils;
import com.ixdetec.bqmmsdk.core.EmojiStore;
import com.ixdetec.bqmmsdk.core.SdkManager;
import com.valnezo.thread.TaskExecutor;
import com.ixdetec.bqmmsdk.task.FileVerifyTask;
import com.ixdetec.bqmmsdk.task.WebGifTask;

import util.text.StringDecoder;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PackageDownloadTask extends DownloadBase implements
		Serializable {

	private Context context;

	/**
	 * Receives per-file results from the verify jobs and keeps the completion count for this task.
	 */
	private Handler handler;

	/**
	 * Assigned by start; sendMessage needs it, so messages can only be sent after start.
	 */
	private Handler callbackHandler;

	public PackageDownloadTask() {
		context = SdkManager.getInstance().getContext();
		handler = new PackageTaskHandler(this, context.getMainLooper());
	}

	/**
	 * Stores the package record, then each emoji with its thumb path (kind 1) and image path (kind
	 * 2) filled from FileUtil; PackageTaskHandler calls it only once the count reaches total.
	 */
	static void savePackage(EmojiPackage pkg, Context context) {
		EmojiStore dataSource = EmojiStore.getInstance();
		dataSource.saveEmojiPackage(pkg);
		for (int i = 0; i < pkg.getEmojis().size(); i++) {
			Emoji emoji = pkg.getEmojis().get(i);
			emoji.setPathofThumb(FileUtil.getEmojiFilePath(context, pkg.getGuid(),
					emoji.getGuid(), 1));
			emoji.setPathofImage(FileUtil.getEmojiFilePath(context, pkg.getGuid(),
					emoji.getGuid(), 2));
			dataSource.saveEmoji(emoji);
		}

	}

	final void sendMessage(PackageDownloadTask task, int state) {
		Message msg = callbackHandler.obtainMessage();
		msg.what = state;
		msg.obj = task;
		callbackHandler.sendMessage(msg);
	}

	public void start(Handler handler) {

		callbackHandler = handler;

		List<Emoji> emojis = emojiPackage.getEmojis();

		setProgress(0);

		// One icon plus two files per emoji: a package of 4 emojis gives 9, and PackageTaskHandler
		// declares success when progress reaches 9.
		setTotal(emojis.size() * 2 + 1);

		for (int i = 0; i < emojis.size() * 2 + 1; i++) {

			List<Runnable> tasks = new ArrayList<Runnable>();

			// All files of a package share one folder named after the package guid, created if
			// absent.
			File destDir = StorageUtils.getOrCreateDir(SdkManager
					.getInstance().getContext(), buildPath(emojiPackage.getGuid()));
			FileVerifyTask verifyTask;

			// Slot 0 is the chat icon, so emoji indexes shift by one: i = 1..size map to emojis
			// 0..size-1 for thumbnails, and i = size+1..2*size map through i - 1 - size for main
			// images.
			if (i == 0) {
				// 下载图标
				String fileUrl = emojiPackage.getChatIcon();
                String fileName = StringDecoder.decode("");
				verifyTask = new FileVerifyTask(this.handler, fileUrl,
						destDir, fileName);

			} else if (i > 0 && i <= emojis.size()) {
				//大表情
				String fileUrl = emojis.get(i - 1).getThumbail();
				String guid = emojis.get(i - 1).getGuid();
                String fileName = StringDecoder.decode("")
						+ emojis.get(i - 1).getGuid()
						+ StringDecoder.decode("");

				verifyTask = new FileVerifyTask(this.handler, fileUrl,
						destDir, fileName);
			} else {
				//下载GIF
				String fileUrl = emojis.get(i - 1 - emojis.size()).getMainImage();
				String guid = emojis.get(i - 1 - emojis.size()).getGuid();
                String fileName = StringDecoder.decode("")
						+ emojis.get(i - 1 - emojis.size())
								.getGuid() + StringDecoder.decode("");

				verifyTask = new FileVerifyTask(this.handler, fileUrl,
						destDir, fileName);
				// Only main image jobs carry a follow-up WebGifTask; icon and thumbnail jobs get
				// an empty list.
				tasks.add(new WebGifTask(guid, emojiPackage.getGuid()));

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
