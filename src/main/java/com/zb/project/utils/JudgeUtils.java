/*
 * Static input checks and masking helpers with no shared state. Most checks build a regular
 * expression from a decoded string on every call, then test the input against it. checkBankCard
 * adds a Luhn check digit computed by getBankCardCheckCode. IDCardValidate runs a chain of
 * early-return tests (length, digits, birth date, area table, weighted checksum) and stops at the
 * first failure. getImages collects regex groups from a markup string.
 */
package com.zb.project.utils;

import util.text.StringDecoder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JudgeUtils {

    /**
     * Returns false for null. Otherwise the whole string must match, because matches() is used
     * rather than find().
     */
    public static Boolean isMobile(String mobiles) {
        if (mobiles == null) {
            return false;
        }
        Pattern p = Pattern.compile(
                StringDecoder.decode(""));

        Matcher m = p.matcher(mobiles);

        return m.matches();

    }


    /**
     * Unlike isMobile, there is no null guard, so codes must be non-null.
     */
    public static Boolean isCode(String codes) {

        Pattern p = Pattern.compile(
                StringDecoder.decode(""));

        Matcher m = p.matcher(codes);

        return m.matches();

    }

    public static Boolean isMail(String str) {
        Pattern p = Pattern.compile(
                StringDecoder.decode(""));

        Matcher m = p.matcher(str);

        return m.matches();

    }

    /**
     * find() makes this true when any substring matches, not only the whole string.
     */
    private static Boolean IsContainSpecialCharacter(String str) {
        Pattern p = Pattern.compile(
                StringDecoder.decode(""));
        Matcher m = p.matcher(str);

        return m.find();
    }


    public static boolean isChineseChar(String str) {
        Pattern p = Pattern.compile(
                StringDecoder.decode(""));
        Matcher m = p.matcher(str);

        return m.find();
    }

    /**
     * If the input's last single character equals dian, that one character is dropped, so at most
     * one trailing character is removed. An empty input is replaced by a decoded default. A null
     * input throws.
     */
    public static String jiequ(String gouMai) {
        String dian = StringDecoder.decode("");
        if (!gouMai.equals("")) {
            String a = gouMai.substring(gouMai.length() - 1, gouMai.length());
            if (a.equals(dian)) {
                gouMai = gouMai.substring(0, gouMai.length() - 1);
            }
        } else {
            gouMai = StringDecoder.decode("");
        }
        return gouMai;
    }

    /**
     * Only lengths 15 to 19 inclusive are accepted. The last character is compared with the Luhn
     * digit computed from everything before it. Example: for 4111111111111111 the body's sum is
     * 29, so the expected digit is 1 and the card passes.
     */
    public static boolean checkBankCard(String bankCard) {
        if (bankCard.length() < 15 || bankCard.length() > 19) {
            return false;
        }
        char bit = getBankCardCheckCode(bankCard.substring(0, bankCard.length() - 1));
        // 'N' is the sentinel for a body that is blank or fails the pattern.
        if (bit == 'N') {
            return false;
        }
        return bankCard.charAt(bankCard.length() - 1) == bit;
    }

    /**
     * Walks the digits from the right. Positions 0, 2, 4 and so on (counted from the right) are
     * doubled, because the check digit will later sit to their right.
     */
    private static char getBankCardCheckCode(String nonCheckCodeCardId) {
        if (nonCheckCodeCardId == null || nonCheckCodeCardId.trim().length() == 0
                || !nonCheckCodeCardId.matches(StringDecoder.decode("")))
            return 'N';
        //如果传的不是数据返回N
        char[] chs = nonCheckCodeCardId.trim().toCharArray();
        int luhmSum = 0;
        for (int i = chs.length - 1, j = 0; i >= 0; i--, j++) {
            int k = chs[i] - '0';
            if (j % 2 == 0) {
                k *= 2;
                // Adds the two digits of a doubled value, for example 7 doubled is 14, which
                // becomes 1 + 4 = 5.
                k = k / 10 + k % 10;
            }
            luhmSum += k;
        }
        // Returns the digit that brings the total up to a multiple of 10. A sum of 29 gives 10 - 9
        // = 1, and a sum of 30 gives '0'.
        return (luhmSum % 10 == 0) ? '0' : (char) ((10 - luhmSum % 10) + '0');
    }




    /**
     * An empty string is returned as is, and a string of 10 or fewer characters is left unchanged.
     * A longer string keeps only its last four characters, with three decoded pieces in front of
     * them.
     */
    public static String hideCardNo(String idCard){
        if(idCard.equals(""))
        {
            return idCard;
        }
        if(idCard.length()>10){
            idCard= StringDecoder.decode("")+StringDecoder.decode("")+StringDecoder.decode("")+
                    idCard.substring(idCard.length()-4);
        }
        return idCard;
    }

    /**
     * A string longer than 7 characters keeps its first 3 and last 4 characters, with a decoded
     * piece in between. An 11-digit number therefore has its middle 4 digits replaced.
     */
    public static String hidePhoneNo(String phoneNo){
        if(phoneNo.equals(""))
        {
            return phoneNo;
        }
        if(phoneNo.length()>7){
            phoneNo= phoneNo.substring(0,3)+StringDecoder.decode("")+
                    phoneNo.substring(phoneNo.length()-4);
        }
        return phoneNo;
    }




    /**
     * The pattern is tested against a one-character string as a whole.
     */
    public static boolean isChinese(char c) {
        String mystring = String.valueOf(c);
        return Pattern.matches(StringDecoder.decode(""), mystring);
    }

    public static boolean checkPlateNumberFormat(String carNumber) {
        return Pattern.matches(StringDecoder.decode(""), carNumber);
    }

    /**
     * The first 17 characters must be digits, while the 18th is checked only through the final
     * equality test.
     */
    public static boolean IDCardValidate(String IDStr) throws ParseException {
        // ================ 号码的结构 ================
        // 公民身份号码是特征组合码，由17位数字本体码和1位校验码组成。

        String[] ValCodeArr = {StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode("")};
        String[] Wi = {StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), "", "", "", ""};

        String Ai = "";

        // ================ 长度 18位 ================
        if (IDStr.length() != 18) {
            return false;
        }

        // ================ 数字 除最后以为都为数字 ================
        if (IDStr.length() == 18) {
            // This condition always holds here because of the length check above.
            Ai = IDStr.substring(0, 17);
        }
        if (isNumeric(Ai) == false) {
            return false;
        }

        // ================ 出生年月是否有效 ================
        String strYear = Ai.substring(6, 10);// 年份
        String strMonth = Ai.substring(10, 12);// 月份
        String strDay = Ai.substring(12, 14);// 日期
        if (isDate(strYear + StringDecoder.decode("") + strMonth + StringDecoder.decode("") + strDay) == false) {
            return false;
        }
        GregorianCalendar gc = new GregorianCalendar();
        SimpleDateFormat s = new SimpleDateFormat(StringDecoder.decode(""));
        try {
            // Rejects a birth year more than 150 years before the current year, or a birth date
            // later than now. If parsing fails, the exception is only printed and validation
            // continues.
            if ((gc.get(Calendar.YEAR) - Integer.parseInt(strYear)) > 150
                    || (gc.getTime().getTime() - s.parse(
                    strYear + StringDecoder.decode("") + strMonth + StringDecoder.decode("") + strDay).getTime()) < 0) {
                return false;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // These range checks run separately from isDate: month must be 1 to 12 and day 1 to 31.
        if (Integer.parseInt(strMonth) > 12 || Integer.parseInt(strMonth) == 0) {
            return false;
        }
        if (Integer.parseInt(strDay) > 31 || Integer.parseInt(strDay) == 0) {
            return false;
        }

        // ================ 地区码时候有效 ================
        Hashtable h = GetAreaCode();
        // Only the presence of the first two digits as a key matters. The mapped value is never
        // read.
        if (h.get(Ai.substring(0, 2)) == null) {
            return false;
        }

        // ================ 判断最后一位的值 ================
        int TotalmulAiWi = 0;
        // Each of the 17 body digits is multiplied by the weight at the same index, and the
        // products are summed.
        for (int i = 0; i < 17; i++) {
            TotalmulAiWi = TotalmulAiWi
                    + Integer.parseInt(String.valueOf(Ai.charAt(i)))
                    * Integer.parseInt(Wi[i]);
        }
        // The remainder falls in 0 to 10, and it indexes the 11 entries of ValCodeArr.
        int modValue = TotalmulAiWi % 11;
        String strVerifyCode = ValCodeArr[modValue];
        Ai = Ai + strVerifyCode;

        if (IDStr.length() == 18) {
            // The rebuilt 18-character string must equal the input exactly, so letter case of the
            // check character matters.
            if (Ai.equals(IDStr) == false) {
                return false;
            }
        } else {
            return true;
        }
        return true;
    }

    /**
     * Builds a new table with 35 put calls on every validation call. A repeated key would
     * overwrite the earlier entry.
     */
    private static Hashtable GetAreaCode() {
        Hashtable hashtable = new Hashtable();
        hashtable.put(StringDecoder.decode(""), StringDecoder.decode(""));
        hashtable.put(StringDecoder.decode(""), StringDecoder.decode(""));
        hashtable.put(StringDecoder.decode(""), StringDecoder.decode(""));
        hashtable.put(StringDecoder.decode(""), StringDecoder.decode(""));
        hashtable.put(StringDecoder.decode(""), StringDecoder.decode(""));
        hashtable.put(StringDecoder.decode(""), StringDecoder.decode(""));
        hashtable.put(StringDecoder.decode(""), StringDecoder.decode(""));
        hashtable.put(StringDecoder.decode(""), StringDecoder.decode(""));
        hashtable.put(StringDecoder.decode(""), StringDecoder.decode(""));
        hashtable.put(StringDecoder.decode(""), StringDecoder.decode(""));
        hashtable.put(StringDecoder.decode(""), StringDecoder.decode(""));
        hashtable.put(StringDecoder.decode(""), StringDecoder.decode(""));
        hashtable.put(StringDecoder.decode(""), StringDecoder.decode(""));
        hashtable.put(StringDecoder.decode(""), StringDecoder.decode(""));
        hashtable.put(StringDecoder.decode(""), StringDecoder.decode(""));
        hashtable.put(StringDecoder.decode(""), StringDecoder.decode(""));
        hashtable.put(StringDecoder.decode(""), StringDecoder.decode(""));
        hashtable.put(StringDecoder.decode(""), StringDecoder.decode(""));
        hashtable.put(StringDecoder.decode(""), StringDecoder.decode(""));
        hashtable.put(StringDecoder.decode(""), StringDecoder.decode(""));
        hashtable.put(StringDecoder.decode(""), StringDecoder.decode(""));
        hashtable.put(StringDecoder.decode(""), StringDecoder.decode(""));
        hashtable.put(StringDecoder.decode(""), StringDecoder.decode(""));
        hashtable.put(StringDecoder.decode(""), StringDecoder.decode(""));
        hashtable.put(StringDecoder.decode(""), StringDecoder.decode(""));
        hashtable.put(StringDecoder.decode(""), StringDecoder.decode(""));
        hashtable.put(StringDecoder.decode(""), StringDecoder.decode(""));
        hashtable.put(StringDecoder.decode(""), StringDecoder.decode(""));
        hashtable.put(StringDecoder.decode(""), StringDecoder.decode(""));
        hashtable.put(StringDecoder.decode(""), StringDecoder.decode(""));
        hashtable.put(StringDecoder.decode(""), StringDecoder.decode(""));
        hashtable.put(StringDecoder.decode(""), StringDecoder.decode(""));
        hashtable.put(StringDecoder.decode(""), StringDecoder.decode(""));
        hashtable.put(StringDecoder.decode(""), StringDecoder.decode(""));
        hashtable.put(StringDecoder.decode(""), StringDecoder.decode(""));
        return hashtable;
    }

    /**
     * The whole string must match, because matches() is used.
     */
    private static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile(StringDecoder.decode(""));
        if (pattern.matcher(str).matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Receives the year, month and day joined by the decoded separators, and tests the whole
     * string.
     */
    private static boolean isDate(String strDate) {
        Pattern pattern = Pattern
                .compile(StringDecoder.decode(""));
        if (pattern.matcher(strDate).matches()) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * A null or empty input returns an empty list. The pattern must define at least one capturing
     * group, since group(1) is read on each match.
     */
    public static List<String> getImages(String htmlCode) {
        List<String> imageSrcList = new ArrayList<String>();
        if(htmlCode!=null&&!htmlCode.equals("")){
            Pattern p = Pattern.compile(StringDecoder.decode(""));
            Matcher m = p.matcher(htmlCode);
            while (m.find()) {
                // A match is kept only if its group starts with the decoded prefix. The kept value
                // gets a decoded string in front, and results stay in the order found.
                if(m.group(1).startsWith(StringDecoder.decode("")))
                    imageSrcList.add(StringDecoder.decode("") + m.group(1));
            }
        }
        return imageSrcList;
    }
}
