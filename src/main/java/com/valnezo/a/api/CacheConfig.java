/*
 * Wraps a SignedRequest and keeps its key as URL-safe Base64 without padding or line breaks; the
 * static initCacheDir, separate from any instance, creates a cache directory and stores its
 * absolute path.
 */
package com.valnezo.a.api;

import android.content.Context;
import android.util.Base64;

import com.valnezo.storage.FileLocator;

import com.valnezo.sdk.util.ClientWrapper;

import util.text.StringDecoder;

import java.io.File;

public class CacheConfig extends ClientWrapper<SignedRequest> {
	private String encodedKey;

	public CacheConfig(SignedRequest client, String key) {
		super(client);

		encodedKey = Base64.encodeToString(key.getBytes(), Base64.URL_SAFE
				| Base64.NO_PADDING | Base64.NO_WRAP);
	}

	/**
	 * Null until initCacheDir runs; shared by every instance.
	 */
	private static String cacheDir;

	public static void initCacheDir(Context context) {
		File dir = FileLocator.resolveCacheFile(context, StringDecoder.decode(""));
		dir.mkdirs();
		cacheDir = dir.getAbsolutePath();
	}
}
