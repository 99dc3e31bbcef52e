/*
 * Static shortcuts for Glide loads into an ImageView, with optional circle crop and one resource
 * used as both placeholder and error image, plus a helper that puts HttpUtils.RES_URL in front of
 * relative paths.
 */
package com.valrolor.base.utils;

import android.text.TextUtils;
import android.widget.ImageView;

import cn.daltedor.dblibrary.utils.HttpUtils;

import com.bumptech.glide.Glide;

import util.text.StringDecoder;

public class GlideHelp {

    public static void LoadPic(ImageView imageView, String url) {
        // Glide.with(imageView) ties the request to the lifecycle of the view's host.
        Glide.with(imageView).load(url).into(imageView);
    }

    public static void LoadCircleCropPic(ImageView imageView, String url) {
        Glide.with(imageView).load(url).circleCrop().into(imageView);
    }

    public static void LoadCircleCropPic(ImageView imageView, String url, int resId) {
        // The same resId shows while loading and again if the load fails.
        Glide.with(imageView).load(url).circleCrop().placeholder(resId).error(resId).into(imageView);
    }

    public static void loadCirclePic(ImageView imageView, int resId) {
        Glide.with(imageView).load(resId).circleCrop().into(imageView);
    }

    public static String getUseUrl(String url) {
        // A null or empty url is returned unchanged.
        if (!TextUtils.isEmpty(url)) {
            // A url containing either decoded marker is kept as it is; any other url gets RES_URL
            // put in front of it.
            if (url.contains(StringDecoder.decode(""))) return url;
            if (url.contains(StringDecoder.decode(""))) return url;
            url = HttpUtils.RES_URL + url;
        }
        return url;
    }
}
