/*
 * Runs at app start: it calls the parent setup, initialises LitePal (the ORM the bean classes in
 * this package persist through), enables EmojiCompat with its bundled font, and then builds one
 * OkHttpClient. That client is installed into OkHttpUtils, so requests made through that utility
 * share its interceptors, timeouts and proxy setting.
 */
package cn.daltedor.dblibrary.bean;

import androidx.emoji.bundled.BundledEmojiCompatConfig;
import androidx.emoji.text.EmojiCompat;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.log.LoggerInterceptor;

import util.text.StringDecoder;

import java.io.IOException;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.litepal.LitePal;
import org.litepal.LitePalApplication;

public class MyDataBasesApplication extends LitePalApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        // LitePal must be initialised before any bean calls save or LitePal.deleteAll, so this
        // step comes first in startup.
        LitePal.initialize(this);
        EmojiCompat.init(new BundledEmojiCompatConfig(this));
        initNet();
    }

    private void initNet(){
        Interceptor headerInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Requests are immutable, so a modified copy with one extra header is built, and
                // that copy is what must be passed on.
                Request request = chain.request()
                        .newBuilder()
                        .addHeader(StringDecoder.decode(""), StringDecoder.decode(""))
                        .build();
                return chain.proceed(request);
            }
        };

        LoggerInterceptor loggerInterceptor = new LoggerInterceptor(StringDecoder.decode(""));
        // Interceptors run in the order they are added, so the logger handles the request before
        // the header interceptor adds its header. Both timeouts are 20000 ms (20 s), and NO_PROXY
        // makes the client bypass any system proxy.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(loggerInterceptor)
                .addInterceptor(headerInterceptor)
                .connectTimeout(20000L, TimeUnit.MILLISECONDS)
                .readTimeout(20000L, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true)
                .proxy(Proxy.NO_PROXY)
                .build();
        OkHttpUtils.initClient(okHttpClient);
    }
}
