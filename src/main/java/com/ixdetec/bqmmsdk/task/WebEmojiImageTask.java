/*
 * Sets either the thumbnail or the large image path on a web emoji when run; unlike
 * EmojiImageTask, nothing is saved to a store.
 */
package com.ixdetec.bqmmsdk.task;

import android.content.Context;

import com.ixdetec.baseframe.utils.FileUtil;
import com.ixdetec.bqmmsdk.bean.WebEmoji;

public class WebEmojiImageTask implements Runnable {

	private Context context;
	private int imageType;
	private WebEmoji webEmoji;

	public WebEmojiImageTask(Context context, WebEmoji webEmoji, int imageType) {
		this.context = context;
		this.webEmoji = webEmoji;
		this.imageType = imageType;
	}

	private void loadImage() {
		// 1: 缩略图, 2: 大图
		if (imageType == 1) {
			webEmoji.setPathofThumb(FileUtil.getImagePath(context, webEmoji.getPackageId(), webEmoji.getGuid(), 1));
		} else {
			webEmoji.setPathofImage(FileUtil.getImagePath(context, webEmoji.getPackageId(), webEmoji.getGuid(), 2));
		}
	}

	@Override
	public void run() {
		loadImage();
	}

}
