/*
 * Static helpers convert between epoch milliseconds, Date objects and text. Each call builds its
 * own SimpleDateFormat, and every pattern and label comes from StringDecoder.decode. The chat and
 * convert methods place a timestamp in today, yesterday, this week, this year or earlier. They
 * compare it with windows taken from the device clock by getTodayStartAndEndTime,
 * getYesterdayStartAndEndTime, isWeekIn and getThisYearIntial, then choose a pattern by hour of
 * day and by the device setting that is24HourFormat reads. Several 12-hour results then pass
 * through getNoZeroStringOther. Apart from the static dayNames array nothing is shared, and all
 * calendar work uses the default time zone and reads the clock anew on each call.
 */
package com.valrolor.base.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import util.text.StringDecoder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class TimeUtils
{
	/**
	 * 24 * 60 * 60 * 1000 = 86,400,000 ms; getDynamicTime uses this value and twice this value as
	 * its hour and fixed-label thresholds.
	 */
	private static final long ONE_DAY = 86400000L;
	private static final String ONE_DAY_AGO = "";
	private static final long ONE_HOUR = 3600000L;
	private static final String ONE_HOUR_AGO = "";
	/**
	 * 60,000 ms; getAddTime and getAddTime1 use it to split seconds-only output from
	 * minutes-and-seconds output, and isCloseEnough multiplies it by 5.
	 */
	private static final long ONE_MINUTE = 60000L;
	private static final String ONE_MINUTE_AGO = "";
	private static final String ONE_MONTH_AGO = "";
	private static final String ONE_SECOND_AGO = "";
	private static final long ONE_WEEK = 604800000L;
	private static final String ONE_YEAR_AGO = "";

	/**
	 * Reads a system setting under a decoded key. A missing or empty value counts as 24-hour,
	 * since TextUtils.isEmpty treats null as empty, and so does a value equal to a second decoded
	 * string; any other value returns false. A null context throws here, because its content
	 * resolver is needed.
	 */
	public static boolean is24HourFormat(Context context)
	{
		String value = Settings.System.getString(context.getContentResolver(), StringDecoder.decode(""));

		return TextUtils.isEmpty(value) || value.equals(StringDecoder.decode(""));
	}

	/**
	 * Formats the current moment with a fixed decoded pattern. Because the formatter is local to
	 * the call, no SimpleDateFormat instance is shared between threads. The other fixed-pattern
	 * methods below work the same way and differ only in the pattern and in whether the instant
	 * comes from now, a Date or a long.
	 */
	public static String getTimes()
	{
		final SimpleDateFormat df = new SimpleDateFormat(StringDecoder.decode(""));
		return df.format(new Date());
	}

	public static String getTimess()
	{
		final SimpleDateFormat df = new SimpleDateFormat(StringDecoder.decode(""));
		return df.format(new Date());
	}

	public static String getNowTime()
	{
		final SimpleDateFormat df = new SimpleDateFormat(StringDecoder.decode(""));
		return df.format(new Date());
	}

	public static String getTimes2()
	{
		final SimpleDateFormat df = new SimpleDateFormat(StringDecoder.decode(""));
		return df.format(new Date());
	}

	public static String getTimes(Date date)
	{
		final SimpleDateFormat df = new SimpleDateFormat(StringDecoder.decode(""));
		return df.format(date);
	}

	public static String getYmdHmTime(Date date)
	{
		final SimpleDateFormat df = new SimpleDateFormat(StringDecoder.decode(""));
		return df.format(date);
	}

	public static String getTimes2(Date date)
	{
		final SimpleDateFormat df = new SimpleDateFormat(StringDecoder.decode(""));
		return df.format(date);
	}

	/**
	 * Parses with the caller's pattern in the default locale and time zone. On a ParseException
	 * the trace is printed and 0 is returned, so a failure looks the same as the epoch instant
	 * itself. An invalid pattern makes the constructor throw IllegalArgumentException, which is
	 * not caught.
	 */
	public static long getLTimeByFormat(String time, String format)
	{
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		try
		{
			Date parse = sdf.parse(time);
			return parse.getTime();
		} catch (ParseException e)
		{
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Wraps the millisecond value in a Date and formats it with the caller's pattern, the same
	 * work getTime(long, String) does.
	 */
	public static String getStrByGreen(long time, String pattern)
	{
		Date date = new Date(time);
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.format(date);
	}

	public static long getTime()
	{
		return System.currentTimeMillis();
	}

	public static String getCustTime(Date date, String pattern)
	{
		SimpleDateFormat df = new SimpleDateFormat(pattern);
		return df.format(date);
	}

	/**
	 * Each getDateToString variant wraps the long in a Date and formats it with its own decoded
	 * pattern; they differ only in that pattern.
	 */
	public static String getDateToString(long time)
	{
		Date date = new Date(time);
		final SimpleDateFormat sf = new SimpleDateFormat(StringDecoder.decode(""));
		return sf.format(date);
	}

	public static String getDateToStringnian(long time)
	{
		Date date = new Date(time);
		final SimpleDateFormat sf = new SimpleDateFormat(StringDecoder.decode(""));
		return sf.format(date);
	}

	public static String getDateToString2(long time)
	{
		Date date = new Date(time);
		final SimpleDateFormat sf = new SimpleDateFormat(StringDecoder.decode(""));
		return sf.format(date);
	}

	public static String getDateToString3(long time)
	{
		Date date = new Date(time);
		final SimpleDateFormat sf = new SimpleDateFormat(StringDecoder.decode(""));
		return sf.format(date);
	}

	public static String getDateToString4(long time)
	{
		Date date = new Date(time);
		final SimpleDateFormat sf = new SimpleDateFormat(StringDecoder.decode(""));
		return sf.format(date);
	}

	public static String getDateToString6(long time)
	{
		Date date = new Date(time);
		final SimpleDateFormat sf = new SimpleDateFormat(StringDecoder.decode(""));
		return sf.format(date);
	}

	public static String getDateToString7(long time)
	{
		Date date = new Date(time);
		final SimpleDateFormat sf = new SimpleDateFormat(StringDecoder.decode(""));
		return sf.format(date);
	}

	public static String getDateToString5(long time)
	{
		Date date = new Date(time);
		final SimpleDateFormat sf = new SimpleDateFormat(StringDecoder.decode(""));
		return sf.format(date);
	}

	public static String getDateToString31(long time)
	{
		Date date = new Date(time);
		final SimpleDateFormat sf = new SimpleDateFormat(StringDecoder.decode(""));
		return sf.format(date);
	}

	public static String getDateToStringNos(long time)
	{
		Date date = new Date(time);
		final SimpleDateFormat sf = new SimpleDateFormat(StringDecoder.decode(""));
		return sf.format(date);
	}

	/**
	 * The Date starts as the current moment, so on a ParseException the method returns the current
	 * time in milliseconds instead of a parsed value.
	 */
	public static long getStringToDate(String time)
	{
		SimpleDateFormat sf = new SimpleDateFormat(StringDecoder.decode(""));
		Date date = new Date();
		try
		{
			date = sf.parse(time);
		} catch (ParseException e)
		{
			e.printStackTrace();
		}

		return date.getTime();
	}

	/**
	 * Same fallback as getStringToDate: an unparsable string yields the current time, with only
	 * the pattern differing.
	 */
	public static long getStringToDateHHmm(String time)
	{
		SimpleDateFormat sf = new SimpleDateFormat(StringDecoder.decode(""));
		Date date = new Date();
		try
		{
			date = sf.parse(time);
		} catch (ParseException e)
		{
			e.printStackTrace();
		}

		return date.getTime();
	}

	public static Date getDate(long time)
	{
		return new Date(time);
	}

	/**
	 * Splits at the first occurrence of a decoded marker and rejoins the part before it, a decoded
	 * joiner and the rest. The rest starts one character after the marker's start, so the marker
	 * is treated as a single character. Null or empty input, or input without the marker, is
	 * returned as it came.
	 */
	public static String getNoZeroString(String string)
	{
		if (!TextUtils.isEmpty(string))
		{
			if (string.trim().contains(StringDecoder.decode("")))
			{
				String substring1 = string.substring(0, string.indexOf(StringDecoder.decode("")));
				String substring4 = string.substring(string.indexOf(StringDecoder.decode("")) + 1);
				// One leading character of the rest is dropped only when the rest starts with one
				// decoded prefix and does not start with a second decoded string.
				if (!TextUtils.isEmpty(substring4) && substring4.startsWith(StringDecoder.decode("")) && (!substring4.startsWith(StringDecoder.decode(""))))
				{
					substring4 = substring4.substring(1);
				}
				return substring1 + StringDecoder.decode("") + substring4;
			}
		}
		return string;
	}

	/**
	 * Drops the first character only when the string has more than one character and starts with a
	 * decoded prefix, so a one-character string keeps it. Every occurrence of one decoded string
	 * is then replaced by another. Null or empty input is returned unchanged.
	 */
	public static String getMonthAndDayNoZeroString(String string)
	{

		if (!TextUtils.isEmpty(string))
		{
			if (string.length() > 1 && string.startsWith(StringDecoder.decode("")))
			{
				string = string.substring(1);
			}
		}
		if (!TextUtils.isEmpty(string))
		{
			string = string.replace(StringDecoder.decode(""), StringDecoder.decode(""));
		}
		return string;
	}

	/**
	 * Works in two stages on clearZeroStr. The first splits at a first marker and then, inside the
	 * remainder, at a second marker, rebuilding with decoded joiners. The second stage looks for
	 * one of four further markers and drops one leading character from the text after it, using
	 * the same starts-with test as getNoZeroString.
	 */
	public static String getNoZeroStringOther(String string)
	{
		String clearZeroStr = string;
		if (!TextUtils.isEmpty(string))
		{
			if (string.trim().contains(StringDecoder.decode("")))
			{
				String substring1 = string.substring(0, string.indexOf(StringDecoder.decode("")));
				String substring4 = string.substring(string.indexOf(StringDecoder.decode("")) + 1);
				// When the remainder lacks the second marker, the else branch rebuilds from the
				// first split alone, applying the leading-character test to the whole remainder.
				if (!TextUtils.isEmpty(substring4) && substring4.trim().contains(StringDecoder.decode("")))
				{
					String substring11 = substring4.substring(0, substring4.indexOf(StringDecoder.decode("")));
					String substring44 = substring4.substring(substring4.indexOf(StringDecoder.decode("")) + 1);
					String str = substring1 + StringDecoder.decode("") + substring11 + StringDecoder.decode("");
					if (!TextUtils.isEmpty(substring44) && substring44.startsWith(StringDecoder.decode("")) && (!substring44.startsWith(StringDecoder.decode(""))))
					{
						substring44 = substring44.substring(1);
					}
					str = str + substring44;
					clearZeroStr = str;
				} else
				{
					String str = substring1 + StringDecoder.decode("");
					if (!TextUtils.isEmpty(substring4) && substring4.startsWith(StringDecoder.decode("")) && (!substring4.startsWith(StringDecoder.decode(""))))
					{
						substring4 = substring4.substring(1);
					}
					str = str + substring4;
					clearZeroStr = str;
				}
			}
		}

		if (!TextUtils.isEmpty(clearZeroStr))
		{
			if (clearZeroStr.trim().contains(StringDecoder.decode("")) || clearZeroStr.trim().contains(StringDecoder.decode("")) || clearZeroStr.trim().contains(StringDecoder.decode("")) || clearZeroStr.trim().contains(StringDecoder.decode("")))
			{
				int showBtnIndex = clearZeroStr.indexOf(StringDecoder.decode(""));
				int showBtnIndex2 = clearZeroStr.indexOf(StringDecoder.decode(""));
				int showBtnIndex3 = clearZeroStr.indexOf(StringDecoder.decode(""));
				int showBtnIndex4 = clearZeroStr.indexOf(StringDecoder.decode(""));
				// Markers are chosen by priority, not by position. The first is used whenever
				// present, even if another one appears earlier in the string, and each later one
				// only when all before it are absent.
				if (showBtnIndex == -1)
				{
					if (showBtnIndex2 != -1)
					{
						showBtnIndex = showBtnIndex2;
					} else if (showBtnIndex3 != -1)
					{
						showBtnIndex = showBtnIndex3;
					} else if (showBtnIndex4 != -1)
					{
						showBtnIndex = showBtnIndex4;
					} else
					{
						showBtnIndex = -1;
					}
				}
				if (showBtnIndex != -1)
				{
					// Stepping two characters past the match's start treats each of the four
					// markers as two characters long; the text after that point is what may lose
					// its leading character.
					showBtnIndex += 2;
					String substring1 = clearZeroStr.substring(0, showBtnIndex);
					String substring5 = clearZeroStr.substring(showBtnIndex);
					if (!TextUtils.isEmpty(substring5) && substring5.startsWith(StringDecoder.decode("")) && (!substring5.startsWith(StringDecoder.decode(""))))
					{
						substring5 = substring5.substring(1);
					}

					clearZeroStr = substring1 + substring5;
				}
				return clearZeroStr;
			}

		}
		return string;
	}

	/**
	 * Seven labels indexed by Calendar.DAY_OF_WEEK minus one, so index 0 belongs to
	 * Calendar.SUNDAY (1) and index 6 to Calendar.SATURDAY (7).
	 */
	static String[] dayNames = {
		StringDecoder.decode(""),
		StringDecoder.decode(""),
		StringDecoder.decode(""),
		StringDecoder.decode(""),
		StringDecoder.decode(""),
		StringDecoder.decode(""),
		StringDecoder.decode("")};

	/**
	 * The target's hour picks one of five buckets: 0 to 5, 6 to 11, exactly 12, 13 to 17, and 18
	 * to 23. The bucket label is wrapped in decoded pieces to form the hourMinute and
	 * yearHourMinute patterns. Because the label sits inside a SimpleDateFormat pattern, any
	 * unquoted ASCII letters in it are read as pattern letters.
	 */
	public static String getNewChatTime(long time)
	{
		Calendar calendar = Calendar.getInstance();
		String timeStr = "";
		Calendar targetCalendar = Calendar.getInstance();
		targetCalendar.setTimeInMillis(time);

		int timeFrame = targetCalendar.get(Calendar.HOUR_OF_DAY);
		if (timeFrame >= 0 && timeFrame < 6)
		{
			timeStr = StringDecoder.decode("");
		} else if (timeFrame >= 6 && timeFrame < 12)
		{
			timeStr = StringDecoder.decode("");
		} else if (timeFrame == 12)
		{
			timeStr = StringDecoder.decode("");
		} else if (timeFrame > 12 && timeFrame < 18)
		{
			timeStr = StringDecoder.decode("");
		} else if (timeFrame >= 18)
		{
			timeStr = StringDecoder.decode("");
		}
		String hourMinute = StringDecoder.decode("") + timeStr + StringDecoder.decode("");
		String yearHourMinute = StringDecoder.decode("") + timeStr + StringDecoder.decode("");

		// Only a target in the same year and month reaches the day-of-month switch. On the 1st, a
		// time from the last day of the previous month differs in month and is formatted with
		// hourMinute, not by the difference-1 branch. A later date in this month gives a negative
		// difference and falls to default.
		if (calendar.get(Calendar.YEAR) == targetCalendar.get(Calendar.YEAR))
		{
			if (calendar.get(Calendar.MONTH) == targetCalendar.get(Calendar.MONTH))
			{
				// Example: now is the 20th and the target is the 18th, so the difference is 2. The
				// weekday name plus hour and minute is shown only when both dates share a
				// WEEK_OF_MONTH row and the target is not a Sunday. Where that row starts follows
				// the default locale's first day of the week.
				int differrence = calendar.get(Calendar.DAY_OF_MONTH) - targetCalendar.get(Calendar.DAY_OF_MONTH);

				switch (differrence)
				{
					case 0:
						return getHourAndMin(time);
					case 1:
						return StringDecoder.decode("") + getHourAndMin(time);
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
						if (targetCalendar.get(Calendar.WEEK_OF_MONTH) == calendar.get(Calendar.WEEK_OF_MONTH))
						{
							// Sundays are routed to the hourMinute pattern, so dayNames[0] is
							// never read in this method.
							if (targetCalendar.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY)
							{
								return dayNames[targetCalendar.get(Calendar.DAY_OF_WEEK) - 1] + getHourAndMin(time);
							} else
							{
								return getTime(time, hourMinute);
							}
						} else
						{
							return getTime(time, hourMinute);
						}
					default:
						return getTime(time, hourMinute);
				}
			} else
			{
				return getTime(time, hourMinute);
			}
		} else
		{
			// A different calendar year uses yearHourMinute, whatever the day or month.
			return getYearTime(time, yearHourMinute);
		}
	}

	/**
	 * Takes the same year, month and day-difference path as getNewChatTime. Here the difference-1
	 * and weekday cases return a label alone, without a time, and both patterns are fixed decoded
	 * strings rather than being built around an hour bucket.
	 */
	public static String getNewChatMainTime(long time)
	{
		Calendar calendar = Calendar.getInstance();
		Calendar targetCalendar = Calendar.getInstance();
		targetCalendar.setTimeInMillis(time);
		String hourMinute = StringDecoder.decode("");
		String yearHourMinute = StringDecoder.decode("");

		if (calendar.get(Calendar.YEAR) == targetCalendar.get(Calendar.YEAR))
		{
			if (calendar.get(Calendar.MONTH) == targetCalendar.get(Calendar.MONTH))
			{
				int differrence = calendar.get(Calendar.DAY_OF_MONTH) - targetCalendar.get(Calendar.DAY_OF_MONTH);

				switch (differrence)
				{
					case 0:
						return getHourAndMin(time);
					case 1:
						return StringDecoder.decode("");
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
						if (targetCalendar.get(Calendar.WEEK_OF_MONTH) == calendar.get(Calendar.WEEK_OF_MONTH))
						{
							if (targetCalendar.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY)
							{
								return dayNames[targetCalendar.get(Calendar.DAY_OF_WEEK) - 1];
							} else
							{
								return getTime(time, hourMinute);
							}
						} else
						{
							return getTime(time, hourMinute);
						}
					default:
						return getTime(time, hourMinute);
				}
			} else
			{
				return getTime(time, hourMinute);
			}
		} else
		{
			return getYearTime(time, yearHourMinute);
		}
	}

	/**
	 * Formats with a fixed decoded pattern; both chat methods use it for same-day times and for
	 * the time after a label.
	 */
	public static String getHourAndMin(long time)
	{
		SimpleDateFormat format = new SimpleDateFormat(StringDecoder.decode(""));
		Date date = new Date(time);
		return format.format(date);
	}

	/**
	 * getTime(long, String) and getYearTime do identical formatting; an invalid pattern throws
	 * IllegalArgumentException from the SimpleDateFormat constructor.
	 */
	public static String getTime(long time, String timeformat)
	{
		SimpleDateFormat format = new SimpleDateFormat(timeformat);
		Date date = new Date(time);
		return format.format(date);
	}

	public static String getYearTime(long time, String timeformat)
	{
		SimpleDateFormat format = new SimpleDateFormat(timeformat);
		Date date = new Date(time);
		return format.format(date);
	}

	/**
	 * Relative time since the given date: minutes under 45 minutes, hours under a day,
	 * a fixed label under two days, otherwise days.
	 */
	public static String getDynamicTime(Date date)
	{
		// Elapsed time is now minus the date, so a future date gives a negative value, lands in
		// the first branch and shows 1. Examples: 20 seconds gives 0 minutes, raised to 1. 50
		// minutes fails the 45-minute test, and toHours gives 0, raised to 1. 30 hours gives the
		// fixed label, and 3.5 days gives 3 through truncation.
		long time = new Date().getTime() - date.getTime();
		if (time < 45 * 60 * 1000)
		{
			long minute = toMinutes(time);
			minute = minute <= 0 ? 1 : minute;
			return minute + StringDecoder.decode("");
		} else if (time < ONE_DAY)
		{
			long hour = toHours(time);
			hour = hour <= 0 ? 1 : hour;
			return hour + StringDecoder.decode("");
		} else if (time < 2 * ONE_DAY)
		{
			return StringDecoder.decode("");
		} else
		{
			long day = toDays(time);
			day = day <= 0 ? 1 : day;
			return day + StringDecoder.decode("");
		}
	}

	/**
	 * toSeconds, toMinutes, toHours and toDays chain truncating integer divisions: 90,061,000 ms
	 * gives 90,061 s, 1,501 min, 25 h and 1 day.
	 */
	private static long toSeconds(long date)
	{
		return date / 1000L;
	}

	private static long toMinutes(long date)
	{
		return toSeconds(date) / 60L;
	}

	private static long toHours(long date)
	{
		return toMinutes(date) / 60L;
	}

	private static long toDays(long date)
	{
		return toHours(date) / 24L;
	}

	/**
	 * Counts a month as a flat 30 days of the toDays result.
	 */
	private static long toMonths(long date)
	{
		return toDays(date) / 30L;
	}

	private static long toYears(long date)
	{
		return toMonths(date) / 365L;
	}

	/**
	 * Same formatting as getTime(long, String), except any exception, such as an invalid pattern,
	 * is caught and an empty string is returned.
	 */
	public static String getTimeByGelin(long time, String timeformat)
	{
		try
		{
			SimpleDateFormat format = new SimpleDateFormat(timeformat);
			Date date = new Date(time);
			return format.format(date);
		} catch (Exception e) {
		}
		return "";
	}

	/**
	 * Formats a date: time of day for today, a fixed label for yesterday,
	 * the weekday within this week, otherwise a date.
	 */
	public static String getConvertTimes(Date times, Context mContext)
	{
		// The order of tests matters. The isWeekIn window can also cover today and yesterday, so
		// isSameDay and isYesterday must run first to claim those dates.
		long time = times.getTime();
		// 今天
		if (isSameDay(time))
		{
			if (is24HourFormat(mContext))
			{
				SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA);
				return sdf.format(times);
			} else
			{
				String hm;
				Calendar date = GregorianCalendar.getInstance();
				date.setTime(times);
				int hours = date.get(Calendar.HOUR_OF_DAY);

				// These 12-hour buckets differ from getNewChatTime's. They are 18 to 23, then 0 to
				// 6 (so hour 6 counts as early), then 12 to 17, and the remaining 7 to 11. The
				// test for hours above 17 runs first.
				if (hours > 17)
				{
					hm = StringDecoder.decode("");
				} else if (hours >= 0 && hours <= 6)
				{
					hm = StringDecoder.decode("");
				} else if (hours > 11 && hours <= 17)
				{
					hm = StringDecoder.decode("");
				} else
				{
					hm = StringDecoder.decode("");
				}

				SimpleDateFormat sdf = new SimpleDateFormat(hm, Locale.CHINA);
				Log.e(StringDecoder.decode(""), StringDecoder.decode("") + (sdf.format(times)));
				// The formatted text goes through getNoZeroStringOther, which may drop a leading
				// character after its markers; the 24-hour branch above returns its text
				// untouched.
				return getNoZeroStringOther(sdf.format(times));
			}

		}
		// 昨天
		else if (isYesterday(time))
		{
			return StringDecoder.decode("");
		}
		// 本周内
		else if (isWeekIn(time))
		{
			return dateToWeek(times);
		}
		else
		{
			Calendar date = GregorianCalendar.getInstance();
			date.setTime(times);
			int hours = date.get(Calendar.HOUR_OF_DAY);
			String format;
			// 今年
			if (time >= getThisYearIntial())
			{
				is24HourFormat(mContext);
				format = StringDecoder.decode("");

			} else
			{//不是今年
				// Earlier years choose among eight patterns: 24-hour or not, times four hour
				// buckets.
				if (is24HourFormat(mContext))
				{
					if (hours > 17)
					{
						format = StringDecoder.decode("");
					} else if (hours >= 0 && hours <= 6)
					{
						format = StringDecoder.decode("");
					} else if (hours > 11 && hours <= 17)
					{
						format = StringDecoder.decode("");
					} else
					{
						format = StringDecoder.decode("");
					}
				} else
				{

					if (hours > 17)
					{
						format = StringDecoder.decode("");
					} else if (hours >= 0 && hours <= 6)
					{
						format = StringDecoder.decode("");
					} else if (hours > 11 && hours <= 17)
					{
						format = StringDecoder.decode("");
					} else
					{
						format = StringDecoder.decode("");
					}
				}
			}
			// Locale.CHINA sets the language of any month, weekday or am/pm fields in the pattern,
			// independent of the device locale.
			SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);

			return sdf.format(times);
		}

	}


	/**
	 * Formats a date: time of day for today, a fixed label for yesterday,
	 * the weekday within this week, otherwise a date.
	 */
	public static String getConvertTimes1(Date times, Context mContext)
	{
		// Unlike getConvertTimes, the weekday comes from dateToWeek2. Outside this week only two
		// patterns are used, one for this year and one for earlier years, and neither depends on
		// the hour or the 24-hour setting.
		long time = times.getTime();

		// 今天
		if (isSameDay(time))
		{
			if (is24HourFormat(mContext))
			{
				SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA);
				return sdf.format(times);
			} else
			{
				String hm;
				Calendar date = GregorianCalendar.getInstance();
				date.setTime(times);
				int hours = date.get(Calendar.HOUR_OF_DAY);

				if (hours > 17)
				{
					hm = StringDecoder.decode("");
				} else if (hours >= 0 && hours <= 6)
				{
					hm = StringDecoder.decode("");
				} else if (hours > 11 && hours <= 17)
				{
					hm = StringDecoder.decode("");
				} else
				{
					hm = StringDecoder.decode("");
				}

				SimpleDateFormat sdf = new SimpleDateFormat(hm, Locale.CHINA);
				Log.e(StringDecoder.decode(""), StringDecoder.decode("") + (sdf.format(times)));
				return getNoZeroStringOther(sdf.format(times));
			}
			// 昨天
		} else if (isYesterday(time))
		{
			return StringDecoder.decode("");

			// 本周内
		} else if (isWeekIn(time))
		{
			return dateToWeek2(times);

		} else
		{
			Calendar date = GregorianCalendar.getInstance();
			date.setTime(times);
			int hours = date.get(Calendar.HOUR_OF_DAY);
			String format;
			// 今年
			if (time >= getThisYearIntial())
			{
				is24HourFormat(mContext);
				format = StringDecoder.decode("");

			} else
			{
				is24HourFormat(mContext);
				format = StringDecoder.decode("");
			}
			SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);

			return sdf.format(times);
		}

	}

	/**
	 * Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). The window is measured back from
	 * this instant, not from a midnight: Sunday 7 days, Saturday 6, Friday 5, Thursday 4,
	 * Wednesday 3. Monday and Tuesday return false. Example: on Thursday at 10:00, a time 3 days
	 * 23 hours earlier (Sunday at 11:00) is inside.
	 */
	private static boolean isWeekIn(long time)
	{
		long now = System.currentTimeMillis();
		final long daySj = 604800000;// 一周的毫秒数
		Date dateObj = new Date(now);
		Calendar c = Calendar.getInstance();
		c.setTime(dateObj);
		int dayWeek = c.get(Calendar.DAY_OF_WEEK);
		if (dayWeek == 2)
		{ // 周一
			return false;
		} else if (dayWeek == 3)
		{
			return false;
		} else if (dayWeek == 1)
		{
			return ((now - time) < daySj);
		} else if (dayWeek == 7)
		{
			// The day offsets are int products, the largest being 4 * 24 * 60 * 60 * 1000 =
			// 345,600,000, which fits in an int before it is subtracted from the long.
			return ((now - time) < (daySj - 24 * 60 * 60 * 1000));
		} else if (dayWeek == 6)
		{
			return ((now - time) < (daySj - 2 * 24 * 60 * 60 * 1000));
		} else if (dayWeek == 5)
		{
			return ((now - time) < (daySj - 3 * 24 * 60 * 60 * 1000));
		} else if (dayWeek == 4)
		{
			return ((now - time) < (daySj - 4 * 24 * 60 * 60 * 1000));
		}

		return false;
	}

	/**
	 * The label array is rebuilt on each call and indexed by DAY_OF_WEEK minus one, Sunday first.
	 * dateToWeek1 and dateToWeek2 use the same indexing with their own labels.
	 */
	public static String dateToWeek(Date date)
	{
		String[] weeks =
		{
			StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
			StringDecoder.decode("")
		};
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int week_index = cal.get(Calendar.DAY_OF_WEEK) - 1;
		return weeks[week_index];
	}

	public static String dateToWeek1(Date date)
	{
		String[] weeks =
		{
			StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
			StringDecoder.decode("")
		};
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int week_index = cal.get(Calendar.DAY_OF_WEEK) - 1;
		return weeks[week_index];
	}

	public static String dateToWeek2(Date date)
	{
		String[] weeks =
		{
			StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
			StringDecoder.decode("")
		};
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int week_index = cal.get(Calendar.DAY_OF_WEEK) - 1;
		return weeks[week_index];
	}

	/**
	 * Parses with a decoded pattern and passes the result to dateToWeek(Date); a ParseException
	 * yields an empty string.
	 */
	public static String dateToWeek(String datetime)
	{
		SimpleDateFormat f = new SimpleDateFormat(StringDecoder.decode(""));
		Date datet = null;
		try
		{
			datet = f.parse(datetime);
			return dateToWeek(datet);
		} catch (ParseException e)
		{
			e.printStackTrace();
			return "";
		}

	}

	/**
	 * Same parse-then-delegate path as dateToWeek(String), ending in dateToWeek1, with an empty
	 * string on a ParseException.
	 */
	public static String dateToWeek1(String datetime)
	{
		SimpleDateFormat f = new SimpleDateFormat(StringDecoder.decode(""));
		Date datet = null;
		try
		{
			datet = f.parse(datetime);
			return dateToWeek1(datet);
		} catch (ParseException e)
		{
			e.printStackTrace();
			return "";
		}

	}

	/**
	 * Today and yesterday both show a time of day. That is one 24-hour pattern, or else the four
	 * 12-hour buckets followed by getNoZeroStringOther. There is no week test, so every older date
	 * reaches the final branch.
	 */
	public static String getChatNromalTimestampString(Date times, Context mContext)
	{
		long time = times.getTime();

		// 今天
		if (isSameDay(time))
		{
			if (is24HourFormat(mContext))
			{
				SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA);
				return sdf.format(times);
			} else
			{
				String hm;
				Calendar date = GregorianCalendar.getInstance();
				date.setTime(times);
				int hours = date.get(Calendar.HOUR_OF_DAY);

				Log.e(StringDecoder.decode(""), StringDecoder.decode("") + hours);

				if (hours > 17)
				{
					hm = StringDecoder.decode("");
				} else if (hours >= 0 && hours <= 6)
				{
					hm = StringDecoder.decode("");
				} else if (hours > 11 && hours <= 17)
				{
					hm = StringDecoder.decode("");
				} else
				{
					hm = StringDecoder.decode("");
				}

				SimpleDateFormat sdf = new SimpleDateFormat(hm, Locale.CHINA);
				Log.e(StringDecoder.decode(""), StringDecoder.decode("") + (sdf.format(times)));
				return getNoZeroStringOther(sdf.format(times));
			}
			// 昨天
		} else if (isYesterday(time))
		{
			if (is24HourFormat(mContext))
			{
				SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA);
				return sdf.format(times);
			} else
			{
				String hm;
				Calendar date = GregorianCalendar.getInstance();
				date.setTime(times);
				int hours = date.get(Calendar.HOUR_OF_DAY);

				if (hours > 17)
				{
					hm = StringDecoder.decode("");
				} else if (hours >= 0 && hours <= 6)
				{
					hm = StringDecoder.decode("");
				} else if (hours > 11 && hours <= 17)
				{
					hm = StringDecoder.decode("");
				} else
				{
					hm = StringDecoder.decode("");
				}

				SimpleDateFormat sdf = new SimpleDateFormat(hm, Locale.CHINA);

				return getNoZeroStringOther(sdf.format(times));
			}

		} else
		{
			Calendar date = GregorianCalendar.getInstance();
			date.setTime(times);
			int hours = date.get(Calendar.HOUR_OF_DAY);
			String format;

			// 今年
			if (time >= getThisYearIntial())
			{
				if (is24HourFormat(mContext))
				{
					if (hours > 17)
					{
						format = StringDecoder.decode("");
					} else if (hours >= 0 && hours <= 6)
					{
						format = StringDecoder.decode("");
					} else if (hours > 11 && hours <= 17)
					{
						format = StringDecoder.decode("");
					} else
					{
						format = StringDecoder.decode("");
					}
				} else
				{
					if (hours > 17)
					{
						format = StringDecoder.decode("");
					} else if (hours >= 0 && hours <= 6)
					{
						format = StringDecoder.decode("");
					} else if (hours > 11 && hours <= 17)
					{
						format = StringDecoder.decode("");
					} else
					{
						format = StringDecoder.decode("");
					}
				}

			} else
			{
				if (is24HourFormat(mContext))
				{
					if (hours > 17)
					{
						format = StringDecoder.decode("");
					} else if (hours >= 0 && hours <= 6)
					{
						format = StringDecoder.decode("");
					} else if (hours > 11 && hours <= 17)
					{
						format = StringDecoder.decode("");
					} else
					{
						format = StringDecoder.decode("");
					}
				} else
				{

					if (hours > 17)
					{
						format = StringDecoder.decode("");
					} else if (hours >= 0 && hours <= 6)
					{
						format = StringDecoder.decode("");
					} else if (hours > 11 && hours <= 17)
					{
						format = StringDecoder.decode("");
					} else
					{
						format = StringDecoder.decode("");
					}
				}
			}
			SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);

			return sdf.format(times);
		}

	}

	/**
	 * Like getChatNromalTimestampString, but shows the weekday for dates within this week.
	 */
	public static String getChatNromalTimestampString1(Date times, Context mContext)
	{
		long time = times.getTime();

		// 今天
		if (isSameDay(time))
		{
			if (is24HourFormat(mContext))
			{
				SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA);
				return sdf.format(times);
			} else
			{
				String hm;
				Calendar date = GregorianCalendar.getInstance();
				date.setTime(times);
				int hours = date.get(Calendar.HOUR_OF_DAY);

				Log.e(StringDecoder.decode(""), StringDecoder.decode("") + hours);

				if (hours > 17)
				{
					hm = StringDecoder.decode("");
				} else if (hours >= 0 && hours <= 6)
				{
					hm = StringDecoder.decode("");
				} else if (hours > 11 && hours <= 17)
				{
					hm = StringDecoder.decode("");
				} else
				{
					hm = StringDecoder.decode("");
				}

				SimpleDateFormat sdf = new SimpleDateFormat(hm, Locale.CHINA);
				Log.e(StringDecoder.decode(""), StringDecoder.decode("") + (sdf.format(times)));
				return getNoZeroStringOther(sdf.format(times));
			}
			// 昨天
		} else if (isYesterday(time))
		{
			if (is24HourFormat(mContext))
			{
				SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA);
				return sdf.format(times);
			} else
			{
				String hm;
				Calendar date = GregorianCalendar.getInstance();
				date.setTime(times);
				int hours = date.get(Calendar.HOUR_OF_DAY);

				if (hours > 17)
				{
					hm = StringDecoder.decode("");
				} else if (hours >= 0 && hours <= 6)
				{
					hm = StringDecoder.decode("");
				} else if (hours > 11 && hours <= 17)
				{
					hm = StringDecoder.decode("");
				} else
				{
					hm = StringDecoder.decode("");
				}

				SimpleDateFormat sdf = new SimpleDateFormat(hm, Locale.CHINA);

				return getNoZeroStringOther(sdf.format(times));
			}

			// 本周内
		} else if (isWeekIn(time))
		{
			// The weekday label plus a decoded suffix becomes the pattern itself, so
			// SimpleDateFormat interprets the label's characters, and any unquoted ASCII letters
			// in it turn into date fields.
			String pattern = dateToWeek2(times) + StringDecoder.decode("");
			SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
			return sdf.format(times);
		} else
		{
			Calendar date = GregorianCalendar.getInstance();
			date.setTime(times);
			int hours = date.get(Calendar.HOUR_OF_DAY);
			String format;

			// 今年
			if (time >= getThisYearIntial())
			{

				if (hours > 17)
				{
					format = StringDecoder.decode("");
				} else if (hours >= 0 && hours <= 6)
				{
					format = StringDecoder.decode("");
				} else if (hours > 11 && hours <= 17)
				{
					format = StringDecoder.decode("");
				} else
				{
					format = StringDecoder.decode("");
				}

			} else
			{
				if (hours > 17)
				{
					format = StringDecoder.decode("");
				} else if (hours >= 0 && hours <= 6)
				{
					format = StringDecoder.decode("");
				} else if (hours > 11 && hours <= 17)
				{
					format = StringDecoder.decode("");
				} else
				{
					format = StringDecoder.decode("");
				}
			}
			SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
			return sdf.format(times);
		}

	}

	/**
	 * 获取今年 一月一号的 0点 0分 0秒 的时间
	 */
	public static long getThisYearIntial()
	{
		// Starts from now in the default time zone. Setting DAY_OF_YEAR to 1 and zeroing every
		// smaller field, milliseconds included, gives exactly midnight of January 1, so the
		// callers' test time >= start includes that instant.
		Date date = new Date();
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.DAY_OF_YEAR, 1);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime().getTime();
	}

	/**
	 * 判断时间是否在当天
	 */
	public static boolean isSameDay(long time)
	{
		// Both bounds are exclusive, so exactly 00:00:00.000 today is not counted as today;
		// isYesterday uses the same exclusive test on its own window.
		TimeInfo today = getTodayStartAndEndTime();
		return time > today.getStartTime() && time < today.getEndTime();
	}

	public static boolean isYesterday(long time)
	{
		TimeInfo yesterday = getYesterdayStartAndEndTime();
		return time > yesterday.getStartTime() && time < yesterday.getEndTime();
	}

	/**
	 * 获取昨天开始和结束的时间戳
	 */
	public static TimeInfo getYesterdayStartAndEndTime()
	{
		// 开始时间：昨天的0点0分0秒
		Calendar c1 = Calendar.getInstance();
		// Calendar.add rolls across month and year boundaries: on March 1 the start falls on the
		// last day of February, and on January 1 on December 31 of the prior year.
		c1.add(Calendar.DAY_OF_MONTH, -1);
		c1.set(Calendar.HOUR_OF_DAY, 0);
		c1.set(Calendar.MINUTE, 0);
		c1.set(Calendar.SECOND, 0);
		c1.set(Calendar.MILLISECOND, 0);
		long startTime = c1.getTime().getTime();
		// 结束时间：昨天的23点59分59秒999
		Calendar c2 = Calendar.getInstance();
		c2.add(Calendar.DAY_OF_MONTH, -1);
		c2.set(Calendar.HOUR_OF_DAY, 23);
		c2.set(Calendar.MINUTE, 59);
		c2.set(Calendar.SECOND, 59);
		c2.set(Calendar.MILLISECOND, 999);
		long endTime = c2.getTime().getTime();
		TimeInfo timeInfo = new TimeInfo();
		timeInfo.setStartTime(startTime);
		timeInfo.setEndTime(endTime);
		return timeInfo;
	}

	/**
	 * 获取今天开始和结束的时间戳
	 */
	public static TimeInfo getTodayStartAndEndTime()
	{
		// 开始时间：今天的0点0分0秒
		Calendar c1 = Calendar.getInstance();
		// c1 and c2 each start from the current instant and change only their time-of-day fields,
		// so both keep today's date.
		c1.set(Calendar.HOUR_OF_DAY, 0);
		c1.set(Calendar.MINUTE, 0);
		c1.set(Calendar.SECOND, 0);
		c1.set(Calendar.MILLISECOND, 0);
		long startTime = c1.getTime().getTime();
		new SimpleDateFormat(StringDecoder.decode(""));
		// 结束时间：今天的23点59分59秒999
		Calendar c2 = Calendar.getInstance();
		c2.set(Calendar.HOUR_OF_DAY, 23);
		c2.set(Calendar.MINUTE, 59);
		c2.set(Calendar.SECOND, 59);
		c2.set(Calendar.MILLISECOND, 999);
		long endTime = c2.getTime().getTime();
		TimeInfo timeInfo = new TimeInfo();
		timeInfo.setStartTime(startTime);
		timeInfo.setEndTime(endTime);
		return timeInfo;
	}

	/**
	 * 用毫秒时长计算分秒
	 */
	public static String getAddTime(long time)
	{
		String timeStr = "";
		Log.e(StringDecoder.decode(""), StringDecoder.decode("") + time);
		// A zero or negative duration returns a fixed decoded string.
		if (time > 0)
		{
			if (time < ONE_MINUTE)
			{
				// Under a minute, 5,400 ms truncates to 5 seconds, which getProZero pads and which
				// follows a decoded prefix.
				int ss = (int) (time / (1000));
				timeStr = StringDecoder.decode("");
				timeStr += (getProZero(ss));
				return timeStr;

			} else
			{
				// Example: 125,000 ms gives mm = 2 and ss = (125,000 - 120,000) / 1000 = 5; both
				// are padded and joined by a decoded separator.
				int mm = (int) (time / (1000 * 60));
				int ss = (int) ((time - (mm * 1000 * 60))) / 1000;
				Log.e(StringDecoder.decode(""), StringDecoder.decode("") + mm + StringDecoder.decode("") + ss);
				timeStr = getProZero(mm);
				timeStr += (StringDecoder.decode(""));
				timeStr += (getProZero(ss));

			}

			return timeStr;
		} else
		{
			return StringDecoder.decode("");
		}

	}

	/**
	 * 用毫秒时长计算分秒，分钟不补0
	 */
	public static String getAddTime1(long time)
	{
		String timeStr = "";
		Log.e(StringDecoder.decode(""), StringDecoder.decode("") + time);
		if (time > 0)
		{
			if (time < ONE_MINUTE)
			{
				int ss = (int) (time / (1000));
				timeStr = StringDecoder.decode("");
				timeStr += (getProZero(ss));
				return timeStr;

			} else
			{
				int mm = (int) (time / (1000 * 60));
				int ss = (int) ((time - (mm * 1000 * 60))) / 1000;
				Log.e(StringDecoder.decode(""), StringDecoder.decode("") + mm + StringDecoder.decode("") + ss);
				// Minutes are appended as plain digits, so 125,000 ms puts an unpadded 2 before
				// the separator, while the seconds are still padded by getProZero.
				timeStr = mm + StringDecoder.decode("");
				timeStr += (getProZero(ss));

			}

			return timeStr;
		} else
		{
			return StringDecoder.decode("");
		}

	}

	/**
	 * 不足两位,补0
	 */
	private static String getProZero(int value)
	{
		// Values under 10, negatives included, get a decoded prefix: 7 becomes that prefix
		// followed by 7, while 12 becomes "12".
		return value < 10 ? (StringDecoder.decode("") + value) : (value + "");
	}

	/**
	 * Long型时间转String型,当天与其他日期使用不同格式
	 */

	public static String timeLongToString(Long time)
	{
		// The Long is unboxed here, so a null argument throws NullPointerException.
		Date d = new Date(time);
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		String useTime;
		// isSameDay picks one decoded pattern for today and another for every other instant.
		if (isSameDay(d.getTime()))
			useTime = StringDecoder.decode("");
		else
			useTime = StringDecoder.decode("");
		SimpleDateFormat sdf = new SimpleDateFormat(useTime, Locale.CHINA);
		return sdf.format(d);
	}

	public static boolean isCloseEnough(long L1, long L2)
	{  //if L1 and L2 are less than 5 minutes apart return true
		// The difference is made non-negative, so argument order does not matter; the test is
		// strict, so times exactly 300,000 ms apart return false.
		long delta = L1 - L2;
		if (delta < 0)
		{
			delta = -delta;
		}
		return delta < 5 * ONE_MINUTE;
	}
}
