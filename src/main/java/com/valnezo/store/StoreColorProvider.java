package com.valnezo.store;

import android.content.Context;

import com.valnezo.sdk.image2.DensityUtils;
import com.valnezo.sdk.visible.config.ColorProvider;
import com.ixdetec.baseframe.util.DisplayUtils;
import com.ixdetec.bqmmsdk.theme.ThemeValues;

import util.text.StringDecoder;

final class StoreColorProvider implements ColorProvider {
	final Context context;

	StoreColorProvider(Context context) {
		this.context = context;
	}

	@Override
	public int getBackgroundColor() {
		return ThemeValues.getColor(StringDecoder.decode(""), 0xff2e2e2e);
	}

	@Override
	public int getTextColor() {
		return ThemeValues.getColor(StringDecoder.decode(""), 0xffffffff);
	}

	@Override
	public int getHeight() {
		return (int) DensityUtils.dpToPxInt(context, ThemeValues.getDimension(StringDecoder.decode(""), DisplayUtils.dpToPx(55.0F)));
	}

	@Override
	public int getTextSize() {
		return (int) DensityUtils.dpToPxInt(context, ThemeValues.getDimension(StringDecoder.decode(""), 19));
	}
}
