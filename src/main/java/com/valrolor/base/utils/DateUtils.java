/*
 * Turns dates and millisecond timestamps into display strings for chat, conversation-list and feed
 * screens, and computes boundary instants for days, weeks, months, quarters and years. Most
 * formatting methods follow one path: take the date's epoch milliseconds, place it in a calendar
 * window built from the device clock (today, yesterday, two to six days back, this year), often
 * split further by hour of day, pick a pattern through StringDecoder.decode, and format the
 * original date with a new SimpleDateFormat in Locale.CHINA. The window helpers rebuild their
 * ranges from Calendar.getInstance() on every call, so results depend on the current time and the
 * default time zone and nothing is cached. A few methods parse strings into dates or timestamps,
 * and a few format durations.
 */
package com.valrolor.base.utils;

import android.content.Context;
import android.util.Log;

import util.text.StringDecoder;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateUtils {

    private static final long INTERVAL_IN_MILLISECONDS = 30 * 1000L;
    /**
     * Durations in milliseconds, each built from the one above it: ONE_HOUR is 3,600,000, ONE_DAY
     * is 86,400,000 and ONE_WEEK is 604,800,000. The long literal in ONE_MINUTE keeps every
     * product in long arithmetic. getFirendsCircleTime compares elapsed time against multiples of
     * ONE_MINUTE and ONE_DAY.
     */
    private static final long ONE_MINUTE = 60 * 1000L;
    private static final long ONE_HOUR = 60 * ONE_MINUTE;
    private static final long ONE_DAY = 24 * ONE_HOUR;
    private static final long ONE_WEEK = 7 * ONE_DAY;

    private static final String ONE_SECOND_AGO = "";
    private static final String ONE_MINUTE_AGO = "";
    private static final String ONE_HOUR_AGO = "";
    private static final String ONE_DAY_AGO = "";
    private static final String ONE_MONTH_AGO = "";
    private static final String ONE_YEAR_AGO = "";

    /**
     * 根据不同时间段，显示不同时间
     */
    public static String getTimestampString24(Date date){
        // Picks one of three patterns. One is for dates inside today's window, one for yesterday's
        // window, and one for every other date, whether earlier or in the future. The chosen
        // pattern then formats the original date. A null date throws NullPointerException at
        // getTime().
        String timestamp = null;

        long milliseconds = date.getTime();

        if(isSameDay(milliseconds)){//今天
            timestamp= StringDecoder.decode("");
        }else if(isYesterday(milliseconds)){//昨天
            timestamp=StringDecoder.decode("");
        }else {
            timestamp=StringDecoder.decode("");
        }
        // A fresh SimpleDateFormat is built on every call. Instances of that class are not
        // thread-safe, so a local one is never shared between threads. Locale.CHINA sets the
        // language of any month, weekday or am/pm text the pattern asks for.
        final SimpleDateFormat mDateFormat = new SimpleDateFormat(timestamp, Locale.CHINA);
        return mDateFormat.format(date);
    }

    public static String getTimestampString24_22(Date date){
        // Same as getTimestampString24, except the fallback is split in two: dates whose year
        // differs from the current year get one pattern, and dates in the current year get
        // another.
        String timestamp = null;

        long milliseconds = date.getTime();

        if(isSameDay(milliseconds)){//今天
            timestamp= StringDecoder.decode("");
        }else if(isYesterday(milliseconds)){//昨天
            timestamp=StringDecoder.decode("");
        }else if(!isSameYear(milliseconds)){//不是今年
            timestamp=StringDecoder.decode("");
        }else {
            timestamp=StringDecoder.decode("");
        }
        final SimpleDateFormat mDateFormat = new SimpleDateFormat(timestamp, Locale.CHINA);
        return mDateFormat.format(date);
    }

    /**
     * 根据不同时间段，显示不同时间
     *
     */
    public static String getTimestampString24_2(Date date) {
        // Same three-way split as getTimestampString24_22, but the year is read from a Calendar
        // set to the date rather than through isSameYear. Both ways use the default time zone.
        String timestamp = null;

        Calendar calendar= Calendar.getInstance();

        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);

        long milliseconds = date.getTime();

        if (isSameDay(milliseconds)) {//今天
            timestamp = StringDecoder.decode("");
        } else if (isYesterday(milliseconds)) {//昨天
            timestamp = StringDecoder.decode("");
        } else {
            // A new Calendar supplies the current year, so the test is "same calendar year as
            // now". For example, a date three days ago that falls in the previous year takes the
            // other-year pattern.
            if (year == Calendar.getInstance().get(Calendar.YEAR)) {//今年
                timestamp = StringDecoder.decode("");
            } else {
                timestamp = StringDecoder.decode("");
            }
        }
        final SimpleDateFormat mDateFormat = new SimpleDateFormat(timestamp, Locale.CHINA);
        return mDateFormat.format(date);
    }

    /**
     * 按当天、昨天和更早选择日期格式，当天和昨天再按小时分段
     */
    public static String getTimestampString(Date date) {
        // For today and yesterday, the hour of day (HOUR_OF_DAY, 0 to 23) selects one of four
        // patterns. The four ranges are 18-23, 0-6, 12-17 and, in the final else, 7-11. Any other
        // date, past or future, gets a single pattern with no hour split.
        String timestamp = null;
        long milliseconds = date.getTime();
        if (isSameDay(milliseconds))        // 获取到的时间是当前，分段
        {
            Calendar calendar = GregorianCalendar.getInstance();
            calendar.setTime(date);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);

            // Order matters. Hour 18 takes the first branch, hour 6 the second and hour 12 the
            // third. Hour 9 fails all three tests and lands in the last branch. Because hour > 17
            // is tested first, every later branch only ever sees hours up to 17.
            if (hour > 17) {
                timestamp = StringDecoder.decode("");
            } else if (hour >= 0 && hour <= 6)// 早上
            {
                timestamp = StringDecoder.decode("");
            } else if (hour > 11 && hour <= 17) {
                timestamp = StringDecoder.decode("");
            } else {
                timestamp = StringDecoder.decode("");
            }
        } else if (isYesterday(milliseconds))    // 获取到的时间是1天前
        {
            // Yesterday uses the same four hour ranges, each with its own pattern, so today and
            // yesterday can differ in wording and layout.
            Calendar calendar = GregorianCalendar.getInstance();
            calendar.setTime(date);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);

            if (hour > 17) {
                timestamp = StringDecoder.decode("");
            } else if (hour >= 0 && hour <= 6)// 早上
            {
                timestamp = StringDecoder.decode("");
            } else if (hour > 11 && hour <= 17) {
                timestamp = StringDecoder.decode("");
            } else {
                timestamp = StringDecoder.decode("");
            }
        } else {
            // Every date outside today and yesterday, including future dates, shares this single
            // pattern.
            timestamp = StringDecoder.decode("");
        }

        final SimpleDateFormat mDateFormat = new SimpleDateFormat(timestamp, Locale.CHINA);
        return mDateFormat.format(date);
    }


    /**
     * 根据不同时间段，显示不同时间
     */
    public static String getTimestampString2(Date date) {
        // Applies the four-range hour split to all three day classes: today, yesterday, and every
        // other date. Unlike getTimestampString, no date escapes the hour-dependent choice.
        String timestamp = null;

        long milliseconds = date.getTime();
        if (isSameDay(milliseconds))// 获取到的时间是当前，分段
        {
            Calendar calendar = GregorianCalendar.getInstance();
            calendar.setTime(date);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);

            if (hour > 17) {
                timestamp = StringDecoder.decode("");
            } else if (hour >= 0 && hour <= 6) { // 早上
                timestamp = StringDecoder.decode("");
            } else if (hour > 11 && hour <= 17) {
                timestamp = StringDecoder.decode("");
            } else {
                timestamp = StringDecoder.decode("");
            }
        } else if (isYesterday(milliseconds))// 获取到的时间是1天前
        {
            Calendar calendar = GregorianCalendar.getInstance();
            calendar.setTime(date);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);

            if (hour > 17) {
                timestamp = StringDecoder.decode("");
            } else if (hour >= 0 && hour <= 6) { // 早上
                timestamp = StringDecoder.decode("");
            } else if (hour > 11 && hour <= 17) {
                timestamp = StringDecoder.decode("");
            } else {
                timestamp = StringDecoder.decode("");
            }
        } else {
            // For dates outside today and yesterday the hour is read in the default time zone,
            // like the other branches, so one date keeps the same range whatever its day class.
            Calendar calendar = GregorianCalendar.getInstance();
            calendar.setTime(date);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);

            if (hour > 17) {
                timestamp = StringDecoder.decode("");
            } else if (hour >= 0 && hour <= 6) { // 早上
                timestamp = StringDecoder.decode("");
            } else if (hour > 11 && hour <= 17) {
                timestamp = StringDecoder.decode("");
            } else {
                timestamp = StringDecoder.decode("");
            }
        }

        final SimpleDateFormat mDateFormat = new SimpleDateFormat(timestamp, Locale.CHINA);

        return mDateFormat.format(date);
    }

    public static boolean isSameYear(long milliseconds) {
        // Compares Date.getYear values. This deprecated accessor returns the year minus 1900 in
        // the default time zone. Only the year is compared, so any instant of the current year,
        // past or future, returns true.
        Date TimestampDate = new Date(milliseconds);
        Date currentDate = new Date();

        if (TimestampDate.getYear() == currentDate.getYear()) {
            return true;
        }
        return false;
    }

    public static String getChatTimestampString24(Date date) {
        // Three-way split by day class with chat-specific patterns. Today, yesterday and all other
        // dates each get one fixed pattern, with no hour split.
        String timestamp = null;

        long milliseconds = date.getTime();

        if (isSameDay(milliseconds)) {//今天
            timestamp = StringDecoder.decode("");
        } else if (isYesterday(milliseconds)) {//昨天
            timestamp = StringDecoder.decode("");
        } else {
            timestamp = StringDecoder.decode("");
        }
        final SimpleDateFormat mDateFormat = new SimpleDateFormat(timestamp, Locale.CHINA);
        return mDateFormat.format(date);
    }

    public static String getChatTimestampString(Date date) {
        // Only today's dates are split by hour, into the ranges 18-23, 0-6, 12-17 and 7-11.
        // Yesterday gets one fixed pattern, and all older or future dates get another.
        String timestamp = null;

        long milliseconds = date.getTime();
        if (isSameDay(milliseconds)) {// 获取到的时间是当前，分段
            Calendar calendar = GregorianCalendar.getInstance();
            calendar.setTime(date);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            if (hour > 17) {
                timestamp = StringDecoder.decode("");
            } else if (hour >= 0 && hour <= 6) {
                timestamp = StringDecoder.decode("");
            } else if (hour > 11 && hour <= 17) {
                timestamp = StringDecoder.decode("");
            } else {
                timestamp = StringDecoder.decode("");
            }
        } else if (isYesterday(milliseconds)) {// 获取到的时间是1天前
            timestamp = StringDecoder.decode("");
        } else {
            timestamp = StringDecoder.decode("");
        }
        final SimpleDateFormat mDateFormat = new SimpleDateFormat(timestamp, Locale.CHINA);
        return mDateFormat.format(date);
    }

    public static String getChatTimestampString_newwx(Date date) {
        // Adds a fifth hour range for today and yesterday. After the 18-23, 0-6 and 12-17 tests,
        // the fourth branch takes hours 7-9 (hour > 6 and < 10) and the final else takes hours
        // 10-11. For example, hour 8 takes the fourth branch and hour 10 the last.
        String timestamp = null;

        long milliseconds = date.getTime();
        if (isSameDay(milliseconds)) {// 获取到的时间是当前，分段
            Calendar calendar = GregorianCalendar.getInstance();
            calendar.setTime(date);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            if (hour > 17) {
                timestamp = StringDecoder.decode("");
            } else if (hour >= 0 && hour <= 6) {
                timestamp = StringDecoder.decode("");
            } else if (hour > 11 && hour <= 17) {
                timestamp = StringDecoder.decode("");
            } else if (hour < 10 && hour > 6) {
                timestamp = StringDecoder.decode("");
            } else {
                timestamp = StringDecoder.decode("");
            }
        } else if (isYesterday(milliseconds)) {// 获取到的时间是1天前
            // Yesterday repeats the five hour ranges of today, each with its own pattern.
            Calendar calendar = GregorianCalendar.getInstance();
            calendar.setTime(date);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            if (hour > 17) {
                timestamp = StringDecoder.decode("");
            } else if (hour >= 0 && hour <= 6) {
                timestamp = StringDecoder.decode("");
            } else if (hour > 11 && hour <= 17) {
                timestamp = StringDecoder.decode("");
            } else if (hour < 10 && hour > 6) {
                timestamp = StringDecoder.decode("");
            } else {
                timestamp = StringDecoder.decode("");
            }
        } else {
            // Dates older than yesterday, and future dates, get one fixed pattern here. The
            // week-based labels come only from the _newwxforweek variants.
            timestamp = StringDecoder.decode("");
        }
        final SimpleDateFormat mDateFormat = new SimpleDateFormat(timestamp, Locale.CHINA);
        return mDateFormat.format(date);
    }

    public static String getChatTimestampString_newwxforweek(Date date) {
        // Extends the hour-split chat format with weekday labels. Today and yesterday use the five
        // hour ranges. Two to five calendar days back, the label is a weekday name plus a decoded
        // suffix. Older dates this year and dates before getThisYearIntial are split by hour
        // again. The finished string is always used as a SimpleDateFormat pattern.
        long milliseconds = date.getTime();
        boolean sameDay = isSameDay(milliseconds);
        // Starting pattern. It stays in effect in any branch that does not assign timestamp. For
        // example, a this-year date older than five days with hour 7-11 keeps this value, because
        // the final else assigns only the other three ranges.
        String timestamp = StringDecoder.decode("");
        if (sameDay) {// 获取到的时间是当前，分段
            Calendar calendar = GregorianCalendar.getInstance();
            calendar.setTime(date);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            if (hour > 17) {
                timestamp = StringDecoder.decode("");
            } else if (hour >= 0 && hour <= 6) {
                timestamp = StringDecoder.decode("");
            } else if (hour > 11 && hour <= 17) {
                timestamp = StringDecoder.decode("");
            } else if (hour < 10 && hour > 6) {
                timestamp = StringDecoder.decode("");
            } else {
                timestamp = StringDecoder.decode("");
            }
        } else if (isYesterday(milliseconds)) {// 获取到的时间是1天前
            Calendar calendar = GregorianCalendar.getInstance();
            calendar.setTime(date);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            if (hour > 17) {
                timestamp = StringDecoder.decode("");
            } else if (hour >= 0 && hour <= 6) {
                timestamp = StringDecoder.decode("");
            } else if (hour > 11 && hour <= 17) {
                timestamp = StringDecoder.decode("");
            } else if (hour < 10 && hour > 6) {
                timestamp = StringDecoder.decode("");
            } else {
                timestamp = StringDecoder.decode("");
            }
        } else {
            // isBeforeYesterday covers exactly two calendar days back. isBeforeTwoday,
            // isBeforeThreeday and isBeforeFourday cover three, four and five days back. Each is a
            // whole local day taken from the matching getBefore...StartAndEndTime helper.
            boolean beforeYesterday = isBeforeYesterday(milliseconds);
            String weekSuffix = StringDecoder.decode("");
            if (beforeYesterday) {// 是否是前天
                // The date is turned into a string by TimeUtils.getTimes, which
                // getWeekOfDate(String) parses back with its own pattern. If that parse fails,
                // getWeekOfDate uses the weekday of the current day. The weekday text plus suffix
                // becomes the SimpleDateFormat pattern, so any pattern letters in it are expanded
                // when the date is formatted.
                timestamp = getWeekOfDate(TimeUtils.getTimes(date)) + weekSuffix;
            } else if (isBeforeTwoday(milliseconds)) {// 获取到的时间是3天前
                timestamp = getWeekOfDate(TimeUtils.getTimes(date)) + weekSuffix;
            } else if (isBeforeThreeday(milliseconds)) {// 获取到的时间是4天前
                timestamp = getWeekOfDate(TimeUtils.getTimes(date)) + weekSuffix;
            } else if (isBeforeFourday(milliseconds)) {// 获取到的时间是5天前
                timestamp = getWeekOfDate(TimeUtils.getTimes(date)) + weekSuffix;
            } else if (date.getTime() < getThisYearIntial()) {// 早于今年第一天
                Calendar calendar = GregorianCalendar.getInstance();
                calendar.setTime(date);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                // Pattern for hours 7-11 of dates before the threshold, decoded before the hour
                // chain so the final else can reuse it.
                String otherHourFormat = StringDecoder.decode("");
                if (hour > 17) {
                    timestamp = StringDecoder.decode("");
                } else if (hour >= 0 && hour <= 6) {
                    timestamp = StringDecoder.decode("");
                } else if (hour > 11 && hour <= 17) {
                    timestamp = StringDecoder.decode("");
                } else {
                    timestamp = otherHourFormat;
                }
            } else {
                // 其余时段保留初始格式
                Calendar calendar = GregorianCalendar.getInstance();
                calendar.setTime(date);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                if (hour > 17) {
                    timestamp = StringDecoder.decode("");
                } else if (hour >= 0 && hour <= 6) {
                    timestamp = StringDecoder.decode("");
                } else if (hour > 11 && hour <= 17) {
                    timestamp = StringDecoder.decode("");
                }
            }
        }
        return new SimpleDateFormat(timestamp, Locale.CHINA).format(date);
    }

    public static String getChatTimestampString_newwxforweek(Date date, Boolean is12) {
        // is12 selects the base pattern timestamp_pre. When it is true, today uses timestamp_pre
        // alone and yesterday prefixes it with one decoded string, with no hour split. When it is
        // false, the hour range picks a prefix that is joined to timestamp_pre. Unboxing the
        // Boolean in if (is12) throws NullPointerException for a null argument.
        String timestamp_pre;
        if (is12){
            timestamp_pre=StringDecoder.decode("");
        }else {
            timestamp_pre=StringDecoder.decode("");
        }

        long milliseconds = date.getTime();
        boolean sameDay = isSameDay(milliseconds);
        String timestamp = StringDecoder.decode("");
        if (sameDay) {// 获取到的时间是当前，分段
            Calendar calendar = GregorianCalendar.getInstance();
            calendar.setTime(date);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);

            if (is12){
                timestamp = timestamp_pre;
            }else {
                if (hour > 17) {
                    timestamp = StringDecoder.decode("") + timestamp_pre;
                } else if (hour >= 0 && hour <= 6) {
                    timestamp = StringDecoder.decode("") + timestamp_pre;
                } else if (hour > 11 && hour <= 17) {
                    timestamp = StringDecoder.decode("") + timestamp_pre;
                } else {
                    // Hours 7-11 reach this point, and both inner branches join the same
                    // morningPrefix to timestamp_pre. Hour 8 and hour 11 therefore produce the
                    // same pattern.
                    String morningPrefix = StringDecoder.decode("");
                    if (hour < 10 && hour > 6) {
                        timestamp = morningPrefix + timestamp_pre;
                    } else {
                        timestamp = morningPrefix + timestamp_pre;
                    }
                }
            }

        } else if (isYesterday(milliseconds)) {// 获取到的时间是1天前
            // Yesterday follows the same rule as today. In 12-hour mode there is one prefix for
            // every hour; in 24-hour mode the prefix depends on the hour range.
            Calendar calendar = GregorianCalendar.getInstance();
            calendar.setTime(date);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);

            if (is12){
                timestamp = StringDecoder.decode("") + timestamp_pre;
            }else {
                if (hour > 17) {
                    timestamp = StringDecoder.decode("") + timestamp_pre;
                } else if (hour >= 0 && hour <= 6) {
                    timestamp = StringDecoder.decode("") + timestamp_pre;
                } else if (hour > 11 && hour <= 17) {
                    timestamp = StringDecoder.decode("") + timestamp_pre;
                } else {
                    String morningPrefix = StringDecoder.decode("");
                    if (hour < 10 && hour > 6) {
                        timestamp = morningPrefix + timestamp_pre;
                    } else {
                        timestamp = morningPrefix + timestamp_pre;
                    }
                }
            }

        } else {
            // Compared with the one-argument overload, this one adds a sixth weekday day (six days
            // back, through isBeforeFiveday). It also swaps the order of the this-year and
            // earlier-year tests, so dates at or after getThisYearIntial are checked first.
            boolean beforeYesterday = isBeforeYesterday(milliseconds);
            String weekSuffix = StringDecoder.decode("");
            if (beforeYesterday) {// 是否是前天
                timestamp = getWeekOfDate(TimeUtils.getTimes(date)) + weekSuffix;
            } else if (isBeforeTwoday(milliseconds)) {// 获取到的时间是3天前
                timestamp = getWeekOfDate(TimeUtils.getTimes(date)) + weekSuffix;
            } else if (isBeforeThreeday(milliseconds)) {// 获取到的时间是4天前
                timestamp = getWeekOfDate(TimeUtils.getTimes(date)) + weekSuffix;
            } else if (isBeforeFourday(milliseconds)) {// 获取到的时间是5天前
                timestamp = getWeekOfDate(TimeUtils.getTimes(date)) + weekSuffix;
            } else if (isBeforeFiveday(milliseconds)) {// 获取到的时间是6天前
                timestamp = getWeekOfDate(TimeUtils.getTimes(date)) + weekSuffix;
            } else if (date.getTime() >= getThisYearIntial()) {// 不早于今年第一天
                // 其余时段保留初始格式
                Calendar calendar = GregorianCalendar.getInstance();
                calendar.setTime(date);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);

                if (hour > 17) {
                    timestamp = StringDecoder.decode("");
                } else if (hour >= 0 && hour <= 6) {
                    timestamp = StringDecoder.decode("");
                } else if (hour > 11 && hour <= 17) {
                    timestamp = StringDecoder.decode("");
                }
            } else {
                Calendar calendar = GregorianCalendar.getInstance();
                calendar.setTime(date);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                // Hours 7-11 of dates before the threshold use this pattern, decoded ahead of the
                // chain and assigned in the final else.
                String otherHourFormat = StringDecoder.decode("");

                if (hour > 17) {
                    timestamp = StringDecoder.decode("");
                } else if (hour >= 0 && hour <= 6) {
                    timestamp = StringDecoder.decode("");
                } else if (hour > 11 && hour <= 17) {
                    timestamp = StringDecoder.decode("");
                } else {
                    timestamp = otherHourFormat;
                }
            }
        }
        return new SimpleDateFormat(timestamp, Locale.CHINA).format(date);
    }

    public static String getLastChatTimestampString_newwxforweek(Date date, Boolean is12) {
        // Variant with shorter labels. Today follows the same is12 and hour rules as the overload
        // above, and yesterday gets one fixed pattern. Two to six days back, the weekday name
        // alone becomes the pattern, with no suffix. Dates before getThisYearIntial get one
        // pattern. Remaining this-year dates, and future dates past today, keep the starting
        // pattern.
        String timestamp_pre;
        if (is12){
            timestamp_pre=StringDecoder.decode("");
        }else {
            timestamp_pre=StringDecoder.decode("");
        }

        long milliseconds = date.getTime();
        boolean sameDay = isSameDay(milliseconds);
        // Starting pattern. Only the final else leaves it unchanged, so it covers this-year dates
        // more than six days old and dates after today.
        String timestamp = StringDecoder.decode("");
        if (sameDay) {// 获取到的时间是当前，分段
            Calendar calendar = GregorianCalendar.getInstance();
            calendar.setTime(date);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);

            if (is12){
                timestamp = timestamp_pre;
            }else {
                if (hour > 17) {
                    timestamp = StringDecoder.decode("") + timestamp_pre;
                } else if (hour >= 0 && hour <= 6) {
                    timestamp = StringDecoder.decode("") + timestamp_pre;
                } else if (hour > 11 && hour <= 17) {
                    timestamp = StringDecoder.decode("") + timestamp_pre;
                } else {
                    String morningPrefix = StringDecoder.decode("");
                    if (hour < 10 && hour > 6) {
                        timestamp = morningPrefix + timestamp_pre;
                    } else {
                        timestamp = morningPrefix + timestamp_pre;
                    }
                }
            }

        } else if (isYesterday(milliseconds)) {// 获取到的时间是1天前
            timestamp = StringDecoder.decode("");
        } else if (isBeforeYesterday(milliseconds)) {// 是否是前天
            // The weekday string is used directly as the SimpleDateFormat pattern. Characters in
            // it that are pattern letters would be expanded when the date is formatted.
            timestamp = getWeekOfDate(TimeUtils.getTimes(date));
        } else if (isBeforeTwoday(milliseconds)) {// 获取到的时间是3天前
            timestamp = getWeekOfDate(TimeUtils.getTimes(date));
        } else if (isBeforeThreeday(milliseconds)) {// 获取到的时间是4天前
            timestamp = getWeekOfDate(TimeUtils.getTimes(date));
        } else if (isBeforeFourday(milliseconds)) {// 获取到的时间是5天前
            timestamp = getWeekOfDate(TimeUtils.getTimes(date));
        } else if(isBeforeFiveday(milliseconds)){// 获取到的时间是6天前
            timestamp = getWeekOfDate(TimeUtils.getTimes(date));
        }
        else if (date.getTime() < getThisYearIntial()) {// 早于今年第一天
            Calendar calendar = GregorianCalendar.getInstance();
            calendar.setTime(date);
            calendar.get(Calendar.HOUR_OF_DAY);
            timestamp = StringDecoder.decode("");
        } else {
            // 今年内更早的日期保留初始格式
            Calendar calendar = GregorianCalendar.getInstance();
            calendar.setTime(date);
            calendar.get(Calendar.HOUR_OF_DAY);
        }
        return new SimpleDateFormat(timestamp, Locale.CHINA).format(date);
    }


    /**
     * 根据与当前时间的差值返回描述性时间
     */
    public static String getFirendsCircleTime(Date date) {
        // Measures elapsed time from now in fixed lengths rather than calendar days. Under 45
        // minutes it shows whole minutes, under 24 hours whole hours, and under 48 hours one fixed
        // text. Beyond that it shows whole days. Each count is followed by a decoded unit suffix.
        String timestampString = null;
        long timestamp = date.getTime();

        long delta = new Date().getTime() - timestamp;
        // Counts are truncated, and a count at or below zero is shown as 1. So a date a few
        // seconds old, or a future date with negative delta, reads as 1 minute. Example: a delta
        // of 2,700,000 ms (45 minutes) fails this test, and toHours gives 2,700 s / 60 = 45 min /
        // 60 = 0, which is shown as 1.
        if (delta < 45 * ONE_MINUTE) {
            long minutes = toMinutes(delta);
            timestampString = (minutes <= 0 ? 1 : minutes) + StringDecoder.decode("");
        } else if (delta < 1 * ONE_DAY) {
            long hours = toHours(delta);
            timestampString = (hours <= 0 ? 1 : hours) + StringDecoder.decode("");
        } else if (delta < 2 * ONE_DAY) {
            // Reached for deltas from 86,400,000 up to 172,799,999 ms. For example, 25 hours
            // (90,000,000 ms) lands here instead of being counted in hours.
            timestampString = StringDecoder.decode("");
        } else {
            // For deltas of 48 hours or more, e.g. 259,200,000 ms, toDays gives 3. The 1-for-zero
            // guard cannot apply here, since the count is always at least 2.
            long days = toDays(delta);
            timestampString = (days <= 0 ? 1 : days) + StringDecoder.decode("");
        }

        return timestampString;
    }

    private static long toSeconds(long date) {
        // Each converter divides the result of the one before it, truncating toward zero. For
        // example, toHours(5,400,000) is 5,400 s, then 90 min, then 1 hour. Negative input
        // truncates toward zero as well, so -59,999 ms gives 0 minutes.
        return date / 1000L;
    }

    private static long toMinutes(long date) {
        return toSeconds(date) / 60L;
    }

    private static long toHours(long date) {
        return toMinutes(date) / 60L;
    }

    private static long toDays(long date) {
        return toHours(date) / 24L;
    }

    private static long toMonths(long date) {
        // Treats a month as 30 days, so toMonths(2,592,000,000) is 30 days, which gives 1.
        return toDays(date) / 30L;
    }

    private static long toYears(long date) {
        return toMonths(date) / 365L;
    }

    /**
     * 按今天、昨天、今年和更早分段显示聊天时间，并区分12/24小时制
     */
    public static String getChatNromalTimestampString(Date date, Context context) {
        // Uses the device's clock setting from TimeUtils.is24HourFormat. In 12-hour mode the hour
        // range picks a pattern, and the formatted text passes through
        // TimeUtils.getNoZeroStringOther. In 24-hour mode today and yesterday each use a single
        // pattern and are formatted directly. Today and yesterday return inside their branches;
        // other dates fall through to the shared formatter at the end.
        String timestamp = null;

        long milliseconds = date.getTime();
        //今天
        if (isSameDay(milliseconds)) {// 获取到的时间是当前，分段
            if (!TimeUtils.is24HourFormat(context)) {//是否是12小时制
                Calendar calendar = GregorianCalendar.getInstance();
                calendar.setTime(date);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);

                // Logs the hour at error level on every 12-hour call for a date in today's window.
                String hourMessage = StringDecoder.decode("") + hour;
                String logTag = StringDecoder.decode("");
                Log.e(logTag, hourMessage);
                if (hour > 17) {
                    timestamp = StringDecoder.decode("");
                } else if (hour >= 0 && hour <= 6) { // 早上
                    timestamp = StringDecoder.decode("");
                } else if (hour > 11 && hour <= 17) {
                    timestamp = StringDecoder.decode("");
                } else {
                    timestamp = StringDecoder.decode("");
                }

                // The date is formatted twice, once for the log and once for the return value.
                // Both use the same pattern and locale, so the logged text matches what
                // getNoZeroStringOther receives.
                Log.e(logTag, StringDecoder.decode("") + new SimpleDateFormat(timestamp, Locale.CHINA).format(date));
                return TimeUtils.getNoZeroStringOther(new SimpleDateFormat(timestamp, Locale.CHINA).format(date));
            } else {
                timestamp = StringDecoder.decode("");
                return new SimpleDateFormat(timestamp, Locale.CHINA).format(date);
            }
        }//昨天
        else if (isYesterday(milliseconds)) {// 获取到的时间是1天前
            if (!TimeUtils.is24HourFormat(context)) {
                Calendar calendar = GregorianCalendar.getInstance();
                calendar.setTime(date);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);

                if (hour > 17) {
                    timestamp = StringDecoder.decode("");
                } else if (hour >= 0 && hour <= 6) { // 早上
                    timestamp = StringDecoder.decode("");
                } else if (hour > 11 && hour <= 17) {
                    timestamp = StringDecoder.decode("");
                } else {
                    timestamp = StringDecoder.decode("");
                }
                // Only 12-hour results go through TimeUtils.getNoZeroStringOther; the 24-hour
                // branch below returns the SimpleDateFormat output unchanged.
                return TimeUtils.getNoZeroStringOther(new SimpleDateFormat(timestamp, Locale.CHINA).format(date));
            } else {
                timestamp = StringDecoder.decode("");
                return new SimpleDateFormat(timestamp, Locale.CHINA).format(date);
            }
        } else {
            // For dates outside today and yesterday, the hour is read once and used by both the
            // earlier-year and this-year branches. Each of these branches chooses among eight
            // patterns: four hour ranges times two clock modes.
            Calendar calendar = GregorianCalendar.getInstance();
            calendar.setTime(date);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);

            // Dates before getThisYearIntial (January 1 at the current time of day) test the clock
            // mode first and the hour range second.
            if (milliseconds < getThisYearIntial()) {// 早于今年第一天

                if (!TimeUtils.is24HourFormat(context)) {
                    if (hour > 17) {
                        timestamp = StringDecoder.decode("");
                    } else if (hour >= 0 && hour <= 6) {
                        timestamp = StringDecoder.decode("");
                    } else if (hour > 11 && hour <= 17) {
                        timestamp = StringDecoder.decode("");
                    } else {
                        timestamp = StringDecoder.decode("");
                    }
                } else {
                    if (hour > 17) {
                        timestamp = StringDecoder.decode("");

                    } else if (hour >= 0 && hour <= 6) {
                        timestamp = StringDecoder.decode("");

                    } else if (hour > 11 && hour <= 17) {
                        timestamp = StringDecoder.decode("");

                    } else {
                        timestamp = StringDecoder.decode("");

                    }
                }


            } else {

                // For this year the order is reversed: hour range first, clock mode second. For
                // example, hour 14 in 24-hour mode takes the 12-17 branch and then its 24-hour
                // pattern. The result is the same choice with a different nesting.
                if (hour > 17) {
                    if (!TimeUtils.is24HourFormat(context)) {
                        timestamp = StringDecoder.decode("");
                    } else {
                        timestamp = StringDecoder.decode("");

                    }

                } else if (hour >= 0 && hour <= 6) {
                    if (!TimeUtils.is24HourFormat(context)) {
                        timestamp = StringDecoder.decode("");
                    } else {
                        timestamp = StringDecoder.decode("");

                    }
                } else if (hour > 11 && hour <= 17) {
                    if (!TimeUtils.is24HourFormat(context)) {
                        timestamp = StringDecoder.decode("");
                    } else {
                        timestamp = StringDecoder.decode("");

                    }
                } else {
                    if (!TimeUtils.is24HourFormat(context)) {
                        timestamp = StringDecoder.decode("");
                    } else {
                        timestamp = StringDecoder.decode("");

                    }
                }

            }

            final SimpleDateFormat mDateFormat = new SimpleDateFormat(timestamp, Locale.CHINA);
            return mDateFormat.format(date);

        }

    }

    public static String getChatNromalTimestampString_wx(Date date, Context context) {
        // Same day classes and clock-mode handling as getChatNromalTimestampString. Here the
        // patterns are decoded once into named locals, and each hour chain starts from a default
        // that the tests may replace. Today's 12-hour result is logged and passed through
        // TimeUtils.getNoZeroStringOther.
        String timestamp = null;

        long milliseconds = date.getTime();
        //今天
        if (isSameDay(milliseconds)) {// 获取到的时间是当前，分段
            // The clock mode is read once per call for today and reused in both branches. The six
            // decoded locals are shared by the 12-hour and 24-hour paths.
            boolean is24HourFormat = TimeUtils.is24HourFormat(context);
            String afternoonFormat = StringDecoder.decode("");
            String earlyMorningFormat = StringDecoder.decode("");
            String eveningFormat = StringDecoder.decode("");
            String hourLogPrefix = StringDecoder.decode("");
            String morningFormat = StringDecoder.decode("");
            String logTag = StringDecoder.decode("");
            if (!is24HourFormat) {//是否是12小时制
                Calendar calendar = GregorianCalendar.getInstance();
                calendar.setTime(date);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);

                Log.e(logTag, hourLogPrefix + hour);
                // 12-17点保留下午格式
                timestamp = afternoonFormat;
                if (hour > 17) {
                    timestamp = eveningFormat;
                } else if (hour >= 0 && hour <= 6) { // 早上
                    timestamp = earlyMorningFormat;
                } else if (hour <= 11 || hour > 17) {
                    timestamp = morningFormat;
                }

                Log.e(logTag, StringDecoder.decode("") + new SimpleDateFormat(timestamp, Locale.CHINA).format(date));
                return TimeUtils.getNoZeroStringOther(new SimpleDateFormat(timestamp, Locale.CHINA).format(date));
            } else {
                Calendar calendar = GregorianCalendar.getInstance();
                calendar.setTime(date);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);

                Log.e(logTag, hourLogPrefix + hour);
                // 7-11点保留上午格式
                timestamp = morningFormat;
                // In 24-hour mode the default is morningFormat, so only 18-23, 0-6 and 12-17
                // replace it. For example, hour 20 gives eveningFormat and hour 9 keeps
                // morningFormat.
                if (hour > 17) {
                    timestamp = eveningFormat;
                } else if (hour >= 0 && hour <= 6) {// 早上
                    timestamp = earlyMorningFormat;
                } else if (hour > 11 && hour <= 17) {
                    timestamp = afternoonFormat;
                }
                return new SimpleDateFormat(timestamp, Locale.CHINA).format(date);
            }
        }//昨天
        else if (isYesterday(milliseconds)) {// 获取到的时间是1天前
            boolean is24HourFormat = TimeUtils.is24HourFormat(context);
            String earlyMorningFormat = StringDecoder.decode("");
            String morningFormat = StringDecoder.decode("");
            String eveningFormat = StringDecoder.decode("");
            if (!is24HourFormat) {
                Calendar calendar = GregorianCalendar.getInstance();
                calendar.setTime(date);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);

                // Yesterday starts from earlyMorningFormat, which hours 0-6 keep. HOUR_OF_DAY is
                // never below 0, so the inner test sees hours 7-17: 12-17 take the decoded pattern
                // and 7-11 take morningFormat. Both clock modes choose the same patterns; they
                // differ only in the getNoZeroStringOther step.
                timestamp = earlyMorningFormat;
                if (hour > 17) {
                    timestamp = eveningFormat;
                } else if (hour < 0 || hour > 6) {
                    if (hour > 11 && hour <= 17) {
                        timestamp = StringDecoder.decode("");
                    } else {
                        timestamp = morningFormat;
                    }
                }
                return TimeUtils.getNoZeroStringOther(new SimpleDateFormat(timestamp, Locale.CHINA).format(date));
            } else {
                Calendar calendar = GregorianCalendar.getInstance();
                calendar.setTime(date);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);

                timestamp = earlyMorningFormat;
                if (hour > 17) {
                    timestamp = eveningFormat;
                } else if (hour < 0 || hour > 6) {
                    if (hour > 11 && hour <= 17) {
                        timestamp = StringDecoder.decode("");
                    } else {
                        timestamp = morningFormat;
                    }
                }
                return new SimpleDateFormat(timestamp, Locale.CHINA).format(date);
            }
        } else {
            Calendar calendar = GregorianCalendar.getInstance();
            calendar.setTime(date);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            long thisYearIntial = getThisYearIntial();
            timestamp = StringDecoder.decode("");
            String earlierYearEveningFormat = StringDecoder.decode("");
            String eveningFormat = StringDecoder.decode("");
            // For dates before the boundary, hours 18-23 use earlierYearEveningFormat in both
            // clock modes, while the 0-6, 12-17 and 7-11 ranges each have a pattern per mode.
            if (milliseconds < thisYearIntial) {// 早于今年第一天

                if (!TimeUtils.is24HourFormat(context)) {
                    if (hour <= 17) {
                        if (hour >= 0 && hour <= 6) {
                            timestamp = StringDecoder.decode("");
                        } else if (hour > 11 && hour <= 17) {
                            timestamp = StringDecoder.decode("");
                        } else {
                            timestamp = StringDecoder.decode("");
                        }
                    } else {
                        timestamp = earlierYearEveningFormat;
                    }
                } else if (hour <= 17) {
                    if (hour >= 0 && hour <= 6) {
                        timestamp = StringDecoder.decode("");
                    } else if (hour > 11 && hour <= 17) {
                        timestamp = StringDecoder.decode("");
                    } else {
                        timestamp = StringDecoder.decode("");
                    }
                } else {
                    timestamp = earlierYearEveningFormat;
                }

            } else if (hour > 17) {
                TimeUtils.is24HourFormat(context);
                timestamp = eveningFormat;
            } else if (hour >= 0 && hour <= 6) {
                if (!TimeUtils.is24HourFormat(context)) {
                    timestamp = StringDecoder.decode("");
                } else {
                    timestamp = StringDecoder.decode("");
                }
            } else if (hour > 11 && hour <= 17) {
                if (!TimeUtils.is24HourFormat(context)) {
                    timestamp = StringDecoder.decode("");
                } else {
                    timestamp = StringDecoder.decode("");
                }
            } else {
                // 7-11点保留初始格式
                TimeUtils.is24HourFormat(context);
            }

            final SimpleDateFormat mDateFormat = new SimpleDateFormat(timestamp, Locale.CHINA);
            return mDateFormat.format(date);

        }

    }

    //获取今年第一天的时间戳
    public static long getThisYearIntial() {
        // Only DAY_OF_YEAR is changed, so the result is January 1 of the current year at the
        // current hour, minute, second and millisecond in the default time zone. For example,
        // called at 15:30 it returns January 1 at 15:30. Callers compare dates against this value
        // as the start of the year.
        Date curDate = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(curDate);
        cal.set(Calendar.DAY_OF_YEAR, 1);
        Date curYear = cal.getTime();
        return curYear.getTime();
    }

    /**
     * 判断是否是当天
     *
     * @param milliseconds 时间戳
     */
    public static boolean isSameDay(long milliseconds) {
        // Builds today's window from getTodayStartAndEndTime on every call and tests it with
        // strict comparisons. The boundary instants 00:00:00.000 and 23:59:59.999 therefore fall
        // outside the window, and any later instant, such as tomorrow, is outside too.
        TimeInfo timeInfo = getTodayStartAndEndTime();
        if (milliseconds > timeInfo.getStartTime() && milliseconds < timeInfo.getEndTime()) {
            return true;
        }
        return false;

    }

    /**
     * 判断是否是昨天
     *
     * @param milliseconds 时间戳
     */
    public static boolean isYesterday(long milliseconds) {
        // Same strict test against the window from getYesterdayStartAndEndTime, i.e. the previous
        // local calendar day.
        TimeInfo timeInfo = getYesterdayStartAndEndTime();
        if (milliseconds > timeInfo.getStartTime() && milliseconds < timeInfo.getEndTime()) {
            return true;
        }
        return false;

    }


    public static boolean isBeforeYesterday(long milliseconds) {
        // Strict test against the whole local day two days back (offset -2), as built by
        // getBeforeYesterdayStartAndEndTime.
        TimeInfo timeInfo = getBeforeYesterdayStartAndEndTime();
        if (milliseconds > timeInfo.getStartTime() && milliseconds < timeInfo.getEndTime()) {
            return true;
        }
        return false;

    }

    public static boolean isBeforeTwoday(long milliseconds) {
        // Strict test against the whole local day three days back (offset -3), from
        // getBeforeTwoStartAndEndTime.
        TimeInfo timeInfo = getBeforeTwoStartAndEndTime();
        if (milliseconds > timeInfo.getStartTime() && milliseconds < timeInfo.getEndTime()) {
            return true;
        }
        return false;

    }

    public static boolean isBeforeThreeday(long milliseconds) {
        // Strict test against the whole local day four days back (offset -4), from
        // getBeforeThreeStartAndEndTime.
        TimeInfo timeInfo = getBeforeThreeStartAndEndTime();
        if (milliseconds > timeInfo.getStartTime() && milliseconds < timeInfo.getEndTime()) {
            return true;
        }
        return false;

    }

    public static boolean isBeforeFourday(long milliseconds) {
        // Strict test against the whole local day five days back (offset -5), from
        // getBeforeFourStartAndEndTime.
        TimeInfo timeInfo = getBeforeFourStartAndEndTime();
        if (milliseconds > timeInfo.getStartTime() && milliseconds < timeInfo.getEndTime()) {
            return true;
        }
        return false;

    }

    public static boolean isBeforeFiveday(long milliseconds) {
        // Strict test against the whole local day six days back (offset -6), from
        // getBeforeFiveStartAndEndTime.
        TimeInfo timeInfo = getBeforeFiveStartAndEndTime();
        if (milliseconds > timeInfo.getStartTime() && milliseconds < timeInfo.getEndTime()) {
            return true;
        }
        return false;

    }

    /**
     * 按给定格式把日期字符串转化为日期，解析失败返回 null
     */
    public static Date StringToDate(String dateStr, String formatStr) {
        // The pattern is applied with the default locale. On ParseException the stack trace is
        // printed and null is returned, so callers must check for null. An invalid formatStr makes
        // the SimpleDateFormat constructor throw IllegalArgumentException, which is not caught
        // here.
        SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
        Date date = null;
        try {
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    // 毫秒数转时长显示
    public static String toTime(int time) {

        // Integer division turns milliseconds into whole seconds before splitting them into
        // minutes and seconds. Minutes wrap modulo 60, so whole hours are dropped. Example:
        // 3,725,000 ms is 3,725 s, which is 62 min 5 s, and it is formatted with minute 2 and
        // second 5.
        time /= 1000;
        int minute = time / 60;
        int second = time % 60;
        if (minute >= 60) {
            minute %= 60;
        }
        // The decoded pattern receives minute and then second, in that order.
        return String.format(StringDecoder.decode(""), minute, second);
    }

    // 秒数转时长显示
    public static String toTimeBySecond(int second) {

        // Same split as toTime but takes seconds directly. Example: 125 gives minute 2 and second
        // 5, and 3,725 gives minute 2 (62 wrapped) and second 5. With negative input Java's %
        // keeps the sign, so -5 gives minute 0 and second -5.
        int minute = second / 60;
        if (minute >= 60) {
            minute %= 60;
        }
        return String.format(StringDecoder.decode(""), minute, second % 60);
    }


    /**
     * 获取昨天的开始时间 结束时间
     */
    public static TimeInfo getYesterdayStartAndEndTime() {

        // Start and end each come from their own Calendar, moved back one day with add. add
        // carries across month and year boundaries, so on March 1 the result is the last day of
        // February. The start is then set to 00:00:00.000 and the end to 23:59:59.999.
        Calendar todayStart = Calendar.getInstance();
        todayStart.add(Calendar.DAY_OF_MONTH, -1);
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        long startTime = todayStart.getTime().getTime();


        Calendar todayEnd = Calendar.getInstance();
        todayEnd.add(Calendar.DAY_OF_MONTH, -1);
        todayEnd.set(Calendar.HOUR_OF_DAY, 23);
        todayEnd.set(Calendar.MINUTE, 59);
        todayEnd.set(Calendar.SECOND, 59);
        todayEnd.set(Calendar.MILLISECOND, 999);
        long endTime = todayEnd.getTime().getTime();

        // Only the two epoch-millisecond bounds are stored. The is... checks compare against them
        // exclusively.
        TimeInfo timeInfo = new TimeInfo();
        timeInfo.setStartTime(startTime);
        timeInfo.setEndTime(endTime);

        return timeInfo;
    }

    public static TimeInfo getTodayStartAndEndTime() {

        // Today's window runs from 00:00:00.000 to 23:59:59.999 local time. Each end comes from
        // its own Calendar, read from the clock separately.
        Calendar todayStart = Calendar.getInstance();
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        long startTime = todayStart.getTime().getTime();

        new SimpleDateFormat(StringDecoder.decode(""));


        Calendar todayEnd = Calendar.getInstance();
        todayEnd.set(Calendar.HOUR_OF_DAY, 23);
        todayEnd.set(Calendar.MINUTE, 59);
        todayEnd.set(Calendar.SECOND, 59);
        todayEnd.set(Calendar.MILLISECOND, 999);
        long endTime = todayEnd.getTime().getTime();

        TimeInfo timeInfo = new TimeInfo();
        timeInfo.setStartTime(startTime);
        timeInfo.setEndTime(endTime);

        return timeInfo;

    }

    /**
     * 获取前天的开始时间 结束时间
     */
    public static TimeInfo getBeforeYesterdayStartAndEndTime() {

        // Same construction as getYesterdayStartAndEndTime, moved two days back.
        Calendar todayStart = Calendar.getInstance();
        todayStart.add(Calendar.DAY_OF_MONTH, -2);
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        long startTime = todayStart.getTime().getTime();


        Calendar todayEnd = Calendar.getInstance();
        todayEnd.add(Calendar.DAY_OF_MONTH, -2);
        todayEnd.set(Calendar.HOUR_OF_DAY, 23);
        todayEnd.set(Calendar.MINUTE, 59);
        todayEnd.set(Calendar.SECOND, 59);
        todayEnd.set(Calendar.MILLISECOND, 999);
        long endTime = todayEnd.getTime().getTime();

        TimeInfo timeInfo = new TimeInfo();
        timeInfo.setStartTime(startTime);
        timeInfo.setEndTime(endTime);

        return timeInfo;
    }

    public static TimeInfo getBeforeTwoStartAndEndTime() {

        // Same construction, moved three days back. isBeforeTwoday uses it.
        Calendar todayStart = Calendar.getInstance();
        todayStart.add(Calendar.DAY_OF_MONTH, -3);
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        long startTime = todayStart.getTime().getTime();


        Calendar todayEnd = Calendar.getInstance();
        todayEnd.add(Calendar.DAY_OF_MONTH, -3);
        todayEnd.set(Calendar.HOUR_OF_DAY, 23);
        todayEnd.set(Calendar.MINUTE, 59);
        todayEnd.set(Calendar.SECOND, 59);
        todayEnd.set(Calendar.MILLISECOND, 999);
        long endTime = todayEnd.getTime().getTime();

        TimeInfo timeInfo = new TimeInfo();
        timeInfo.setStartTime(startTime);
        timeInfo.setEndTime(endTime);

        return timeInfo;
    }

    public static TimeInfo getBeforeThreeStartAndEndTime() {

        // Same construction, moved four days back. isBeforeThreeday uses it.
        Calendar todayStart = Calendar.getInstance();
        todayStart.add(Calendar.DAY_OF_MONTH, -4);
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        long startTime = todayStart.getTime().getTime();


        Calendar todayEnd = Calendar.getInstance();
        todayEnd.add(Calendar.DAY_OF_MONTH, -4);
        todayEnd.set(Calendar.HOUR_OF_DAY, 23);
        todayEnd.set(Calendar.MINUTE, 59);
        todayEnd.set(Calendar.SECOND, 59);
        todayEnd.set(Calendar.MILLISECOND, 999);
        long endTime = todayEnd.getTime().getTime();

        TimeInfo timeInfo = new TimeInfo();
        timeInfo.setStartTime(startTime);
        timeInfo.setEndTime(endTime);

        return timeInfo;
    }

    public static TimeInfo getBeforeFourStartAndEndTime() {

        // Same construction, moved five days back. isBeforeFourday uses it.
        Calendar todayStart = Calendar.getInstance();
        todayStart.add(Calendar.DAY_OF_MONTH, -5);
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        long startTime = todayStart.getTime().getTime();


        Calendar todayEnd = Calendar.getInstance();
        todayEnd.add(Calendar.DAY_OF_MONTH, -5);
        todayEnd.set(Calendar.HOUR_OF_DAY, 23);
        todayEnd.set(Calendar.MINUTE, 59);
        todayEnd.set(Calendar.SECOND, 59);
        todayEnd.set(Calendar.MILLISECOND, 999);
        long endTime = todayEnd.getTime().getTime();

        TimeInfo timeInfo = new TimeInfo();
        timeInfo.setStartTime(startTime);
        timeInfo.setEndTime(endTime);

        return timeInfo;
    }

    public static TimeInfo getBeforeFiveStartAndEndTime() {

        // Same construction, moved six days back. isBeforeFiveday uses it.
        Calendar todayStart = Calendar.getInstance();
        todayStart.add(Calendar.DAY_OF_MONTH, -6);
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        long startTime = todayStart.getTime().getTime();


        Calendar todayEnd = Calendar.getInstance();
        todayEnd.add(Calendar.DAY_OF_MONTH, -6);
        todayEnd.set(Calendar.HOUR_OF_DAY, 23);
        todayEnd.set(Calendar.MINUTE, 59);
        todayEnd.set(Calendar.SECOND, 59);
        todayEnd.set(Calendar.MILLISECOND, 999);
        long endTime = todayEnd.getTime().getTime();

        TimeInfo timeInfo = new TimeInfo();
        timeInfo.setStartTime(startTime);
        timeInfo.setEndTime(endTime);

        return timeInfo;
    }


    public static TimeInfo getCurrentMonthStartAndEndTime() {
        // The start is the first day of the current month at 00:00:00.000. The end is the moment
        // of the call, not the end of the month, so the window grows as the month goes on.
        Calendar currentMonthStart = Calendar.getInstance();
        currentMonthStart.set(Calendar.DAY_OF_MONTH, 1);
        currentMonthStart.set(Calendar.HOUR_OF_DAY, 0);
        currentMonthStart.set(Calendar.MINUTE, 0);
        currentMonthStart.set(Calendar.SECOND, 0);
        currentMonthStart.set(Calendar.MILLISECOND, 0);
        long startTime = currentMonthStart.getTime().getTime();

        long endTime = Calendar.getInstance().getTime().getTime();

        TimeInfo timeInfo = new TimeInfo();
        timeInfo.setStartTime(startTime);
        timeInfo.setEndTime(endTime);
        return timeInfo;
    }


    /**
     * 获取上一月的开始时间和结束时间
     */
    public static TimeInfo getLastMonthStartAndEndTime() {

        // Moving back one month before setting day 1 avoids day clamping problems. For example,
        // from March 31, add gives the last day of February, and day 1 then gives February 1 at
        // 00:00:00.000.
        Calendar lastMonthStart = Calendar.getInstance();
        lastMonthStart.add(Calendar.MONTH, -1);
        lastMonthStart.set(Calendar.DAY_OF_MONTH, 1);
        lastMonthStart.set(Calendar.HOUR_OF_DAY, 0);
        lastMonthStart.set(Calendar.MINUTE, 0);
        lastMonthStart.set(Calendar.SECOND, 0);
        lastMonthStart.set(Calendar.MILLISECOND, 0);
        long startTime = lastMonthStart.getTime().getTime();


        // The end starts on day 1 of the previous month at 23:59:59.999. roll(DATE, -1) then wraps
        // within that month without changing the month, so day 1 becomes the month's last day. For
        // example, in March this gives February 28, or February 29 in a leap year.
        Calendar lastMonthEnd = Calendar.getInstance();
        lastMonthEnd.add(Calendar.MONTH, -1);
        lastMonthEnd.set(Calendar.DAY_OF_MONTH, 1);
        lastMonthEnd.set(Calendar.HOUR_OF_DAY, 23);
        lastMonthEnd.set(Calendar.MINUTE, 59);
        lastMonthEnd.set(Calendar.SECOND, 59);
        lastMonthEnd.set(Calendar.MILLISECOND, 999);
        lastMonthEnd.roll(Calendar.DATE, -1);
        long endTime = lastMonthEnd.getTime().getTime();

        TimeInfo timeInfo = new TimeInfo();
        timeInfo.setStartTime(startTime);
        timeInfo.setEndTime(endTime);
        return timeInfo;
    }

    /**
     * 获取 某个日期 的星期
     */
    public static String getWeekOfDate(String str) {
        // Parsing with a ParsePosition returns null instead of throwing, and in that case the
        // Calendar keeps the current time, so the current weekday is returned. DAY_OF_WEEK runs
        // from 1 (Sunday) to 7 (Saturday). Subtracting 1 gives index 0-6 into weekOfDays, with
        // Sunday at index 0.
        SimpleDateFormat format = new SimpleDateFormat(StringDecoder.decode(""));
        String[] weekOfDays = {StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};
        Calendar calendar = Calendar.getInstance();
        Date date = format.parse(str, new ParsePosition(0));
        if (date != null) {
            calendar.setTime(date);
        }
        // DAY_OF_WEEK never goes below 1, so w is always 0-6 and the array index stays in range.
        int w = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0) {
            w = 0;
        }
        return weekOfDays[w];
    }

    /**
     * 获取当前时间字符串
     */
    public static String getTimestampStr() {
        // Current epoch milliseconds as decimal text from the system clock.
        return Long.toString(System.currentTimeMillis());
    }

    //根据时间字符串获取时间戳，解析失败返回 0
    public static long getLongTimeByYMD_HMS(String str) {
        // The pattern is applied with the default locale. On ParseException the error is printed
        // and logged, and 0 is returned. A string that really denotes the epoch instant 0 cannot
        // be told apart from a failure.
        long millionSeconds = 0;
        SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(""));
        try {
            millionSeconds = sdf.parse(str).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        return millionSeconds;
    }

    //根据时间字符串获取时间戳，解析失败返回 0
    public static long getLongTimeByHMS(String str) {
        // Same error handling as getLongTimeByYMD_HMS, with its own decoded pattern. A failed
        // parse returns 0.
        long millionSeconds = 0;
        SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(""));

        try {
            millionSeconds = sdf.parse(str).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        return millionSeconds;
    }

    /**
     * 获取 某个日期 的星期
     */
    public static String getWeekOfDate(Date date) {
        // Same index rule as the String overload: Sunday maps to index 0 and Saturday to 6. There
        // is no fallback to the current day, since the date is always passed to setTime.
        String[] weekOfDays = {StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};
        Calendar calendar = Calendar.getInstance();

        calendar.setTime(date);
        int w = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0) {
            w = 0;
        }
        return weekOfDays[w];
    }

    /**
     * 获取会话列表日期
     */
    public static String getConversationTimeString(Date date) {
        // The date's year is read up front so the final test can compare calendar years. Today and
        // yesterday are split into the four hour ranges 18-23, 0-6, 12-17 and 7-11. Other dates
        // use one pattern for the current year and one for other years. The result is logged at
        // error level before it is returned.
        String strText = null;
        final SimpleDateFormat mDateFormat;
        Calendar deliveryCalendar = Calendar.getInstance();
        deliveryCalendar.setTime(date);
        int year = deliveryCalendar.get(Calendar.YEAR);
        long milliseconds = date.getTime();

        if (isSameDay(milliseconds))    // 获取到的时间是当前
        {
            Calendar calendar = GregorianCalendar.getInstance();
            calendar.setTime(date);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            if (hour > 17) {
                strText = StringDecoder.decode("");
            } else if (hour >= 0 && hour <= 6) {
                strText = StringDecoder.decode("");
            } else if (hour > 11 && hour <= 17) {
                strText = StringDecoder.decode("");
            } else {
                strText = StringDecoder.decode("");
            }
        } else if (isYesterday(milliseconds))    // 获取到的时间是1天前
        {
            Calendar calendar = GregorianCalendar.getInstance();
            calendar.setTime(date);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);

            if (hour > 17) {
                strText = StringDecoder.decode("");
            } else if (hour >= 0 && hour <= 6) { // 早上
                strText = StringDecoder.decode("");
            } else if (hour > 11 && hour <= 17) {
                strText = StringDecoder.decode("");
            } else {
                strText = StringDecoder.decode("");
            }

        } else if (year == Calendar.getInstance().get(Calendar.YEAR)) {// 今年
            strText = StringDecoder.decode("");
        } else {
            strText = StringDecoder.decode("");
        }
        mDateFormat = new SimpleDateFormat(strText, Locale.CHINA);
        strText = mDateFormat.format(date);
        Log.e(StringDecoder.decode(""), StringDecoder.decode("") + strText);

        return strText;
    }


    /**
     * 获取会话列表日期
     */
    public static String getConversationTime(Date date) {
        // Returns an empty string for a null date. A date later than this week's Monday start that
        // is neither today nor yesterday becomes its weekday name. Everything else, including
        // earlier weeks and future dates, goes through getTimestampString24_2.
        String strText = "";
        if (null != date) {
            // Yesterday and today are excluded before the weekday label is used. On Monday or
            // Tuesday, any date after Monday 00:00 that is not in the future is therefore today or
            // yesterday.
            if (date.getTime() > getTimesWeekmorning().getTime() && !isYesterday(date.getTime()) && !isSameDay(date.getTime())) {//这周
                strText = new SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(date);
                strText = DateUtils.getWeekOfDate(date);
            } else {
                strText = DateUtils.getTimestampString24_2(date);
            }
        }
        return strText;
    }

    public static String getConversationTime_wx(Date date) {
        // Like getConversationTime, but when the getTimestampString24_2 result contains a decoded
        // marker text, a prefix is added according to Date.getHours in the default time zone.
        // Hours 6-11 share morningPrefix, 12-17 and 18-23 each get their own prefix, and hours 0-5
        // fall to the last branch.
        String strText = "";
        if (null != date) {
            if (date.getTime() > getTimesWeekmorning().getTime() && !isYesterday(date.getTime()) && !isSameDay(date.getTime())) {//这周
                strText = new SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(date);
                strText = DateUtils.getWeekOfDate(date);
            } else {
                if (DateUtils.getTimestampString24_2(date).contains(StringDecoder.decode(""))) {
                    int hours = date.getHours();
                    String morningPrefix = StringDecoder.decode("");
                    if (6 <= hours && date.getHours() < 9) {
                        strText = morningPrefix + DateUtils.getTimestampString24_2(date);
                    } else if (9 <= date.getHours() && date.getHours() < 12) {
                        strText = morningPrefix + DateUtils.getTimestampString24_2(date);
                    } else if (12 <= date.getHours() && date.getHours() < 18) {
                        strText = StringDecoder.decode("") + DateUtils.getTimestampString24_2(date);
                    } else if (18 <= date.getHours() && date.getHours() <= 23.59) {
                        strText = StringDecoder.decode("") + DateUtils.getTimestampString24_2(date);
                    } else {
                        // Only hours 0-5 reach this branch, because every other hour matched one
                        // of the ranges above.
                        strText = StringDecoder.decode("") + DateUtils.getTimestampString24_2(date);
                    }
                } else {
                    strText = DateUtils.getTimestampString24_2(date);
                }

            }
        }
        return strText;
    }


    //获取当天0点的时间
    public static Date getTimesmorning() {

        // Today at 00:00:00.000 local time.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    public static Date getYesterdaymorning() {
        Calendar cal = Calendar.getInstance();
        // 1000 * 3600 * 24 is computed in int as 86,400,000, which fits, and is widened to long in
        // the subtraction. The result is exactly one fixed-length day before today's midnight.
        cal.setTimeInMillis(getTimesmorning().getTime() - 1000 * 3600 * 24);
        return cal.getTime();
    }

    public static Date getWeekFromNow() {
        Calendar cal = Calendar.getInstance();
        // 1000 * 3600 * 24 * 7 is 604,800,000, still below the int maximum of 2,147,483,647. The
        // result is seven fixed-length days before today's midnight.
        cal.setTimeInMillis(getTimesmorning().getTime() - 1000 * 3600 * 24 * 7);
        return cal.getTime();
    }

    public static Date getTimesnight() {
        Calendar cal = Calendar.getInstance();
        // A lenient Calendar resolves HOUR_OF_DAY 24 as 00:00 of the next day, so the result is
        // the exclusive end of today.
        cal.set(Calendar.HOUR_OF_DAY, 24);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /**
     * 获取当前时间所在周的开始第一天 星期一的凌晨
     */
    public static Date getTimesWeekmorning() {
        Calendar cal = Calendar.getInstance();
        // First resets the date to 00:00:00 of today, then sets DAY_OF_WEEK to Monday. Which
        // Monday is chosen depends on the Calendar's first day of week, which comes from the
        // default locale.
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), 0, 0, 0);
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        return cal.getTime();
    }

    /**
     * 获取当前时间所在周的结束 星期天的24点
     */
    public static Date getTimesWeeknight() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(getTimesWeekmorning());
        // Adds seven days to the Monday start, giving the following Monday at the same clock time.
        // That is the exclusive end of the week.
        cal.add(Calendar.DAY_OF_WEEK, 7);
        return cal.getTime();
    }

    /**
     * 获取当前时间所在月的第一天
     */
    public static Date getTimesMonthmorning() {

        Calendar cal = Calendar.getInstance();
        // For the Gregorian calendar, getActualMinimum(DAY_OF_MONTH) is 1, so the result is the
        // first of the month at 00:00:00.
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), 0, 0, 0);
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
        return cal.getTime();
    }

    /**
     * 获取当前时间所在月最后一天
     */
    public static Date getTimesMonthnight() {
        Calendar cal = Calendar.getInstance();
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), 0, 0, 0);
        // Moves to the month's last day from getActualMaximum, then hour 24 resolves to 00:00 of
        // the next month's first day. For example, in February of a leap year this is day 29, then
        // March 1 at 00:00.
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        cal.set(Calendar.HOUR_OF_DAY, 24);
        return cal.getTime();
    }

    /**
     * 获取上个月的第一天
     */
    public static Date getLastMonthStartMorning() {

        Calendar cal = Calendar.getInstance();
        // Starts from day 1, so subtracting a month never clamps the day. The result is the first
        // of the previous month, and in January that is December 1 of the previous year.
        cal.setTime(getTimesMonthmorning());
        cal.add(Calendar.MONTH, -1);
        return cal.getTime();
    }

    /**
     * 当前季度的开始时间
     */
    public static Date getCurrentQuarterStartTime() {
        // Converts the zero-based month to 1-12, then maps it to the quarter's first month
        // (zero-based 0, 3, 6 or 9). Because Calendar resolves fields lazily, setting day 1 after
        // the month keeps a date such as May 31 from spilling into the next month. The start
        // instant is then built by formatting with one decoded pattern, appending decoded text and
        // parsing with another. Any exception is printed and null returned.
        Calendar c = Calendar.getInstance();
        Date now = null;
        int currentMonth = c.get(Calendar.MONTH) + 1;
        SimpleDateFormat sf = new SimpleDateFormat(StringDecoder.decode(""));
        SimpleDateFormat shortSdf = new SimpleDateFormat(StringDecoder.decode(""));
        try {
            if (currentMonth >= 1 && currentMonth <= 3) {
                c.set(Calendar.MONTH, 0);
            } else if (currentMonth >= 4 && currentMonth <= 6) {
                c.set(Calendar.MONTH, 3);
            } else if (currentMonth >= 7 && currentMonth <= 9) {
                c.set(Calendar.MONTH, 6);
            } else if (currentMonth >= 10 && currentMonth <= 12) {
                c.set(Calendar.MONTH, 9);
            }
            c.set(Calendar.DATE, 1);
            now = sf.parse(shortSdf.format(c.getTime()) + StringDecoder.decode(""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return now;

    }

    /**
     * 当前季度的结束时间
     */
    public static Date getCurrentQuarterEndTime() {

        Calendar cal = Calendar.getInstance();
        // Three months after the quarter start is the first instant of the next quarter. For the
        // fourth quarter this is January 1 of the next year.
        cal.setTime(getCurrentQuarterStartTime());
        cal.add(Calendar.MONTH, 3);
        return cal.getTime();
    }

    /**
     * 当前年的开始时间
     */
    public static Date getCurrentYearStartTime() {


        Calendar cal = Calendar.getInstance();
        // Resets today to 00:00:00, then moves to day-of-year 1, which gives January 1 of the
        // current year.
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), 0, 0, 0);
        cal.set(Calendar.DAY_OF_YEAR, cal.getActualMinimum(Calendar.DAY_OF_YEAR));
        return cal.getTime();
    }

    /**
     * 当前年的结束时间
     */
    public static Date getCurrentYearEndTime() {
        Calendar now = Calendar.getInstance();
        // One year after the current year's start: January 1 of the next year, the exclusive end
        // of this year.
        now.setTime(getCurrentYearStartTime());
        now.add(Calendar.YEAR, 1);
        return now.getTime();
    }

    /**
     * 上年的开始时间
     */
    public static Date getLastYearStartTime() {

        Calendar c = Calendar.getInstance();
        // One year before the current year's start: January 1 of the previous year.
        c.setTime(getCurrentYearStartTime());
        c.add(Calendar.YEAR, -1);
        return c.getTime();

    }


    /**
     * 毫秒时间戳转日期字符串
     */
    public static String timeLongToString(Long time) {

        // Unboxing the Long into new Date(long) throws NullPointerException for null. A timestamp
        // in today's window gets one pattern, and every other timestamp gets the other.
        Date date = new Date(time);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        String strText = "";
        if (DateUtils.isSameDay(date.getTime())) {
            strText = StringDecoder.decode("");
        } else {
            strText = StringDecoder.decode("");
        }
        final SimpleDateFormat mDateFormat = new SimpleDateFormat(strText, Locale.CHINA);
        return mDateFormat.format(date);
    }

    /**
     * 判断两个时间戳相差是否小于5分钟
     */
    public static boolean isCloseEnough(long mesData, long logData) {

        // Uses the absolute difference, so argument order does not matter. The bound is strict: a
        // gap of 299,999 ms returns true and a gap of exactly 300,000 ms returns false.
        long delta = mesData - logData;
        if (delta < 0L) {
            delta = -delta;

        }
        return delta < 5 * 60 * 1000L;
    }


}
