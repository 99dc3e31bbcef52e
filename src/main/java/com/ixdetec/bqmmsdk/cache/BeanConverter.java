/*
 * Maps store model objects field by field onto the SDK's bean types. An Article becomes an
 * EmojiPackage, a Channel an Emoji, a Topic an AdBannerInfoBean and a Feed a PackageCategoryBean.
 * Nested lists reuse the single-item converters: a Feed's items and a Topic's tags go through
 * toEmojiPackageList, and each package's comments go through toEmojiList. All methods are static
 * and keep no state, and the Context is only passed down to build the local path of downloaded
 * packages.
 */
package com.ixdetec.bqmmsdk.cache;

import android.content.Context;

import com.ixdetec.baseframe.utils.FileUtil;
import com.ixdetec.bqmmsdk.bean.AdBannerInfoBean;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.bean.PackageCategoryBean;

import com.valnezo.store.model.Article;
import com.valnezo.store.model.Channel;
import com.valnezo.store.model.Feed;
import com.valnezo.store.model.Topic;

import util.text.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public class BeanConverter {

	/**
	 * Fields are copied across under different names, for example the article title becomes the
	 * package name and its likes the display order. The local chat-icon path is set only when
	 * downloaded is true, otherwise the bean keeps its default.
	 */
	public static EmojiPackage toEmojiPackage(Context c, Article article, boolean downloaded) {
		EmojiPackage emojiPackage = new EmojiPackage();
		emojiPackage.setBanner(article.getSubtitle());
		emojiPackage.setChatIcon(article.getCategory());
		if (downloaded) {
			emojiPackage.setPathofchatIcon(FileUtil.getFilePath(c, article.getKey(), "", 0));
		}
		emojiPackage.setCopyright(article.getLink());
		emojiPackage.setCover(article.getSource());
		emojiPackage.setCreatetime(article.getPublishedAt());
		emojiPackage.setDisplayOrder(article.getLikes());
		emojiPackage.setGuid(article.getKey());
		emojiPackage.setIntro(article.getCover());
		emojiPackage.setName(article.getTitle());
		emojiPackage.setType(article.getBody());
		emojiPackage.setUpdatetime(article.getUpdatedAt());
		emojiPackage.setIshaddown(downloaded);
		// The default-package flag is a constant decoded string, the same for every package
		// whatever the article holds.
		emojiPackage.setIsDefaultPackage(StringDecoder.decode(""));
		emojiPackage.setPromotion(article.getViewCount());
		emojiPackage.setIs_emoji(article.isPinned());
		emojiPackage.setRecommend_pic(article.getLanguage());
		emojiPackage.setPreload(article.getShareUrl());
		emojiPackage.setEmojis(toEmojiList(article.getComments()));
		return emojiPackage;
	}

    public static Emoji toEmoji(Channel channel) {
        Emoji emoji = new Emoji();
        emoji.setGuid(channel.getName());
        emoji.setEmoCode(channel.getDescription());
        // trim() throws on a null slug, so every channel must carry one.
        emoji.setEmoText(channel.getSlug().trim());
        emoji.setMainImage(channel.getIconUrl());
        emoji.setThumbail(channel.getHomeUrl());
        // The package id is assigned only for non-null badges, otherwise the bean keeps its
        // default.
        if (channel.getBadges() != null) {
            emoji.setPackageId(channel.getBadges());
        }
        emoji.setIsEmoji(channel.isEnabled());
        return emoji;
    }

	/**
	 * A null input gives null, not an empty list, so callers must null-check; an empty input gives
	 * an empty list, and order is kept.
	 */
	public static List<Emoji> toEmojiList(List<Channel> channels) {
		if (channels != null) {
			List<Emoji> emojis = new ArrayList<>();
			int i = 0;
            while (i < channels.size()) {
				emojis.add(toEmoji(channels.get(i)));
                i++;
            }
			return emojis;
		}
		return null;
	}

	/**
	 * Every article is treated as downloaded, so each resulting package gets a local chat-icon
	 * path.
	 */
	public static List<EmojiPackage> toEmojiPackageList(Context c, List<Article> articles) {
		return toEmojiPackageListWithFlag(c, articles, Boolean.valueOf(true));
	}

	/**
	 * downloaded is unboxed, so a null flag throws; null articles give null.
	 */
	public static List<EmojiPackage> toEmojiPackageListWithFlag(Context c, List<Article> articles, Boolean downloaded) {
		if (articles != null) {
			List<EmojiPackage> packages = new ArrayList<>();
			for (int i = 0; i < articles.size(); i++) {
				packages.add(toEmojiPackage(c, articles.get(i), downloaded.booleanValue()));
			}
			return packages;
		}
		return null;
	}

    public static AdBannerInfoBean toAdBannerInfo(Context c, Topic topic) {
        AdBannerInfoBean banner = new AdBannerInfoBean();
        banner.setGuid(topic.getTitle());
        banner.setBannerName(topic.getAuthor());
        banner.setCodeField(topic.getSummary());
        banner.setCreatetime(topic.getCreatedAt());
        banner.setUpdatetime(topic.getUpdatedAt());
        banner.setActive(topic.getFeatured());
        // Tags go through toEmojiPackageList, so all packages inside a banner are marked as
        // downloaded.
        banner.setEmojiPackages(toEmojiPackageList(c, topic.getTags()));
        return banner;
    }

	public static PackageCategoryBean toPackageCategory(Context c, Feed feed) {
		PackageCategoryBean category = new PackageCategoryBean();
		category.setGuid(feed.getName());
		category.setCategoryName(feed.getCode());
		category.setCodeField(feed.getNote());
		category.setActive(feed.getEnabled());
		category.setEmojiPackages(toEmojiPackageList(c, feed.getItems()));
		return category;
	}

	/**
	 * There is no null check here, unlike the other list converters: feeds must be non-null.
	 */
	public static List<PackageCategoryBean> toPackageCategoryList(Context c, List<Feed> feeds) {
		List<PackageCategoryBean> list = new ArrayList<>();
		int i = 0;
        while (i < feeds.size()) {
			list.add(toPackageCategory(c, feeds.get(i)));
            i++;
		}
		return list;
	}
}
