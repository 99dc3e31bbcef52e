/*
 * Moves cached emoji package folders once from the app cache directory to the files directory and
 * rewrites the stored paths to match. migrate runs the move only while the stored preference
 * integer is 0, then sets it to 2, so later calls skip the move. A package is handled only when
 * its first emoji image path lies under the old location. If that folder holds enough files, it is
 * copied, and the thumbnail and image paths of each emoji, plus the package icon path, are
 * rewritten and saved. Otherwise the package and its emojis go to EmojiPackageStore.
 */
package com.ixdetec.bqmmsdk.store.cache;

import android.content.Context;
import android.text.TextUtils;

import com.ixdetec.baseframe.utils.FileUtil;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.cache.SdkPrefs;
import com.ixdetec.bqmmsdk.cache.StorageUtils;
import com.ixdetec.bqmmsdk.imageloader.EmojiPackageStore;
import com.ixdetec.bqmmsdk.core.EmojiStore;

import util.text.StringDecoder;

import java.io.File;
import java.util.List;

public class EmojiCacheMigrator {
	public static void migrate(Context context) {
		if (SdkPrefs.getInstance().getInt() == 0) { 
			migratePackages(context);
		}
		SdkPrefs.getInstance().setInt(2);
	}
	
	private static void migratePackages(Context context) {
		EmojiStore store = EmojiStore.getInstance();
		List<EmojiPackage> items = store.getEmojiPackages();
		if (items != null && items.size() > 0) {
			for (int i = 0; i < items.size(); i++) {
				String cacheDirPath = context.getCacheDir().getPath();
				String oldPath = cacheDirPath + File.separator + StringDecoder.decode("") + File.separator + items.get(i).getGuid();
				String newPath = context.getFilesDir().getPath() + File.separator + StringDecoder.decode("") + File.separator + items.get(i).getGuid();
				List<Emoji> emojis = store.getEmojisByName(items.get(i).getGuid());
				if (emojis != null && emojis.size() > 0 && !TextUtils.isEmpty(emojis.get(0).getPathofImage())
						&& emojis.get(0).getPathofImage().startsWith(oldPath)) {
					// The threshold is twice the emoji count, for example 20 for 10 emojis, as
					// measured by StorageUtils.getSize on the old folder.
					if (hasEnoughFiles(oldPath, emojis.size() * 2)) { 
						FileUtil.copy(new File(oldPath), new File(newPath));
						for (int j = 0; j < emojis.size(); j++) {
							Emoji emoji = emojis.get(j);
							emoji.setPathofThumb(FileUtil.getFilePath(context, items.get(i).getGuid(), emoji.getGuid(), 1));
							emoji.setPathofImage(FileUtil.getFilePath(context, items.get(i).getGuid(), emoji.getGuid(), 2));
							store.saveEmoji(emoji);
						}
						items.get(i).setPathofchatIcon(FileUtil.getFilePath(context, items.get(i).getGuid(), "", 0));
						store.saveEmojiPackage(items.get(i));
					} else {
						saveEmojiPackage(items.get(i), emojis);
					}
				}
			}
		}
	}
	
	private static void saveEmojiPackage(EmojiPackage emojiPackage, List<Emoji> emojis) {
		// Nothing is saved when storage is low, so the package keeps its old paths.
		if (StorageUtils.isStorageLow()) {
			return;
		}
		emojiPackage.setEmojis(emojis);
		if (emojiPackage.getIsDefaultPackage().equals(StringDecoder.decode(""))) {
			EmojiPackageStore.getInstance().savePackage(emojiPackage);

		} else {
			EmojiPackageStore.getInstance().savePackage(emojiPackage);
		}
	}

	private static boolean hasEnoughFiles(String packageName, int emojiSize) {
		return StorageUtils.getSize(new File(packageName)) >= emojiSize;
	}
}
