package com.valnezo.store;

import com.valnezo.sdk.visible.config.StyleConfig;
import com.ixdetec.bqmmsdk.theme.ThemeValues;

import util.text.StringDecoder;

final class StoreSizeProvider implements StyleConfig {
	@Override
	public int primaryColor() {
		return ThemeValues.getColor(StringDecoder.decode(""));
	}

	@Override
	public int secondaryColor() {
		return ThemeValues.getColor(StringDecoder.decode(""));
	}

	@Override
	public int accentColor() {
		return ThemeValues.getColor(StringDecoder.decode(""));
	}
}
