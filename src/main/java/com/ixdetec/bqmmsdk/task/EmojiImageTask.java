/*
 * Fills in either the thumbnail or the large image path of an emoji and saves the emoji to
 * EmojiStore when run.
 */
package com.ixdetec.bqmmsdk.task;

import android.content.Context;

import com.ixdetec.baseframe.utils.FileUtil;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.core.EmojiStore;

public class EmojiImageTask implements Runnable {

	private Context context;
	private int imageType;
	private Emoji emoji;

	public EmojiImageTask(Context context, Emoji emoji, int imageType) {
		this.context = context;
		this.emoji = emoji;
		this.imageType = imageType;
	}

	private void loadImage() {
		// 1: 缩略图, 2: 大图
		if (imageType == 1) {
			emoji.setPathofThumb(FileUtil.getImagePath(context, emoji.getPackageId(), emoji.getGuid(), 1));
		} else {
			emoji.setPathofImage(FileUtil.getImagePath(context, emoji.getPackageId(), emoji.getGuid(), 2));
		}
		EmojiStore.getInstance().saveEmoji(emoji);
	}

	@Override
	public void run() {
		loadImage();
	}

}
