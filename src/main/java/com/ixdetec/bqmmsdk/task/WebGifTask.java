/*
 * Decodes one animated web emoji into frame files via WebGifDecoder, in whatever thread runs it.
 */
package com.ixdetec.bqmmsdk.task;

import com.ixdetec.bqmmsdk.gif.WebGifDecoder;

public class WebGifTask implements Runnable {
	private String gifGuid;
	private String packageGuid;
	private boolean save;

	/**
	 * Without the flag, save defaults to false, so nothing goes to EmojiStore.
	 */
	public WebGifTask(String gifGuid, String packageGuid) {
		this.gifGuid = gifGuid;
		this.packageGuid = packageGuid;
		this.save = false;
	}
	
	public WebGifTask(String gifGuid, String packageGuid,boolean save) {
		this.gifGuid = gifGuid;
		this.packageGuid = packageGuid;
		this.save = save;
	}

	@Override
	public void run() {
		new WebGifDecoder().decodeGif(gifGuid, packageGuid,save);
	}

}
