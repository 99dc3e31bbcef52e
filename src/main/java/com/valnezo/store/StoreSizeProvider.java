/*
 * Gives DTImageView its default style colors. Each is looked up through ResourceHelper.getColor2
 * by a decoded key, with 0 as the fixed second argument.
 */
package com.valnezo.store;

import com.valnezo.sdk.visible.config.StyleConfig;
import com.ixdetec.bqmmsdk.richtext.ResourceHelper;

import util.text.StringDecoder;

final class StoreSizeProvider implements StyleConfig {
	@Override
	public int getBackgroundColor() {
		return ResourceHelper.getColor2(StringDecoder.decode(""), 0);
	}

	@Override
	public int getLeftTextColor() {
		return ResourceHelper.getColor2(StringDecoder.decode(""), 0);
	}

	@Override
	public int getRightTextColor() {
		return ResourceHelper.getColor2(StringDecoder.decode(""), 0);
	}
}
