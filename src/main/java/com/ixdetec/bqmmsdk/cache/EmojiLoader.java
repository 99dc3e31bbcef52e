/*
 * Resolves a list of encoded emoji codes to Emoji beans, preferring locally stored ones. Codes are
 * decoded, deduplicated and looked up in EmojiStore, and a code counts as local only if its first
 * stored emoji has an image file on disk. If every code resolves locally the listener is called
 * synchronously; otherwise the rest go to BatchApi and EmojiCollector merges the results. Either
 * way buildEmojiList yields one entry per original decoded code, in order.
 */
package com.ixdetec.bqmmsdk.cache;

import android.text.TextUtils;

import com.valnezo.store.text.EncodedText;
import com.valnezo.store.callback.BatchApi;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.core.EmojiCallback;
import com.ixdetec.bqmmsdk.core.EmojiResultListener;
import com.ixdetec.bqmmsdk.core.EmojiStore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class EmojiLoader {

    public static void loadEmojis(List<String> codes, EmojiResultListener listener) {
        // An empty list returns without ever calling the listener.
        if (codes.size() == 0) {
            return;
        }
        ArrayList<String> origin = new ArrayList<>(codes.size());
        for (String code : codes) {
            origin.add(EncodedText.decode(code).text);
        }
        EmojiStore store = EmojiStore.getInstance();
        // The HashSet drops duplicates, so ["a","b","a"] needs only two lookups; origin keeps the
        // duplicates and their order for building the result.
        List<String> arrayList = new ArrayList<>(new HashSet<>(origin));
        List<String> done = new ArrayList<>();
        List<Emoji> emojis = new ArrayList<>();
        int i;
        for (i = 0; i < arrayList.size(); i++) {
            String code = arrayList.get(i);
            List<Emoji> packageEmojis = store.getEmojisByPackage(code);
            if (packageEmojis == null || packageEmojis.size() <= 0) {
                done.add(code);
            } else {
                String iconPath = packageEmojis.get(0).getPathofImage();
                // A stored entry whose image path is empty or whose file is gone is fetched again,
                // like an unknown code.
                if (TextUtils.isEmpty(iconPath) || !new File(iconPath).exists()) {
                    done.add(code);
                } else {
                    emojis.add(packageEmojis.get(0));
                }
            }
        }
        // Comparing the counts works because each unique code lands in exactly one of emojis or
        // done.
        if (emojis.size() == arrayList.size()) {
            listener.onSuccess(buildEmojiList(origin, emojis));
            return;
        }
        fetchEmojis(done, new EmojiCollector(emojis, listener, origin));
    }

    /**
     * Each code is matched against emoCode by linear search, so the cost is codes times emojis.
     * The first match wins, and duplicate codes reuse the same Emoji. A code with no match gets a
     * placeholder Emoji carrying only the code, so the result size always equals codes.size().
     */
    static List<Emoji> buildEmojiList(List<String> codes, List<Emoji> emojis) {
        List<Emoji> result = new ArrayList<>();
        for (String code : codes) {
            boolean found = false;
            for (Emoji emoji : emojis) {
                if (TextUtils.equals(emoji.getEmoCode(), code)) {
                    result.add(emoji);
                    found = true;
                    break;
                }
            }
            if (!found) {
                Emoji emoji = new Emoji();
                emoji.setEmoCode(code);
                result.add(emoji);
            }
        }
        return result;
    }

    private static void fetchEmojis(List<String> codes, EmojiCallback callback) {
        // StoreCallback converts the response and saves it before the given callback gets results.
        new BatchApi().fetchByIds(codes, new StoreCallback(callback));
    }
}
