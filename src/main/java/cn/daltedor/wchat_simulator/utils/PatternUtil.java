/*
 * Checks strings against regular expressions, extracts or wraps matching substrings, and adjusts
 * the spans of a TextView's text. Patterns come from decoded strings and are compiled on every
 * call, with no shared state. getHtmlTxt runs getLanText twice, so the second pattern sees text
 * already changed by the first. interceptLink and removeLinkUnderLine act only when the view's
 * text is Spannable, and leave other text untouched.
 */
package cn.daltedor.wchat_simulator.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import cn.daltedor.wchat_simulator.widget.linktext.CustomUrlSpan;
import cn.daltedor.wchat_simulator.widget.linktext.NoUnderlineSpan;

import util.text.StringDecoder;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PatternUtil
{



    /**
     * Needs the whole string to match, not just part of it; a null argument throws in the matcher.
     */
    public static boolean isMobile(final String mobiles)
    {
        final Pattern p = Pattern.compile(StringDecoder.decode(""));
        final Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    //判断是否电话号码
    public static boolean isPhone(final String str)
    {
        final Pattern p1 = Pattern.compile(StringDecoder.decode(""));
        final Pattern p2 = Pattern.compile(StringDecoder.decode(""));
        Matcher m;
        // Length picks the pattern: a 10-character string is checked against p1, a 9-character
        // string against p2.
        if (str.length() > 9)
        {
            m = p1.matcher(str);
        } else
        {
            m = p2.matcher(str);
        }
        return m.matches();
    }

    //获取字符串中的电话号码
    public String getPhone(final String tempStr)
    {
        String results = "";
        if (tempStr.length() <= 0)
            return results;
        final Pattern pattern = Pattern.compile(StringDecoder.decode(""));
        final Matcher matcher = pattern.matcher(tempStr);
        final StringBuffer buffer = new StringBuffer();
        while (matcher.find())
        {
            // Each match is followed by the decoded separator, so matches A and B build A,
            // separator, B, separator.
            buffer.append(matcher.group()).append(StringDecoder.decode(""));
        }
        final int bufferLength = buffer.length();
        // Deleting the last character strips the trailing separator when that separator is one
        // character long.
        if (bufferLength > 0)
            buffer.deleteCharAt(bufferLength - 1);
        results = buffer.toString();
        return results;
    }

    // wraps the text's matches of two patterns in turn
    public static String getHtmlTxt(final String htmlString)
    {
        String context = getLanText(htmlString, StringDecoder.decode(""));
        context = getLanText(context, StringDecoder.decode(""));
        return context;
    }

    // wraps the matches of the pattern p in the text
    private static String getLanText(final String context, final String p)
    {
        // Null or empty input returns an empty string rather than null.
        if (TextUtils.isEmpty(context))
            return "";
        final Pattern pattern = Pattern.compile(p);
        final Matcher matcher = pattern.matcher(context);
        final List<String> mlist = new ArrayList<>();
        while (matcher.find())
        {
            // Each distinct match is kept once, because replace below already substitutes every
            // occurrence and a duplicate would wrap the same text twice.
            if (!mlist.contains(matcher.group()))
                mlist.add(matcher.group());
        }
        String conText = context;
        if (!mlist.isEmpty())
        {
            for (final String tempStr : mlist)
            {
                // replace also hits occurrences inside text wrapped on earlier loop turns, so
                // overlapping matches may be wrapped more than once.
                conText = conText.replace(tempStr, StringDecoder.decode("") + tempStr + StringDecoder.decode(""));
            }

        }
        return conText;
    }


    /**
     * 拦截url文字
     */

    public static void interceptLink(final Context context, final TextView tvText)
    {
        // The movement method is set before any check, so links stay clickable even when the
        // method returns early.
        tvText.setMovementMethod(LinkMovementMethod.getInstance());
        final CharSequence text = tvText.getText();
        if (text instanceof Spannable)
        {
            final int end = text.length();
            final Spannable sp = (Spannable) tvText.getText();
            final URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan.class);
            if (urlSpans.length == 0)
            {
                return;
            }

            // The builder copies the text with its spans, so each original URLSpan stays in place
            // beside the added CustomUrlSpan.
            final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);

            for (final URLSpan urlSpan : urlSpans)
            {
                final String url = urlSpan.getURL();
                // indexOf == 0 limits the custom span to URLs that begin with the decoded prefix;
                // other links keep only their URLSpan.
                if (url.indexOf(StringDecoder.decode("")) == 0)
                {
                    final CustomUrlSpan customUrlSpan = new CustomUrlSpan(context, url);
                    spannableStringBuilder.setSpan(customUrlSpan,
                            sp.getSpanStart(urlSpan),
                            sp.getSpanEnd(urlSpan),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            tvText.setText(spannableStringBuilder);
        }
    }


    /**
     * 去除链接的下划线
     */
    public static void removeLinkUnderLine(final TextView tvContent)
    {
        final CharSequence text = tvContent.getText();
        if (text instanceof Spannable)
        {
            final int end = text.length();
            final Spannable sp = (Spannable) tvContent.getText();
            final NoUnderlineSpan underlineSpan = new NoUnderlineSpan();
            // The span covers the whole text and is applied in place on the view's Spannable, so
            // no setText call is needed; SPAN_INCLUSIVE_EXCLUSIVE extends it over text inserted at
            // the start but not at the end.
            sp.setSpan(underlineSpan,
                    0,
                    end,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

    }
}
