/*
 * Turns a static table of Unicode code points into the Emoji objects that fill the emoji panel
 * grid. buildEmojiList walks the table in order and gets each entry's text from toEmojiText, which
 * handles both a lone code point and a multi-code-point sequence. setCodePoints replaces the whole
 * table. buildEmojiList reads the static field on every call, so a replacement affects only lists
 * built after it.
 */
package com.ixdetec.bqmmsdk.emojipanel;

import com.ixdetec.bqmmsdk.bean.Emoji;

import java.util.ArrayList;
import java.util.List;

public class EmojiCodePoints {

    // Each entry is either a single code point (Integer) or a code point sequence (int[])
    private static Object[] codePoints = {
            0x1F604, 0x1F601, 0x1F602, 0x1F60C, 0x1F607, 0x1F609, 0x1F60A,
            0x1F603, 0x1F606, 0x1F60D, 0x1F61A, 0x1F618, 0x1F61C, 0x1F61D,
            0x1F60B, 0x1F60E, 0x1F60F, 0x1F636, 0x1F610, 0x1F612, 0x1F633,
            0x1F61E, 0x1F61F, 0x1F621, 0x1F614, 0x1F623, 0x1F616, 0x1F601,
            0x1F62E, 0x1F631, 0x1F628, 0x1F630, 0x1F62F, 0x1F627, 0x1F625,
            0x1F62A, 0x1F613, 0x1F62D, 0x1F623, 0x1F637, 0x1F634, 0x1F480,
            0x1F47D, 0x1F648, 0x1F649, 0x1F64A, 0x1F412, 0x1F44F, 0x1F44D,
            0x1F44E, 0x1F44A, 0x1F44C, 0x1F4AA, 0x1F64F, 0x1F647, 0x1F645,
            0x1F46F, 0x1F485, 0x1F444, 0x1F484, 0x1F440, 0x1F49D, 0x1F4B0,
            0x1F382, 0x1F37B, 0x1F368, 0x2615, 0x1F4A9, 0x1F47B, 0x2764,
            0x1F494, 0x1F48E, 0x1F451, 0x1F4A3, 0x1F4A2, 0x1F4A6, 0x1F4A8,
            0x1F506, 0x1F3B5, 0x1F48A
    };

    public static void setCodePoints(Object[] codePoints) {
        EmojiCodePoints.codePoints = codePoints;
    }

    /**
     * Returns a new list on each call, with one Emoji per table entry in table order. Only the
     * emoji code is set, and an entry that is neither an Integer nor an int[] gets an empty code.
     */
    static List<Emoji> buildEmojiList() {
        List<Emoji> list = new ArrayList<>();
        for (Object codePoint : codePoints) {
            Emoji emoji = new Emoji();
            emoji.setEmoCode(toEmojiText(codePoint));
            list.add(emoji);
        }
        return list;
    }

    private static String toEmojiText(Object codePoint) {
        if (codePoint instanceof Integer) {
            // Character.toChars gives one char for a BMP point such as 0x2615 and a surrogate pair
            // for a supplementary one such as 0x1F604, so the String is one or two chars long.
            char[] t = Character.toChars((Integer) codePoint);
            return new String(t);
        } else if (codePoint instanceof int[]) {
            // A first pass converts each code point and sums their lengths so the output array can
            // be sized exactly. For example, {0x1F44D, 0x2764} gives 2 + 1 = 3 chars.
            char[][] t = new char[((int[]) codePoint).length][];
            int amount = 0;
            for (int i = 0; i < ((int[]) codePoint).length; i++) {
                t[i] = Character.toChars(((int[]) codePoint)[i]);
                amount += t[i].length;
            }
            char[] chars = new char[amount];
            // A second pass copies the pieces back to back in sequence order, and depth is the
            // next write position.
            int depth = 0;
            for (char[] chars1 : t) {
                for (char aChars1 : chars1) {
                    chars[depth] = aChars1;
                    depth++;
                }
            }
            return new String(chars);
        }
        return "";
    }
}
