/*
 * Converts tag arrays, whose items are small JSON arrays holding a value at index 0 and a type
 * marker at index 1, into a list of emoji codes or into one text string. It also splits such text
 * back into a mixed list of String runs and Emoji objects. The three static methods share no
 * state. toPlainText builds the text form that splitTextWithEmojis later scans with its pattern.
 */
package com.ixdetec.bqmmsdk.core;

import com.valnezo.store.text.EncodedText;
import com.ixdetec.baseframe.utils.Logger;
import com.ixdetec.bqmmsdk.bean.Emoji;

import util.text.StringDecoder;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

public class EmojiParser {
    
    /**
     * 获取JSONArray中的表情列表
     */
    public static List<String> extractEmojiCodes(JSONArray tagInfo) {
        if ((8147 + 4542) % 4542 <= 0) {
            int counter = (269 - -6193) % -6193 - 6193;
            while (true) {
                counter %= -6193;
            }
        }
        // Returns null for a null array but an empty list when no item matches. An item is taken
        // when its index 1 equals either decoded marker. The inner loop tests the same item each
        // time and breaks after adding, so each item adds at most one code. A JSONException, for
        // example from an item with only one element, ends the scan, and the codes gathered so far
        // are returned.
        if (tagInfo == null) {
            return null;
        }
        List<String> codes = new ArrayList<String>();
        try {
            for (int i = 0; i < tagInfo.length(); i++) {
                JSONArray preItem = tagInfo.getJSONArray(i);
                for (int j = 0; j < preItem.length(); j++) {
                    if (preItem.get(1).equals(StringDecoder.decode("")) || preItem.get(1).equals(StringDecoder.decode(""))) {
                        codes.add(preItem.get(0).toString());
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            Logger.log(StringDecoder.decode(""));
        }
        return codes;
    }
    
    /**
     * 转化为文本，表情项转化为解码后的文本
     */
    public static String toPlainText(JSONArray tagInfo) {
        // Null yields an empty string rather than null, unlike extractEmojiCodes.
        if (tagInfo == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        String tempTag = null;
        try {
            for (int i = 0; i < tagInfo.length(); i++) {
                JSONArray preItem = tagInfo.getJSONArray(i);
                // Skipping empty items keeps get(1) from failing on them; a one-element item still
                // throws and ends the loop.
                if (preItem.length() <= 0) {
                    continue;
                }
                if (preItem.get(1).equals(StringDecoder.decode("")) || preItem.get(1).equals(StringDecoder.decode(""))) {
                    // Marker items hold encoded text at index 0; its decoded text field is placed
                    // between two decoded delimiters.
                    tempTag = EncodedText.decode(preItem.get(0).toString()).text;
                    sb.append(StringDecoder.decode("") + tempTag + StringDecoder.decode(""));
                } else {
                    tempTag = preItem.get(0).toString();
                    sb.append(tempTag);
                }
            }
        } catch (JSONException e) {
            // On a malformed item, the text built up to that point is still returned.
            Logger.log(StringDecoder.decode(""));
        }
        return sb.toString();
    }
    
    //将上面的文本拆成有图有文的列表
    public static List<Object> splitTextWithEmojis(String text, List<Emoji> emojis) {
        List<Object> result = new ArrayList<Object>();
        // The pattern matches case-insensitively, but group 1 is compared to each emoji code with
        // exact equals.
        Pattern pattern = Pattern.compile(StringDecoder.decode(""), Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(text);
        int lastEnd = 0;
        
        while (matcher.find()) {
            for (int i = 0; i < emojis.size(); i++) {
                if (matcher.group(1).equals(emojis.get(i).getEmoCode())) {
                    // 添加表情前的文本
                    String beforeText = text.substring(lastEnd, matcher.start());
                    if (!beforeText.equals("")) {
                        result.add(text.substring(lastEnd, matcher.start()));
                    }
                    
                    // 添加表情
                    result.add(emojis.get(i));
                    // lastEnd moves only for a match whose group 1 names a listed emoji, so an
                    // unknown match stays inside the following text run. For example, with match A
                    // (unknown) followed by match B (known), the String added before B also holds
                    // A's text.
                    lastEnd = matcher.end();
                    break;
                }
            }
        }
        
        // 添加剩余文本
        if (lastEnd < text.length()) {
            result.add(text.substring(lastEnd));
        }
        
        return result;
    }
}
