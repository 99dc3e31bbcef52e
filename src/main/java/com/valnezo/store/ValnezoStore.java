/*
 * Public static entry point of the store. It passes calls on to StoreCore, ValnezoSdkCore and
 * SdkManager. initConfig has to run first, since signing and the repository depend on what it
 * stores. Both setKeyboard and setEditText are needed before the keyboard is refreshed. destroy
 * and the four collection calls are only queued to the StoreCore worker thread, so they return
 * before the work is done.
 */
package com.valnezo.store;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.valnezo.sdk.ValnezoSdkCore;
import com.valnezo.sdk.constant.DTGender;
import com.valnezo.sdk.visible.DTOutcomeListener;
import com.valnezo.sdk.visible.config.DTGifKeyboardConfigProvider;
import com.valnezo.sdk.widget.DTImageView;
import com.valnezo.store.data.StoreRepository;
import com.valnezo.store.visible.callback.CollectionExistsCallback;
import com.valnezo.store.visible.config.DTStoreCollectionManagerConfigProvider;
import com.valnezo.store.visible.messaging.DTStoreSendMessageListener;
import com.valnezo.store.visible.ui.DTStoreUnicodeEmojiDrawableProvider;
import com.valnezo.store.visible.ui.DTStoreUnicodeEmojiTabIconProvider;
import com.valnezo.store.widget.DTStoreEditView;
import com.valnezo.store.widget.DTStoreKeyboard;
import com.ixdetec.bqmmsdk.core.SdkManager;
import com.ixdetec.bqmmsdk.emojipanel.EmojiCodePoints;

import com.valnezo.a.api.SignedRequest;
import com.valnezo.store.model.Token;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import org.json.JSONObject;

public class ValnezoStore {
	public static final String VERSION = "3.1.3";

	/* 统计上传令牌：没有令牌，上传时不带这一项 */
	public static Token getToken() {
		return null;
	}

	/* 统计上传签名：路径 + 密钥 + 排好序的 "k=v" 的摘要（大写十六进制） */
	public static String sign(String path, HashMap<String, String> params) {
		try {
			return SignedRequest.signParams(path, ValnezoSdkCore.appKey, params);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return "";
		}
	}

	/* 支持入口静态配置 */
	public static void initConfig(Context appContext, String appId, String apiKey) {
		StoreCore.init(appContext, appId, apiKey);
	}

	/* 支持入口用户设置 */
	public static void setUserInfo(String resourceId, String version, DTGender gender, String name, String platform, String userId, JSONObject extras) {
		// The session is set up before warmUpSdk, so the warm-up runs with this user's details.
		ValnezoSdkCore.initSession(resourceId, version, gender, name, platform, userId, extras);
		StoreCore.warmUpSdk();
	}

	/* 支持加载 */
	public static void load() {
		StoreCore.warmUpSdk();
	}

	/* 支持释放 */
	public static void destroy() {
		// The reset is only queued: tasks posted earlier still run against the old store, and this
		// call returns before the reset happens.
		StoreCore.requestReset();
	}

	/* 支持入口设置发送消息监听 */
	public static void setSendMessageListener(DTStoreSendMessageListener listener) {
		StoreCore.setSendMessageListener(listener);
	}

	/* 支持入口显示图片 */
	public static void loadImageInto(DTImageView imageView, String url, String packageId, int maxWidth, int roundSize) {
		// The last argument to loadImage is always null from this entry point.
		ValnezoSdkCore.loadImage(url, packageId, imageView, maxWidth, roundSize, null);
	}

	/* 支持显示弹窗，并让输入框失去焦点 */
	public static void showValnezoPopup(Activity context) {
		ValnezoSdkCore.showValnezoPopup(context);
		DTStoreEditView editView = SdkManager.getInstance().getEditView();
		// getEditView gives null when setEditText has not been called, and in that case only the
		// popup is shown.
		if (editView != null)
			editView.clearFocus();
	}

	/* 支持显示搜索列表 */
	public static void setupSearchPopupAboveView(View attached, DTStoreEditView editView) {
		ValnezoSdkCore.showPopup(attached, editView);
	}

	/* 支持配置键盘 */
	public static void setKeyboard(DTStoreKeyboard keyboard) {
		StoreCore.bindKeyboard(keyboard);
	}

	/* 支持配置输入框 */
	public static void setEditText(DTStoreEditView editText) {
		StoreCore.bindEditView(editText);
	}

	/* 支持配置 unicode Emoji DrawableProvider */
	public static void setUnicodeEmojiDrawableProvider(DTStoreUnicodeEmojiDrawableProvider provider) {
		// The app's provider is wrapped in UnicodeEmojiDrawableAdapter and handed to SdkManager's
		// setEmojiDownloader.
		SdkManager.getInstance().setEmojiDownloader(new UnicodeEmojiDrawableAdapter(provider));
	}

	/* 支持配置 Unicode Emoji 组合 */
	public static void setUnicodeEmojiSet(Object[] unicodeEmojiSet) {
		EmojiCodePoints.setCodePoints(unicodeEmojiSet);
	}

	/* 支持配置 unicode Emoji TabIcon */
	public static void setUnicodeEmojiTabIconProvider(DTStoreUnicodeEmojiTabIconProvider provider) {
		// The tab icon provider is wrapped in UnicodeEmojiTabIconAdapter and handed to
		// SdkManager's setGifLoader.
		SdkManager.getInstance().setGifLoader(new UnicodeEmojiTabIconAdapter(provider));
	}

	/* 支持配置 GIF键盘 */
	public static void setGifKeyboardConfigProvider(DTGifKeyboardConfigProvider provider) {
		StoreCore.setGifKeyboardConfigProvider(provider);
	}

	/* 支持配置 自定义收藏 */
	public static void setCollectionManagerConfigProvider(DTStoreCollectionManagerConfigProvider provider) {
		StoreCore.setCollectionManagerConfigProvider(provider);
	}

	/* 支持判断表情包是否在收藏中 */
	public static void collectionHasSticker(String packageId, CollectionExistsCallback callback) {
		// The check runs later on the StoreCore worker thread, so the answer comes through the
		// callback rather than as a return value.
		StoreCore.queueCollectionExists(StoreRepository.CollectionType.STICKER, packageId, callback);
	}

	/* 支持收藏表情包 */
	public static void collectSticker(String packageId, DTOutcomeListener listener) {
		// Queued behind any earlier store tasks, so a collectionHasSticker check queued before it
		// sees the state before this sticker is added.
		StoreCore.queueCollect(StoreRepository.CollectionType.STICKER, packageId, listener);
	}

	/* 支持判断 Gif 是否在收藏中 */
	public static void collectionHasGif(String gifId, CollectionExistsCallback callback) {
		// Same queued check as for stickers, with the GIF collection type.
		StoreCore.queueCollectionExists(StoreRepository.CollectionType.GIF, gifId, callback);
	}

	/* 支持收藏 Gif */
	public static void collectGif(String gifId, DTOutcomeListener listener) {
		// Same queued collect as for stickers, with the GIF collection type.
		StoreCore.queueCollect(StoreRepository.CollectionType.GIF, gifId, listener);
	}

}
