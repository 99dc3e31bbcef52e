package com.valnezo.store;

import com.valnezo.sdk.visible.config.StyleConfig;
import com.ixdetec.bqmmsdk.theme.ThemeValues;

import util.text.StringDecoder;

final class StoreSizeProvider implements StyleConfig {
	@Override
	public int getBackgroundColor() {
		return ThemeValues.getColor(StringDecoder.decode(""));
	}

	@Override
	public int getLeftTextColor() {
		return ThemeValues.getColor(StringDecoder.decode(""));
	}

	@Override
	public int getRightTextColor() {
		return ThemeValues.getColor(StringDecoder.decode(""));
	}
}
