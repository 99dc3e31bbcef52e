/*
 * Fetches a web page synchronously and turns its title and lead image into a link post. getResult
 * downloads the HTML, tries each pair of patterns in order, resolves the image against the page
 * URL and packs a DynamicBean into a Result. Any exception at any step leaves dynamic null and
 * sets stute to 1. Because execute blocks, callers must stay off the main thread.
 */
package cn.daltedor.wchat_simulator.utils.network;

import android.text.TextUtils;

import cn.daltedor.dblibrary.bean.DynamicBean;

import com.zhy.http.okhttp.OkHttpUtils;

import util.text.StringDecoder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 读取网页的标题和首图，做成一条链接动态（在后台线程调用）
 */
public class WebContent {

    /**
     * Each pattern is applied through first, which returns capture group 1 of the first match, so
     * every pattern needs at least one group.
     */
    private static final Pattern OG_TITLE = Pattern.compile(StringDecoder.decode(""), Pattern.CASE_INSENSITIVE);
    private static final Pattern TITLE = Pattern.compile(StringDecoder.decode(""), Pattern.CASE_INSENSITIVE);
    private static final Pattern OG_IMAGE = Pattern.compile(StringDecoder.decode(""), Pattern.CASE_INSENSITIVE);
    private static final Pattern IMG = Pattern.compile(StringDecoder.decode(""), Pattern.CASE_INSENSITIVE);

    public static class Result {
        /** 0 成功，1 读取失败 */
        public int stute;
        /**
         * Null whenever stute is 1; it is assigned only after every fetch and parse step has
         * succeeded.
         */
        public DynamicBean dynamic;
    }

    public Result getResult(String url) {
        Result result = new Result();
        try {
            // HttpUrl.get throws on a malformed or non-http(s) URL, and the catch turns that into
            // stute 1.
            HttpUrl httpUrl = HttpUrl.get(url.trim());
            Request request = new Request.Builder().url(httpUrl).build();
            Response response = OkHttpUtils.getInstance().getOkHttpClient().newCall(request).execute();
            String html = response.body().string();
            String title = first(html, OG_TITLE);
            // The second pattern of each pair is only a fallback, used when the first finds
            // nothing or captures an empty string.
            if (TextUtils.isEmpty(title)) {
                title = first(html, TITLE);
            }
            String image = first(html, OG_IMAGE);
            if (TextUtils.isEmpty(image)) {
                image = first(html, IMG);
            }
            DynamicBean dynamic = new DynamicBean();
            dynamic.setUrl(url);
            dynamic.setLinkTitle(title);
            // Relative image paths are made absolute against the page URL, so a path such as
            // /a.png gets the page's scheme and host; a null or empty image is stored as it is.
            dynamic.setLinkImg(TextUtils.isEmpty(image) ? image : httpUrl.resolve(image).toString());
            dynamic.setMyself(true);
            dynamic.setItemType(1);
            result.dynamic = dynamic;
        } catch (Exception e) {
            result.stute = 1;
        }
        return result;
    }

    private static String first(String html, Pattern pattern) {
        Matcher matcher = pattern.matcher(html);
        return matcher.find() ? matcher.group(1) : null;
    }
}
