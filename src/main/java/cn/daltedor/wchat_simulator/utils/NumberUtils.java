/*
 * Formats numbers as text, checks strings against regular expressions, and builds random strings
 * such as contact-style identifiers, names and amounts. Each helper compiles its pattern or format
 * from a decoded string on every call, and no state is shared. The random helpers chain:
 * rand_fullemail either joins a random number, a decoded separator and a listed entry, or falls
 * back to rand_mobile, which joins a decoded prefix, an entry chosen by randomString and an
 * eight-digit number from randomRangeString.
 */
package cn.daltedor.wchat_simulator.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import util.text.StringDecoder;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Random;
import java.util.regex.Pattern;

public class NumberUtils
{

    /**
     * DecimalFormat.format(Object) accepts only Number values and throws IllegalArgumentException
     * for anything else.
     */
    public static String getTow(final Object o)
    {
        final DecimalFormat df = new DecimalFormat(StringDecoder.decode(""));
        return df.format(o);
    }

    public static String getTow2(final double d)
    {
        // new BigDecimal(double) keeps the exact binary value, so half-up rounding acts on that
        // value: 2.5 gives "2.50", but 1.005 is stored just below 1.005 and gives "1.00".
        final BigDecimal value = new BigDecimal(d);
        return (value.setScale(2, BigDecimal.ROUND_HALF_UP) + "");
    }


    public static String getTowFloat(final float o)
    {
        final DecimalFormat df = new DecimalFormat(StringDecoder.decode(""));
        return df.format(o);

    }


    public static boolean isInteger(final String str)
    {
        final Pattern pattern = Pattern.compile(StringDecoder.decode(""));
        return pattern.matcher(str).matches();
    }

    /**
     * Reports a mismatch only through a short Toast and returns nothing, so callers cannot branch
     * on the result.
     */
    public static void isNumber(final Context mContext, final String str)
    {
        final Pattern pattern = Pattern.compile(StringDecoder.decode(""));
        if (!pattern.matcher(str).matches())
        {
            Toast.makeText(mContext, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
        }

    }

    public static boolean isAllNumber(final String str)
    {
        // Null or empty input returns false before matching, whereas isInteger has no such guard
        // and a null argument fails in the matcher.
        if (TextUtils.isEmpty(str))
        {
            return false;
        }
        final Pattern pattern = Pattern.compile(StringDecoder.decode(""));
        return pattern.matcher(str).matches();
    }


    public static String getAdd(final int position)
    {
        // Positions up to 99 are returned as digits, for example 99 gives "99", while 100 and
        // above give the decoded text instead.
        if (position > 99)
        {
            return StringDecoder.decode("");
        } else
        {
            return position + "";
        }

    }

    // get rand number email
    public static String rand_fullemail()
    {
        // nextInt(2) yields 0 or 1, so about half the calls take the number-based branch and the
        // rest return a mobile-style string.
        if (new Random().nextInt(2) == 1)
        {
            String rand_email = "" + randomRangeString(10000, 999999999);
            final String[] email = {StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")};
            final int mrand = new Random().nextInt(email.length - 1);
            rand_email += StringDecoder.decode("") + email[mrand];
            return rand_email;
        } else
        {
            return rand_mobile();
        }
    }


    public static String rand_mobile()
    {
        final String thirdPart = randomString(StringDecoder.decode(""));
        final int lastPart = randomRangeString(10000000, 99999999);
        final String TEL = StringDecoder.decode("") + thirdPart + lastPart;
        return TEL;
    }


    //string rang  random number
    public static int randomRangeString(final int begin, final int end)
    {
        // The remainder maps nextInt(end) into begin..end: for 10000000 and 99999999, a draw of
        // 95000000 gives 95000000 % 90000000 = 5000000, plus begin = 15000000.
        return new Random().nextInt(end) % (end - begin + 1) + begin;
    }


    // picks one of the separated entries at random
    public static String randomString(final String str)
    {
        if (!TextUtils.isEmpty(str))
        {
            // Input without the decoded separator, and null or empty input, is returned unchanged.
            if (str.contains(StringDecoder.decode("")))
            {
                final String Temp[] = str.split(StringDecoder.decode(""));
                if (Temp.length > 1)
                {
                    return Temp[new Random().nextInt(Temp.length - 1)];
                } else
                {
                    return str;
                }
            }
        }
        return str;
    }

    public static String rand_realName()
    {
        return randomString(StringDecoder.decode(""));
    }

    public static String rand_AmountOfMoney()
    {
        // nextInt(9999) % 9000 + 1000 keeps the result between 1000 and 9999, so it always has
        // four digits.
        return randomRangeString(1000, 9999) + "";
    }


}
