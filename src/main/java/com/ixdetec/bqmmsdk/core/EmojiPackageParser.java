/*
 * Builds an EmojiPackage and its Emoji list from a JSON string produced by StringDecoder, then
 * writes both into the EmojiStore singleton. Each public entry point decodes the text and hands
 * the root object to parsePackage, which passes its emoji array to parseEmojis and each element of
 * that array to parseEmoji; the result then goes to cacheEmojiPackage. Any JSONException raised
 * during parsing abandons the whole package, leaving the caller with a freshly constructed
 * EmojiPackage that is still cached.
 */
package com.ixdetec.bqmmsdk.core;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;

import util.text.StringDecoder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmojiPackageParser {
	
	/**
	 * Starts from an empty EmojiPackage so that a parse failure still returns, and caches, an
	 * object instead of passing the exception on to the caller.
	 */
	public static EmojiPackage loadEmojiPackage() {
		EmojiPackage emojiPackage = new EmojiPackage();		
		String jsonString = StringDecoder.decode("");
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			emojiPackage = parsePackage(jsonObject);
			
		} catch (JSONException ex) {
			ex.printStackTrace();
		}		
		
		cacheEmojiPackage(emojiPackage);
		
		return emojiPackage;
	}
	/**
	 * Follows the same steps as loadEmojiPackage: decode, parse, cache the result and return it,
	 * with the same empty-package fallback on JSONException.
	 */
	public static EmojiPackage fetchEmojiPackage() {
		
		EmojiPackage emojiPackage = new EmojiPackage();		
		String jsonString = StringDecoder.decode("");
		
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			emojiPackage = parsePackage(jsonObject);
			
		} catch (JSONException ex) {
			ex.printStackTrace();
		}		
		
		cacheEmojiPackage(emojiPackage);
		
		return emojiPackage;
	}
	/**
	 * Saves the package first, then each of its emojis in list order; the list is fetched from the
	 * package on every pass, so it must stay unchanged while this runs.
	 */
	private static void cacheEmojiPackage(EmojiPackage emojiPackage) {
		
		EmojiStore emojiStore = EmojiStore.getInstance();
		emojiStore.saveEmojiPackage(emojiPackage);
		for (int i = 0; i < emojiPackage.getEmojis().size(); i++) {
			Emoji emoji = emojiPackage.getEmojis().get(i);
			emojiStore.saveEmoji(emoji);
		}
		
	}
	/**
	 * Each optional field below is copied only when its key is present and not JSON null, since
	 * isNull is true in both cases; a value of the wrong type still makes the typed getter throw
	 * JSONException, which ends the whole parse.
	 */
	private static EmojiPackage parsePackage(JSONObject jsonObject) throws JSONException {
		
		if(null == jsonObject) {
			return null;
		}
		
		EmojiPackage emojiPackage = new EmojiPackage();	
		
		String guidKey = StringDecoder.decode("");
		if (!jsonObject.isNull(guidKey))
			emojiPackage.setGuid(jsonObject
					.getString(guidKey));

		String nameKey = StringDecoder.decode("");
		if (!jsonObject.isNull(nameKey))
			emojiPackage.setName(jsonObject
					.getString(nameKey));

		String bannerKey = StringDecoder.decode("");
		if (!jsonObject.isNull(bannerKey))
			emojiPackage.setBanner(jsonObject
					.getString(bannerKey));

		String introKey = StringDecoder.decode("");
		if (!jsonObject.isNull(introKey)) {
			emojiPackage.setIntro(jsonObject
					.getString(introKey));

		}

		String copyrightKey = StringDecoder.decode("");
		if (!jsonObject.isNull(copyrightKey))
			emojiPackage.setCopyright(jsonObject
					.getString(copyrightKey));

		String authorKey = StringDecoder.decode("");
		if (!jsonObject.isNull(authorKey))
			emojiPackage.setAuthor(jsonObject
					.getString(authorKey));

		String createtimeKey = StringDecoder.decode("");
		// The stored number goes to the Date constructor, so it is read as milliseconds since the
		// epoch; for example 1000 becomes one second after the epoch.
		if (!jsonObject.isNull(createtimeKey))
			emojiPackage
					.setCreatetime(new Date(jsonObject
							.getLong(createtimeKey)));

		String updatetimeKey = StringDecoder.decode("");
		if (!jsonObject.isNull(updatetimeKey))
			emojiPackage
					.setUpdatetime(new Date(jsonObject
							.getLong(updatetimeKey)));

		String orderKey = StringDecoder.decode("");
		if (!jsonObject.isNull(orderKey))
			emojiPackage.setDisplayOrder(jsonObject
					.getInt(orderKey));

		String emojisKey = StringDecoder.decode("");
		// The array is parsed in full by parseEmojis, so one malformed element fails the whole
		// package.
		if (!jsonObject.isNull(emojisKey))

			emojiPackage.setEmojis(parseEmojis(jsonObject
					.getJSONArray(emojisKey)));
		
		String typeKey = StringDecoder.decode("");
		if (!jsonObject.isNull(typeKey))
			emojiPackage.setType(jsonObject
					.getString(typeKey));
		
		String chatIconKey = StringDecoder.decode("");
		if (!jsonObject.isNull(chatIconKey))
			emojiPackage.setChatIcon(jsonObject
					.getString(chatIconKey));
		
		String coverKey = StringDecoder.decode("");
		if (!jsonObject.isNull(coverKey))
			emojiPackage.setCover(jsonObject
					.getString(coverKey));
		
		String promotionKey = StringDecoder.decode("");
		if (!jsonObject.isNull(promotionKey))
			emojiPackage.setPromotion(jsonObject.getInt(promotionKey));
		
		String is_Emoji_Key = StringDecoder.decode("");
		if (!jsonObject.isNull(is_Emoji_Key))
			emojiPackage.setIs_emoji(jsonObject.getBoolean(is_Emoji_Key));
		
		String recommend_pic_Key = StringDecoder.decode("");
		if (!jsonObject.isNull(recommend_pic_Key))
			emojiPackage.setRecommend_pic(jsonObject.getString(recommend_pic_Key));
		
		String md5_Key = StringDecoder.decode("");
		if (!jsonObject.isNull(md5_Key))
			emojiPackage.setMd5(jsonObject.getString(md5_Key));
		
		String preload_Key = StringDecoder.decode("");
		if (!jsonObject.isNull(preload_Key))
			emojiPackage.setPreload(jsonObject.getString(preload_Key));
		
		String restrict_region_Key = StringDecoder.decode("");
		if (!jsonObject.isNull(restrict_region_Key))
			emojiPackage.setRestrict_region(jsonObject.getString(restrict_region_Key));
		
		// These two values come straight from decoded text rather than from the JSON object, so
		// every package parsed here gets the same ones.
		String defaultKey = StringDecoder.decode("");
		emojiPackage.setIsDefaultPackage(defaultKey);
		
		String tab_type = StringDecoder.decode("");
		emojiPackage.setTab_type(tab_type);
		
		return emojiPackage;

	}
	
	/**
	 * Keeps the array order, one Emoji per element; getJSONObject throws if an element is not a
	 * JSON object.
	 */
	private static List<Emoji> parseEmojis(JSONArray just)
			throws JSONException {

		if(null == just){
			return null;
		}
		List<Emoji> emojis = new ArrayList<Emoji>();
		for (int i = 0; i < just.length(); i++) {
			emojis.add(parseEmoji(just.getJSONObject(i)));
		}
		return emojis;

	}

	private static Emoji parseEmoji(JSONObject jsonObject) throws JSONException {
		
		if(null == jsonObject){
			return null;
		}
		Emoji emoji = new Emoji();
		// Unlike the fields below, these four are required: getString throws JSONException when a
		// key is missing, and the text value is trimmed of surrounding whitespace.
		emoji.setGuid(jsonObject.getString(StringDecoder.decode("")));
		emoji.setEmoText(jsonObject.getString(StringDecoder.decode("")).trim());
		emoji.setEmoCode(jsonObject.getString(StringDecoder.decode("")));
		emoji.setThumbail(jsonObject.getString(StringDecoder.decode("")));
		
		String mainImageKey = StringDecoder.decode("");		
		if (!jsonObject.isNull(mainImageKey))
			emoji.setMainImage(jsonObject.getString(mainImageKey));

		String packageIdKey = StringDecoder.decode("");		
		// The package id is set only when the key is present and not JSON null.
		if (!jsonObject.isNull(packageIdKey)&&jsonObject.get(packageIdKey) != null)
			emoji.setPackageId(jsonObject.getString(packageIdKey));
		
		String is_emojiIdKey = StringDecoder.decode("");		
		if (!jsonObject.isNull(is_emojiIdKey))
			emoji.setIsEmoji(jsonObject.getBoolean(is_emojiIdKey));
		
		return emoji;
	}

}
