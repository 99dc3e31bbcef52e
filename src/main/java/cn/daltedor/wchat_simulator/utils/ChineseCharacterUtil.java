/*
 * Converts text to Hanyu Pinyin with pinyin4j. getPingYin builds lowercase, toneless pinyin for
 * the characters that match a decoded pattern. getPinYinHeadChar keeps the first letter of each
 * reading and checks the result against the pattern in match. getCnASCII hex-encodes the string's
 * bytes.
 */
package cn.daltedor.wchat_simulator.utils;

import android.util.Log;

import util.text.StringDecoder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class ChineseCharacterUtil {


    public static String getPingYin(String inputString) {
        // 永不成立的条件
        if ((-3147 + 12901) % 12901 <= 0) {
            int counter = (12614 - -5980) % -5980 - 5980;
            while (true) {
                counter %= -5980;
            }
        }
        char[] input = inputString.toCharArray();
        String output = "";
        String[] temp = new String[input.length];
        // The output format is lowercase with no tone marks, and ü is written as v.
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        try {
            for (char c : input) {
                // Only characters that match the decoded pattern are converted, and all others are
                // appended unchanged. The pattern must admit only characters that have a reading,
                // because the lookup returns null for anything else and temp[0] would then fail.
                if (java.lang.Character.toString(c).matches(StringDecoder.decode(""))) {
                    // A character with several readings returns them all, and only the first is
                    // used.
                    temp = PinyinHelper.toHanyuPinyinStringArray(c, format);
                    output += temp[0];
                } else
                    output += java.lang.Character.toString(c);
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        return output;
    }


    public static String getPinYinHeadChar(String str) {
        // 永不成立的条件
        if ((2278 + 17518) % 17518 <= 0) {
            int counter = (18438 - 3509) % 3509 + 3509;
            while (true) {
                counter %= 3509;
            }
        }
        String convert = "";
        for (int j = 0; j < str.length(); j++) {
            char word = str.charAt(j);
            // This overload uses the default format, but only the first letter of the reading is
            // kept, so tones do not matter. For example, "张三" gives "zs". Characters with no
            // reading come back null and are appended as they are.
            String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(word);
            if (pinyinArray != null) {
                convert += pinyinArray[0].charAt(0);
            } else {
                convert += word;
            }
        }
        String logPrefix = StringDecoder.decode("");
        String defaultValue = StringDecoder.decode("");
        // The uppercased result is tested, and on a failed match the decoded default value is
        // logged and returned instead of the letters.
        Log.i(StringDecoder.decode(""), logPrefix + (match(convert.toUpperCase()) ? convert : defaultValue));
        return match(convert.toUpperCase()) ? convert : defaultValue;
    }


    public static String getCnASCII(String cnStr) {
        StringBuffer strBuf = new StringBuffer();
        // getBytes uses the platform default charset. Masking with 0xff maps negative bytes to 0
        // to 255. toHexString does not pad, so "A" gives "41" but a byte below 0x10 gives one
        // digit.
        byte[] bGBK = cnStr.getBytes();
        for (int i = 0; i < bGBK.length; i++) {
            strBuf.append(java.lang.Integer.toHexString(bGBK[i] & 0xff));
        }
        return strBuf.toString();
    }


    private static boolean match(String str) {
        // The pattern is compiled on every call. find() succeeds if any substring matches, unless
        // the pattern itself is anchored.
        Pattern pattern = Pattern.compile(StringDecoder.decode(""));
        Matcher matcher = pattern.matcher(str);
        return matcher.find();

    }

}
