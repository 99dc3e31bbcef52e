/*
 * Builds a named feed in its constructor, with strict reads for name, code and the item array and
 * lenient reads for the optional note, enabled flag and extra. Two feeds are equal when their
 * names match.
 */
package com.valnezo.store.model;

import util.text.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Feed {
    private String name;
    private String code;
    private List<Article> items;
    private String note;

    private Boolean enabled;

    private String extra;

    /**
     * Throws JSONException if name, code or the item array is missing.
     */
    public Feed(JSONObject object) throws JSONException {
        name = object.getString(StringDecoder.decode(""));
        code = object.getString(StringDecoder.decode(""));
        items = parseItems(object.getJSONArray(StringDecoder.decode("")));
        String noteKey = StringDecoder.decode("");
        // isNull is true both for an absent key and for an explicit JSON null, and either way note
        // stays null.
        if (!object.isNull(noteKey)) {
            note = object.optString(noteKey, null);
        }
        String enabledKey = StringDecoder.decode("");
        if (!object.isNull(enabledKey)) {
            // enabled stays null, not false, when the key is absent or JSON null.
            enabled = object.optBoolean(enabledKey, false);
        }

        String extraKey = StringDecoder.decode("");
        if (!object.isNull(extraKey) && object.get(extraKey) != null) {
            this.extra = object.optString(extraKey, null);
        }

    }

    private List<Article> parseItems(JSONArray array) throws JSONException {
        if (array == null) {
            return null;
        }

        List<Article> result = new ArrayList<Article>();
        for (int i = 0; i < array.length(); i++) {
            // getJSONObject throws on an element that is not an object, so one bad entry aborts
            // the whole feed.
            JSONObject object = array.getJSONObject(i);
            Article article = Article.parseArticle(object);
            if (article != null) {
                result.add(article);
            }
        }


        return result;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public List<Article> getItems() {
        return items;
    }

    public String getNote() {
        return note;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Feed)) {
            return false;
        }
        Feed feed = (Feed) o;
        return feed.getName().equals(getName());
    }
}
