/*
 * Static helpers that check and mask user input. Each check compiles a pattern from
 * StringDecoder.decode on every call and applies it either as a whole-string match or as a search
 * for any matching part. Bank card checking recomputes a Luhn check digit. The identity number
 * check runs length, digit, birth date, area code and weighted checksum tests in turn and returns
 * false at the first one that fails. The masking helpers keep only the ends of card and phone
 * numbers, getImages gathers prefixed image addresses from post content, and no state is kept
 * between calls.
 */
package cn.daltedor.wchat_simulator.utils;

import util.text.StringDecoder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JudgeUtils {
    /**
     * 是否为电话号码正则
     *
     * @param mobiles
     * @return boolean
     */
    public static Boolean isMobile(String mobiles) {
        // A null input returns false before any matching; the other pattern checks in this class
        // have no such guard and throw NullPointerException from Pattern.matcher on null.
        if (mobiles == null) return false;
        Pattern p = Pattern.compile(StringDecoder.decode(""));
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * 是否为验证码正则
     *
     * @param verify_code
     * @return boolean
     */
    public static Boolean isCode(String verify_code) {
        Pattern p = Pattern.compile(StringDecoder.decode(""));
        // matches() needs the whole code to fit the pattern, so a valid code with extra characters
        // around it is rejected.
        Matcher m = p.matcher(verify_code);
        return m.matches();
    }

    /**
     * 是否为电子邮箱
     *
     * @param mail
     * @return boolean
     */
    public static Boolean isMail(String mail) {
        Pattern p = Pattern.compile(StringDecoder.decode(""));
        Matcher m = p.matcher(mail);
        return m.matches();
    }

    /**
     * 包含特殊字符
     *
     * @param s
     * @return
     */
    private static Boolean IsContainSpecialCharacter(String s) {
        Pattern p = Pattern.compile(StringDecoder.decode(""));
        Matcher m = p.matcher(s);
        // find() succeeds if any part of s matches, unlike the whole-string matches() used by the
        // format checks.
        return m.find();
    }

    /**
     * 是否包含中文
     *
     * @param s
     * @return
     */
    public static boolean isChineseChar(String s) {
        boolean temp = false;
        Pattern p = Pattern.compile(StringDecoder.decode(""));
        Matcher m = p.matcher(s);
        // Searches with find(), so one matching character anywhere in s is enough to return true.
        if (m.find()) {
            temp = true;
        }
        return temp;
    }

    /**
     * 截取：空串返回默认文字，末尾为指定字符时去掉该字符
     */
    public static String jiequ(String content) {
        // A null content throws NullPointerException here; an empty string returns the decoded
        // default text instead of itself.
        if (content.equals("")) {
            return StringDecoder.decode("");
        } else if (content.substring(content.length() - 1, content.length()).equals(StringDecoder.decode(""))) {
            // Only one trailing match is removed, so two in a row leave one behind.
            content = content.substring(0, content.length() - 1);
        }
        return content;
    }


    /**
     * 银行卡校验
     * 1.从卡号最后一位数字开始，偶数位乘以2（偶数位，即从右向左数的 2、4、6 等位数）；
     * 2.将步骤1的积的个位与十位之和相加，再加上奇数位数字（这里的奇、偶数位是从右向左数的奇、偶位数）；
     * 3.如果应缴费卡号总位数为偶数，则奇数位乘以2（奇数位，即从左向右数的 1、3、5 等位数）；如果应缴费卡号总位数为奇数，则偶数位乘以2（偶数位，即从左向右数的 2、4、6 等位数）；
     * 4.将步骤3的积的个位与十位之和相加，再加上偶数位数字（这里的奇、偶数位是从左向右数的奇、偶位数）；
     * 5.将步骤2与步骤4所得的和相加，然后被10 整除，末位得0 则校验通过；否则校验不通过。
     *
     * @param bankCard
     * @return
     */
    public static boolean checkBankCard(String bankCard) {
        // The length limits count the check digit, so 14 to 18 digits go on to the check-digit
        // calculation.
        if (bankCard.length() < 15 || bankCard.length() > 19) {
            return false;
        } else {
            // The last character is the given check digit, and the expected one is computed from
            // every character before it.
            char bit = getBankCardCheckCode(bankCard.substring(0, bankCard.length() - 1));
            // 'N' marks input that getBankCardCheckCode rejected before the digit loop, so such
            // cards fail here.
            if (bit == 'N') {
                return false;
            }
            return bankCard.charAt(bankCard.length() - 1) == bit;
        }

    }

    /**
     * 从不含校验位的银行卡号末尾加上校验位
     *
     * @return
     */
    private static char getBankCardCheckCode(String nonCheckCodeBankCard) {
        // Null, blank, or failing the decoded pattern returns the 'N' marker rather than a digit.
        if (nonCheckCodeBankCard == null || nonCheckCodeBankCard.trim().length() == 0
                || !nonCheckCodeBankCard.matches(StringDecoder.decode(""))) {
            //如果传的不是数据返回N
            return 'N';
        }
        char[] chs = nonCheckCodeBankCard.trim().toCharArray();
        int luhnSum = 0;
        // Luhn sum from the right: j counts positions from the rightmost digit, and even j values
        // are doubled with their two digits added. For "7992739871", the digits from the right
        // give 2,7,7,9,6,7,4,9,9,7, which sum to 67.
        for (int i = chs.length - 1, j = 0; i >= 0; i--, j++) {
            int k = chs[i] - '0';
            if (j % 2 == 0) {
                k *= 2;
                k = k / 10 + k % 10;
            }
            luhnSum += k;
        }
        // The check digit is what brings the sum up to a multiple of ten: for 67 it is 10 - 7 = 3,
        // giving '3', and a sum already divisible by ten gives '0'.
        return (luhnSum % 10 == 0) ? '0' : (char) ((10 - luhnSum % 10) + '0');
    }


    /**
     * 隐藏银行卡号
     *
     * @param bankCardNum
     * @return
     */
    public static String hideCardNo(String bankCardNum) {
        // An empty string comes back unchanged, and null throws NullPointerException.
        if (bankCardNum.equals("")) {
            return bankCardNum;
        } else if (bankCardNum.length() > 10) {
            String banks = StringDecoder.decode("");
            // Only the last four characters survive; the rest are replaced by banks, a decoded
            // middle part and banks again. Inputs of 10 characters or fewer are returned unmasked.
            bankCardNum = banks + StringDecoder.decode("") + banks + bankCardNum.substring((bankCardNum.length()) - 4);
        }
        return bankCardNum;
    }

    /**
     * 隐藏号码
     *
     * @param phoneNum
     * @return
     */
    public static String hidePhoneNo(String phoneNum) {
        if (phoneNum.equals("")) {
            return phoneNum;
        } else {
            if (phoneNum.length() > 7) {
                // Keeps the first three and last four characters. For 11 characters the middle
                // four are replaced; for 8 only the fourth character is dropped, and 7 or fewer
                // stay unmasked.
                phoneNum = phoneNum.substring(0, 3) + StringDecoder.decode("") + phoneNum.substring(phoneNum.length() - 4);
            }
        }
        return phoneNum;
    }

    /**
     * 判断是否是汉字
     */
    public static boolean isChinese(char c) {
        String s = String.valueOf(c);
        // The char is wrapped as a string so the whole-string match tests exactly one character.
        return Pattern.matches(StringDecoder.decode(""), s);
    }

    /**
     * 检测车牌号
     *
     * @param carno
     * @return
     */
    public static boolean checkPlateNumberFormat(String carno) {
        // Whole-string match of the plate text; a null carno throws NullPointerException.
        return Pattern.matches(StringDecoder.decode(""), carno);
    }

    /**
     * 效验身份证合法性
     *
     * @param IDStr
     * @return
     * @throws ParseException
     */
    public static boolean IDCardValidate(String IDStr) throws ParseException {
        // 校验码
        String[] ValCodeArr = {StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};
        // 加权因子
        String[] Certificate = {StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), "", "", "", ""};
        // Ai holds the 17 leading characters, and the expected check character is later appended
        // to it.
        String Ai = "";

        // ================ 号码的长度 18位 ================
        if (IDStr.length() != 18) {
            // Any length other than 18 is rejected before the other checks run.
            return false;
        }

        // =======================(end)========================
        // ================ 数字 除最后以为都为数字 ================
        if (IDStr.length() == 18) {
            // The 18th character is left out because it is checked separately at the end.
            Ai = IDStr.substring(0, 17);
        }
        if (isNumeric(Ai) == false) {
            // Ai must pass the full-match test in isNumeric.
            return false;
        }

        // =======================(end)========================
        // ================ 出生年月是否有效 ================
        String strYear = Ai.substring(6, 10);// 年份
        String strMonth = Ai.substring(10, 12);// 月份
        String strDay = Ai.substring(12, 14);// 日期
        String separator = StringDecoder.decode("");
        // The birth date is characters 6–9 (year), 10–11 (month) and 12–13 (day), joined with the
        // decoded separator. For example, "19900101" in those places gives year 1990, month 01 and
        // day 01.
        if (isDate(strYear + separator + strMonth + separator + strDay) == false) {
            return false;
        }
        GregorianCalendar gc = new GregorianCalendar();
        // The same joined date string is parsed with this format so it can be compared against the
        // current time.
        SimpleDateFormat s = new SimpleDateFormat(StringDecoder.decode(""));
        try {
            // Rejects a birth year more than 150 years before the current year, and a birth date
            // later than now.
            if ((gc.get(GregorianCalendar.YEAR) - Integer.parseInt(strYear)) > 150 || (gc.getTime().getTime() - s.parse(strYear + separator + strMonth + separator + strDay).getTime()) < 0) {
                return false;
            }
        } catch (NumberFormatException e) {
            // Parse failures are only printed, and checking then goes on to the month and day
            // range tests.
            e.printStackTrace();
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        if (Integer.parseInt(strMonth) > 12 || Integer.parseInt(strMonth) == 0) {
            return false;
        }
        // Month and day are range-checked separately, so day 31 passes here for any month.
        if (Integer.parseInt(strDay) > 31 || Integer.parseInt(strDay) == 0) {
            return false;
        }
        // =====================(end)=====================
        // ================ 地区码时候有效 ================
        Hashtable h = GetAreaCode();
        // The first two characters must be a key in the area table; the stored values are never
        // read.
        if (h.get(Ai.substring(0, 2)) == null) {
            return false;
        }
        // ==============================================
        // ================ 判断最后一位的值 ================
        int TotalmulAiWi = 0;
        for (int i = 0; i < 17; i++) {
            // Weighted sum: each of the 17 digits is multiplied by the weight at the same index in
            // Certificate.
            TotalmulAiWi = TotalmulAiWi + Integer.parseInt(String.valueOf(Ai.charAt(i))) * Integer.parseInt(Certificate[i]);
        }
        // A remainder of 0–10 picks one of the 11 entries in ValCodeArr, which is the expected
        // final character.
        int modValue = TotalmulAiWi % 11;
        String strVerifyCode = ValCodeArr[modValue];
        Ai = Ai + strVerifyCode;
        if (IDStr.length() == 18) {
            // The rebuilt 18-character string must equal the input exactly, including the case of
            // the check character.
            if (Ai.equals(IDStr) == false) {
                return false;
            }
        } else {
            return true;
        }
        // =====================(end)=====================
        return true;
    }

    /**
     * 功能：设置地区编码
     *
     * @return Hashtable 对象
     */
    private static Hashtable GetAreaCode() {
        // A new table is built on every call, so each identity check fills it again.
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
     * 功能：判断字符串是否为数字
     *
     * @param str
     * @return
     */
    private static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile(StringDecoder.decode(""));
        Matcher isNum = pattern.matcher(str);
        // matches() requires every character of str to fit the pattern, not just a part of it.
        if (isNum.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 功能：判断字符串是否为日期格式
     *
     * @param strDate
     * @return
     */
    private static boolean isDate(String strDate) {
        Pattern pattern = Pattern.compile(StringDecoder.decode(""));
        Matcher m = pattern.matcher(strDate);
        // Whole-string match only checks the shape of the joined date, so IDCardValidate still
        // checks the date and ranges afterwards.
        if (m.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 帖子中截取图片
     *
     * @param content
     * @return
     */
    public static List<String> getImages(String content) {
        // Null or empty content gives an empty list, never null.
        List<String> list = new ArrayList<String>();
        if (content != null && !content.equals("")) {
            Pattern p_img = Pattern.compile(StringDecoder.decode(""));
            //找出匹配出来的所有图片地址
            Matcher m_img = p_img.matcher(content);
            // Each match's first capture group is examined. Only captures that start with the
            // decoded prefix are added, with another decoded string in front; the rest are
            // skipped, and the list keeps their order in the content.
            while (m_img.find()) {
                //获取出符合匹配的图片地址
                String str_img = m_img.group(1);
                //此时还没有完整图片地址，需要在此基础上拼接起来
                if (str_img.startsWith(StringDecoder.decode(""))) {
                    list.add(StringDecoder.decode("") + m_img.group(1));
                }
            }
        }
        return list;
    }
}
