/*
 * Holds one article read from a JSON object, filled only by the static parseArticle factory and
 * then exposed through getters. The parser copies plain string fields, an optional nested author
 * object, two epoch-millisecond timestamps, counters, a list of comment entries built by
 * Channel.parseChannel and a tag list built by Tag.parseTagsFrom. Missing keys fall back to the
 * org.json defaults rather than failing.
 */
package com.valnezo.store.model;

import util.text.StringDecoder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Article {
    private String key;

    private String title;
    private String subtitle;
    private String cover;
    private String link;

    private String authorName;
    private String authorAvatar;
    private String authorBio;
    private String authorTitle;
    private Date publishedAt;
    private Date updatedAt;

    private Integer likes;

    private List<Channel> comments;
    private List<Tag> tags;

    private String body;

    private String category;
    private String source;

    private boolean pinned;
    private int viewCount;

    private String language;

    private String sourceUrl;
    private String shareUrl;

    private String extra;


    /**
     * Returns null for a null object; otherwise missing or mistyped fields never throw, since
     * every read uses an opt method: absent strings become empty strings, absent numbers 0 and
     * absent booleans false.
     */
    public static Article parseArticle(JSONObject object) {
        if (object == null) {
            return null;
        }

        Article article = new Article();

        String keyKey = StringDecoder.decode("");
        article.key = object.optString(keyKey);
        String titleKey = StringDecoder.decode("");
        article.title = object.optString(titleKey);
        article.subtitle = object.optString(StringDecoder.decode(""));
        article.cover = object.optString(StringDecoder.decode(""));
        article.link = object.optString(StringDecoder.decode(""));

        // The nested object reuses the first two keys of the outer object
        JSONObject authorObject = object.optJSONObject(StringDecoder.decode(""));
        // Without an author object all four author fields stay null, unlike the top-level strings,
        // which default to empty.
        if (authorObject != null) {
            article.authorName = authorObject.optString(keyKey);
            article.authorAvatar = authorObject.optString(titleKey);
            article.authorBio = authorObject.optString(StringDecoder.decode(""));
            article.authorTitle = authorObject.optString(StringDecoder.decode(""));
        }

        // A missing timestamp gives optLong's 0, so the Date is the epoch start rather than null;
        // a value of 1000, for example, yields one second past the epoch.
        article.publishedAt = new Date(object.optLong(StringDecoder.decode("")));
        article.updatedAt = new Date(object.optLong(StringDecoder.decode("")));

        // optInt yields 0 when the key is absent, so likes, though an Integer, is never null after
        // parsing.
        article.likes = object.optInt(StringDecoder.decode(""));

        JSONArray jsonArray = object.optJSONArray(StringDecoder.decode(""));
        // comments stays null when the array is missing, but is an empty list when the array
        // exists and is empty.
        if (jsonArray != null) {
            int length = jsonArray.length();
            // Capacity is the raw array length, but elements that are not objects are skipped, so
            // three elements with one string among them give two comments.
            article.comments = new ArrayList<Channel>(length);

            for (int i = 0; i < length; i++) {
                JSONObject comment = jsonArray.optJSONObject(i);
                if (comment != null) {
                    article.comments.add(Channel.parseChannel(comment));
                }
            }
        }


        // tags is null when the array is absent, following Tag.parseTagsFrom.
        article.tags = Tag.parseTagsFrom(object, StringDecoder.decode(""));

        article.body = object.optString(StringDecoder.decode(""));
        article.category = object.optString(StringDecoder.decode(""));
        article.source = object.optString(StringDecoder.decode(""));

        article.pinned = object.optBoolean(StringDecoder.decode(""));
        article.viewCount = object.optInt(StringDecoder.decode(""));

        article.language = object.optString(StringDecoder.decode(""));
        article.sourceUrl = object.optString(StringDecoder.decode(""));

        article.shareUrl = object.optString(StringDecoder.decode(""));

        article.extra = object.optString(StringDecoder.decode(""));

        return article;
    }

    public int getViewCount() {
        return viewCount;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getCover() {
        return cover;
    }

    public String getLink() {
        return link;
    }

    public Date getPublishedAt() {
        return publishedAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public Integer getLikes() {
        return likes;
    }

    public List<Channel> getComments() {
        return comments;
    }

    public String getBody() {
        return body;
    }

    public String getCategory() {
        return category;
    }

    public String getSource() {
        return source;
    }

    public String getLanguage() {
        return language;
    }

    public boolean isPinned() {
        return pinned;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
