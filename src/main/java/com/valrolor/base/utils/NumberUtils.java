/*
 * Static helpers that format numbers, test strings against decoded patterns, make random sample
 * values (emails, phone numbers, names, amounts) and split a money total into random shares. The
 * random text helpers build on randomRangeString and randomString. splitRedPackets passes the
 * money still left to randomRedPacket once per person, and both use isRight to keep the per-person
 * average between MINMONEY and MAXMONEY. No mutable state is shared; only the three float
 * constants.
 */
package com.valrolor.base.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import util.text.StringDecoder;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberUtils {

    public static String getTow(Object a) {
        // The pattern is decoded and compiled on every call; format accepts any Number, and other
        // objects make it throw IllegalArgumentException.
        DecimalFormat df = new DecimalFormat(StringDecoder.decode(""));
        return df.format(a);
    }


    /**
     * 取出两位小数
     */
    public static String getTow2(double a) {
        // new BigDecimal(double) keeps the exact binary value, so 2.675 is really 2.67499… and
        // rounds to 2.67.
        BigDecimal b = new BigDecimal(a);
        // String concatenation uses BigDecimal.toString, which keeps the scale, so 3 becomes
        // "3.00".
        return b.setScale(2, BigDecimal.ROUND_HALF_UP) + "";
    }

    //判断整数（int）
    public static boolean isInteger(String input) {
        // matches() needs the whole input to fit the pattern; a null input throws
        // NullPointerException here.
        Matcher mer = Pattern.compile(StringDecoder.decode("")).matcher(input);
        return mer.matches();
    }

    public static void isNumber(Context context, String input) {
        Matcher m = Pattern.compile(StringDecoder.decode("")).matcher(input);
        // Only the failing case has an effect, a short toast with a decoded message; the caller
        // gets no result either way.
        if (!m.matches()) {
            Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            return;
        }
    }

    //判断是否全为数字
    public static boolean isAllNumber(String input) {
        // Null and empty input return false before any pattern is compiled.
        if (TextUtils.isEmpty(input)) {
            return false;
        }
        Matcher mer = Pattern.compile(StringDecoder.decode("")).matcher(input);
        if (mer.matches()) {
            return true;
        } else {
            return false;
        }
    }


    public static String getAdd(int count) {
        // Counts above 99 become one decoded fixed string; 7 becomes "7".
        if (count > 99) {
            return StringDecoder.decode("");
        } else {
            return count + "";
        }
    }


    /**
     * 随机生成邮箱或手机号码
     */
    public static String rand_fullemail() {
        // nextInt(2) yields 0 or 1, so an email and a mobile number are about equally likely.
        if (new Random().nextInt(2) == 1) {
            String email_number = "";
            //随机生成从10000到999999999的邮箱号码
            email_number += randomRangeString(10000, 999999999);
            String[] email_suffix = {StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode("")};
            // The number is joined by a decoded separator to one of the fourteen suffixes, picked
            // uniformly.
            email_number += StringDecoder.decode("") + email_suffix[new Random().nextInt(email_suffix.length)];
            return email_number;
        } else {
            return rand_mobile();
        }
    }

    /**
     * 生成随机手机号码
     */
    public static String rand_mobile() {
        String first = StringDecoder.decode("") + randomString(StringDecoder.decode(""));

        // randomRangeString(10000000, 99999999) always yields eight digits.
        String second = "" + randomRangeString(10000000, 99999999);
        return first + second;
    }


    /**
     * 随机生成start到offset之间的整数
     */
    public static int randomRangeString(int start, int offset) {
        // nextInt(offset) gives 0..offset-1, which is reduced modulo the span and shifted by
        // start; for (1000, 9999) that is 0..9998 % 9000 + 1000, so 1000..9999. offset must be
        // positive or nextInt throws.
        return new Random().nextInt(offset) % (offset - start + 1) + start;
    }


    /**
     * 从按分隔符拼接的字符串中随机取一项
     */
    public static String randomString(String str) {
        // contains() checks the separator literally, but split() treats it as a regular
        // expression; null, empty or unsplittable input is returned unchanged.
        if (!TextUtils.isEmpty(str)) {
            String separator = StringDecoder.decode("");
            if (str.contains(separator)) {
                String[] strings = str.split(separator);
                if (strings.length > 1) {
                    return strings[new Random().nextInt(strings.length)];
                }
            }
        }
        return str;
    }


    //随机姓名
    public static String rand_realName() {
        String x = "";
        x += randomString(StringDecoder.decode(""));
        return x;
    }

    //随机金额
    public static String rand_AmountOfMoney() {
        return randomRangeString(1000, 9999) + "";
    }

    /**
     * isRight keeps the per-person average between MINMONEY and MAXMONEY, and TIMES caps each
     * share at 2.1 times the starting average.
     */
    private static final float MINMONEY = 1e-15f;
    private static final float MAXMONEY = 2E24f;
    private static final float TIMES = 2.1f;

    /**
     * 系数法分配
     */
    public static List<Float> splitRedPackets(float money, int people) {
        // Returns null rather than an empty list; 0 people with positive money averages to
        // Infinity and is rejected.
        if (!NumberUtils.isRight(money, people)) {
            return null;
        }
        float min = MINMONEY;
        List<Float> result = new ArrayList<>();
        int peopleCount = people;
        float totalMoney = money;
        // For 10 among 4 people the cap is 2.1 * 10 / 4 = 5.25.
        float moneyMax = TIMES * totalMoney / peopleCount;
        if (moneyMax > MAXMONEY) {
            moneyMax = MAXMONEY;
        }

        // money shrinks by each share, so the last person gets the rounded rest and the shares add
        // up to the total within cent rounding.
        while (peopleCount > 0) {
            float a = randomRedPacket(money, min, moneyMax, peopleCount);
            result.add(a);
            money -= a;
            peopleCount--;
        }
        return result;
    }


    /**
     * 随机分配
     */
    private static float randomRedPacket(float money, float min, float max, int people) {
        if (people == 1) {
            // The last person takes everything left, rounded to cents: 3.456 becomes 3.46.
            return (float) (Math.round(money * 100)) / 100;
        }

        if (min == max) {
            return min;
        }
        // The draw may not exceed the money still left.
        float max2min = max > money ? money : max;
        float one = (float) Math.random() * (max2min - min) + min;
        // A draw of 3.14159 is kept as 3.14.
        float rtn = (float) Math.round(one * 100) / 100;
        float leftMoney = money - rtn;
        if (NumberUtils.isRight(leftMoney, people - 1)) {
            return rtn;
        } else {
            float avg = leftMoney / (people - 1);
            // If the rest is too thin per person, the draw is retried with rtn as the new upper
            // bound; if too large, with rtn as the lower bound, until a draw fits or min equals
            // max.
            if (avg < MINMONEY) {
                return randomRedPacket(money, min, rtn, people);
            } else if (avg > MAXMONEY) {
                return randomRedPacket(money, rtn, max, people);
            } else {
                return rtn;
            }
        }
    }

    //判断是否有足够的钱
    private static boolean isRight(float totalMoney, int peopleCount) {
        //如果人均金额小于MINMONEY，或者人均金额大于MAXMONEY
        double avg = totalMoney / peopleCount;
        // The division is done in float and then widened; averages exactly at either limit pass.
        if (avg < MINMONEY) {
            return false;
        }
        double Max = MAXMONEY;
        if (avg > Max) {
            return false;
        }
        return true;
    }

}
