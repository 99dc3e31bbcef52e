/*
 * Splits an animated emoji file into frame images on disk and records where each frame lives and
 * how long it shows. decodeGif resolves the large image path and hands it to decodeGifFile. That
 * method streams the file through GifStreamDecoder, writes every frame as a bitmap into a
 * per-package directory, and stores the paths and delays in SdkPrefs under the package and gif
 * ids.
 */
package com.ixdetec.bqmmsdk.gif;

import android.graphics.Bitmap;

import com.ixdetec.baseframe.utils.FileUtil;
import com.ixdetec.bqmmsdk.bean.WebGifInfo;
import com.ixdetec.bqmmsdk.cache.SdkPrefs;
import com.ixdetec.bqmmsdk.cache.StorageUtils;
import com.ixdetec.bqmmsdk.core.EmojiStore;
import com.ixdetec.bqmmsdk.core.SdkManager;
import com.ixdetec.bqmmsdk.imageloader.EmojiFrameInfo;

import util.text.StringDecoder;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

/**
 * 动态表情解码器
 * 
 */
public class WebGifDecoder {

	/** 解码表情的大图文件 */
	public void decodeGif(String gifGuid, String packageGuid, boolean save) {
		File f = new File(FileUtil.getImagePath(packageGuid, gifGuid, 2));
		decodeGifFile(f, gifGuid, packageGuid, save);
	}

	/**
	 * 
	 * @param save
	 *            是否保存动态表情信息
	 */
	public void decodeGifFile(File f, String gifGuid, String packageGuid, boolean save) {

		final String suffix = StringDecoder.decode("");
		EmojiFrameInfo frameInfo = new EmojiFrameInfo();
		frameInfo.setGifGuid(gifGuid);
		frameInfo.setPackageGuid(packageGuid);
		frameInfo.setPaths(new ArrayList<String>());
		frameInfo.setDelays(new ArrayList<Integer>());

		String path = StorageUtils.getOrCreateDir(SdkManager.getInstance().getContext(), StringDecoder.decode("") + File.separator + packageGuid).getPath();

		BitmapAllocator allocator = new BitmapAllocator();
		GifStreamDecoder decoder = new GifStreamDecoder(allocator);

		try {

			decoder.setData(new BufferedInputStream(new FileInputStream(f)), (int) f.length());

			int frameCount = decoder.getFrameCount();

			// Frames are read in order, so entry i of the delay list and entry i of the path list
			// describe the same frame.
			for (int i = 0; i < frameCount; ++i) {

				decoder.nextFrame();

				String filename = frameInfo.getPackageGuid() + decoder.getIndex() + suffix;

				FileUtil.saveBitmap(path, decoder.getImage(), filename);

				frameInfo.getFrameDurations().add(decoder.getDelay());
				frameInfo.getFramePaths().add(path + File.separator + filename);

			}

			frameInfo.setFrameCount(frameCount);

			WebGifInfo dynaInfo = new WebGifInfo();
			dynaInfo.setGifGuid(gifGuid);
			dynaInfo.setPackageGuid(packageGuid);
			dynaInfo.setGifFrameCount(frameCount);

			// Only save adds the WebGifInfo to EmojiStore; the SdkPrefs entry is written either
			// way, and only after every frame has been written.
			if (save) {
				EmojiStore.getInstance().saveWebGif(dynaInfo);
			}
			SdkPrefs.getInstance().put(packageGuid, gifGuid, frameInfo);
		} catch (Exception e) {
			e.printStackTrace();
			f.delete();
		}

	}

	/**
	 * Plain allocations; recycle does nothing, so decoded bitmaps are left to garbage collection.
	 */
	private static class BitmapAllocator implements GifDecoder.BitmapProvider {

		@Override
		public Bitmap createBitmap(int w, int h, Bitmap.Config fmt) {

		return Bitmap.createBitmap(w, h, fmt);
		}

		@Override
		public byte[] allocateByteArray(int size) {
			return new byte[size];
		}

		@Override
		public int[] allocateIntArray(int size) {
			return new int[size];
		}

		@Override
		public void recycle(Bitmap bm) {
		}

	}

}
