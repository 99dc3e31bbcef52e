package cn.daltedor.wchat_simulator.utils.network;

import android.text.TextUtils;

import cn.daltedor.dblibrary.bean.DynamicBean;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 读取网页的标题和首图，做成一条链接动态（在后台线程调用）
 */
public class WebContent {

    private static final Pattern OG_TITLE = Pattern.compile(
            "<meta[^>]+property=[\"']og:title[\"'][^>]*content=[\"']([^\"']*)[\"']", Pattern.CASE_INSENSITIVE);
    private static final Pattern TITLE = Pattern.compile("<title[^>]*>([^<]*)</title>", Pattern.CASE_INSENSITIVE);
    private static final Pattern OG_IMAGE = Pattern.compile(
            "<meta[^>]+property=[\"']og:image[\"'][^>]*content=[\"']([^\"']*)[\"']", Pattern.CASE_INSENSITIVE);
    private static final Pattern IMG = Pattern.compile("<img[^>]+src=[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE);

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    public static class Result {
        /** 0 成功，1 读取失败 */
        public int stute;
        public DynamicBean dynamic;
    }

    public Result getResult(String url) {
        Result result = new Result();
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url.trim());
        if (httpUrl == null) {
            result.stute = 1;
            return result;
        }
        try (Response response = client.newCall(new Request.Builder().url(httpUrl).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                result.stute = 1;
                return result;
            }
            String html = body.string();
            String title = first(html, OG_TITLE);
            if (TextUtils.isEmpty(title)) {
                title = first(html, TITLE);
            }
            String image = first(html, OG_IMAGE);
            if (TextUtils.isEmpty(image)) {
                image = first(html, IMG);
            }
            if (!TextUtils.isEmpty(image)) {
                HttpUrl resolved = httpUrl.resolve(image);
                image = resolved == null ? image : resolved.toString();
            }
            DynamicBean dynamic = new DynamicBean();
            dynamic.setUrl(url);
            dynamic.setLinkTitle(title == null ? "" : title.trim());
            dynamic.setLinkImg(image == null ? "" : image);
            dynamic.setMyself(true);
            dynamic.setItemType(1);
            result.dynamic = dynamic;
            result.stute = 0;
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
