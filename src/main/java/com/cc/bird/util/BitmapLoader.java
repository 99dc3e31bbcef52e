/*
 * Turns image data into Bitmaps, either from a named file in the app's assets or from an in-memory
 * byte array.
 */
package com.cc.bird.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class BitmapLoader {
	/**
	 * 加载asset中的Bitmap
	 */
	public static Bitmap loadAssetBitmap(Context context, String fileName) {
		AssetManager assetMgr = context.getAssets();
		InputStream is = null;
		try {
			is = assetMgr.open(fileName);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// If opening the asset fails, the exception is only logged and decoding still runs with
		// the stream left null.
		return BitmapFactory.decodeStream(is);
	}

	/**
	 * 把字节数组转换成bitmap
	 */
	public static Bitmap decodeBitmap(byte[] imgByte) {
		// An empty array returns null without calling the decoder at all.
		if (imgByte.length != 0) {
			return BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length);
		}
		return null;
	}
}
