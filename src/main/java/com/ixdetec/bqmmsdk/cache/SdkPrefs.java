/*
 * Wraps PreferenceUtils in a lazily created singleton that reads and writes SDK values. Values sit
 * under constant decoded store and key names, or under keys built from a decoded prefix and a
 * caller's key. It stores emoji packages, an expiry timestamp and lists of package ids. The static
 * Context is taken from SdkManager on the first getInstance call, so SdkManager must have its
 * context by then, while several methods fetch the context from SdkManager on each call instead.
 */
package com.ixdetec.bqmmsdk.cache;

import android.content.Context;
import android.text.TextUtils;

import com.ixdetec.baseframe.utils.PreferenceUtils;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.core.SdkManager;

import util.text.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public class SdkPrefs {
	private static SdkPrefs instance;
	private static Context context;

	/**
	 * Being synchronized, concurrent first calls create a single instance; the static context is
	 * set only once, together with it.
	 */
	public static synchronized SdkPrefs getInstance() {
		if (instance == null) {
			instance = new SdkPrefs();
			context = SdkManager.getInstance().getContext();
		}
		return instance;

	}

	/**
	 * The same decoded string serves as both the store name and the key.
	 */
	public int getInt() {
		String $ = StringDecoder.decode("");
		return PreferenceUtils.readInt(context, $, $);
	}

	public void setInt(int i) {
		String $ = StringDecoder.decode("");
		PreferenceUtils.write(context, $, $, i);
	}

	public String getString() {
		return PreferenceUtils.read(context, StringDecoder.decode(""), StringDecoder.decode(""));
	}

	public void remove(String key) {
		PreferenceUtils.clear(context, StringDecoder.decode("") + key);
	}

	/**
	 * key1 picks the store name after the decoded prefix, key2 the entry inside it; remove(key1)
	 * clears every entry of that store.
	 */
	public void put(String key1, String key2, Object object) {
		PreferenceUtils.write(context, StringDecoder.decode("") + key1, key2, object);
	}

	public Object get(String key1, String key2) {
		return PreferenceUtils.readObject(context, StringDecoder.decode("") + key1, key2);
	}

	public void putList(String key1, List<String> list) {
		PreferenceUtils.write(context, StringDecoder.decode("") + key1, list);
	}

	public void putString(String string) {
		PreferenceUtils.write(context, StringDecoder.decode(""), StringDecoder.decode(""), string);
	}

	/**
	 * Returns "" when nothing is saved, whereas getString passes no default.
	 */
	public String getStringOrEmpty() {
		return PreferenceUtils.read(context, StringDecoder.decode(""), StringDecoder.decode(""), "");
	}

	public void clear() {
		PreferenceUtils.clear(context, StringDecoder.decode(""));
	}

	public String getStringWithDefault(String defvalue) {
		return PreferenceUtils.read(context, StringDecoder.decode(""), defvalue);
	}

	public void putStringEntry(String key, String value) {
		PreferenceUtils.write(context, StringDecoder.decode(""), key, value);
	}

	public void putBoolean(boolean isFromOpenKeyboard) {
		PreferenceUtils.write(context, StringDecoder.decode(""), StringDecoder.decode(""), isFromOpenKeyboard);

	}

	/**
	 * 缓存表情包
	 */
	public void putEmojiPackages(List<EmojiPackage> emojis) {
		PreferenceUtils.write(SdkManager.getInstance().getContext(), StringDecoder.decode(""), StringDecoder.decode(""), emojis);
	}

	/**
	 * 获取表情包
	 */
	public List<EmojiPackage> getEmojiPackages() {
		return (List<EmojiPackage>) PreferenceUtils.readObject(SdkManager.getInstance().getContext(), StringDecoder.decode(""),
				StringDecoder.decode(""));
	}

	/**
	 * 缓存过期时间（不短于7天时改为1天）
	 */
	public void putExpireTime(Long expireTime) {
		// A null expireTime leaves the stored value unchanged. The value saved is an absolute
		// time, now plus the duration: 3600000 at 10:00 stores 11:00, and 0 stores the current
		// time.
		if (expireTime != null) {
			long cacheTimeMilis = expireTime;
			if (cacheTimeMilis >= 604800000L) {
				cacheTimeMilis = 86400000L;
			}
			PreferenceUtils.write(SdkManager.getInstance().getContext(), StringDecoder.decode(""), StringDecoder.decode(""),
					cacheTimeMilis + System.currentTimeMillis());
		}
	}

	/**
	 * 获取过期时间，未保存时为当前时间前10秒
	 */
	public Long getExpireTime() {
		// With nothing saved, the returned time is already before the current time.
		return PreferenceUtils.read(SdkManager.getInstance().getContext(), StringDecoder.decode(""), StringDecoder.decode(""),
				System.currentTimeMillis() - 10000);
	}


	/**
	 * 清除缓存
	 */
	public void clearEmojiPackages() {
		PreferenceUtils.clear(SdkManager.getInstance().getContext(), StringDecoder.decode(""));
	}

	/**
	 * 添加字符串到列表
	 */
	public void addToStringList(String packgeId) {
		// getStringList is read twice, so the stored list is loaded again for the assignment; the
		// id is appended with no duplicate check.
		List<String> packageIDs = new ArrayList<String>();
		if (getStringList() != null) {
			packageIDs = getStringList();
		}
		packageIDs.add(packgeId);
		PreferenceUtils.write(SdkManager.getInstance().getContext(), StringDecoder.decode(""), StringDecoder.decode(""), packageIDs);
	}

	/**
	 * 获取列表
	 */
	public List<String> getStringList() {
		// The cast is unchecked: whatever object sits under the key is returned as a List<String>.
		return (List<String>) PreferenceUtils.readObject(SdkManager.getInstance().getContext(), StringDecoder.decode(""),
				StringDecoder.decode(""));
	}

	/**
	 * 获取已经保存的列表
	 */
	public List<String> getSavedStringList() {
		return (List<String>) PreferenceUtils.readObject(SdkManager.getInstance().getContext(), StringDecoder.decode(""),
				StringDecoder.decode(""));
	}

	/**
	 * 保存列表
	 */
	public void putStringList(List<String> guids) {
		PreferenceUtils.write(SdkManager.getInstance().getContext(), StringDecoder.decode(""), StringDecoder.decode(""),
				guids);
	}

	/**
	 * 获取保存的key
	 */
	public String getStoredKey() {
		return PreferenceUtils.read(SdkManager.getInstance().getContext(), StringDecoder.decode(""),
				StringDecoder.decode(""), "");
	}

	/**
	 * 如果key变了，就重置过期时间
	 */
	public Boolean clearIfChanged(String key) {
		// Returns false when no key is stored yet, so a first key never resets the expiry; the new
		// key is not saved here. Once a key is stored, key must be non-null.
		Boolean result = false;
		if (!TextUtils.isEmpty(getStoredKey()) && !key.equals(getStoredKey())) {
			putExpireTime(Long.valueOf(0L));
			result = true;
		}
		return result;
	}
}
