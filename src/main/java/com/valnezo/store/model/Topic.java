/*
 * Builds a topic in its constructor using only lenient opt reads, so no JSON error escapes. Its
 * tags list is filled with Article objects through Article.parseArticle, and two topics are equal
 * when their titles match.
 */
package com.valnezo.store.model;

import util.text.StringDecoder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Topic {

    private String title;
    private String author;
    private List<Article> tags;
    private String summary;
    private Date createdAt;
    private Date updatedAt;
    private Boolean featured;


    public Topic(JSONObject object) {
        // A null object leaves every field null, including the Boolean featured and both dates.
        if (object == null) {
            return;
        }

        title = object.optString(StringDecoder.decode(""));
        author = object.optString(StringDecoder.decode(""));
        tags = parseTags(object.optJSONArray(StringDecoder.decode("")));
        summary = object.optString(StringDecoder.decode(""));
        // Missing timestamps default to 0, giving the epoch start rather than null.
        createdAt = new Date(object.optLong(StringDecoder.decode(""), 0));
        updatedAt = new Date(object.optLong(StringDecoder.decode(""), 0));
        // featured is false, never null, once a non-null object has been parsed.
        featured = object.optBoolean(StringDecoder.decode(""), false);
    }

    private static List<Article> parseTags(JSONArray array) {
        if (array == null) {
            return null;
        }

        List<Article> result = new ArrayList<Article>();
        for (int i = 0; i < array.length(); i++) {
            // optJSONObject gives null for elements that are not objects, parseArticle returns
            // null for those, and they are dropped, so an array of object, number, object yields
            // two articles.
            JSONObject object = array.optJSONObject(i);
            Article article = Article.parseArticle(object);
            if (article != null) {
                result.add(article);
            }
        }

        return result;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public List<Article> getTags() {
        return tags;
    }

    public String getSummary() {
        return summary;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Topic)) {
            return false;
        }
        Topic topic = (Topic) o;
        // A topic built from a null object has a null title, so calling equals on it throws
        // NullPointerException.
        return topic.getTitle().equals(getTitle());
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public Boolean getFeatured() {
        return featured;
    }
}
