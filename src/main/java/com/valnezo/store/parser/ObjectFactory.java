/*
 * Adapts DefaultJsonConstructor so that a keyed member, or an array slot, that holds a JSON object
 * becomes an Article through Article.parseArticle.
 */
package com.valnezo.store.parser;

import com.valnezo.a.api.DefaultJsonConstructor;
import com.valnezo.store.model.Article;

import org.json.JSONArray;
import org.json.JSONObject;

/** Reads a store package (Article) from a store answer. */
public class ObjectFactory extends DefaultJsonConstructor<Article> {
    @Override
    public Article constructFromObject(JSONObject value, String key) {
        // optJSONObject gives null for a missing key or a non-object value, so such an entry
        // yields a null Article instead of throwing.
        JSONObject object = value.optJSONObject(key);
        return object != null ? Article.parseArticle(object) : null;
    }

    @Override
    public Article constructFromArray(JSONArray value, int index) {
        // Same rule by index: an out-of-range slot or a non-object slot gives null.
        JSONObject object = value.optJSONObject(index);
        return object != null ? Article.parseArticle(object) : null;
    }
}
