/*
 * Gives the SDK its bar background and text colors, height and text size. Each value is looked up
 * through ResourceHelper by a decoded key, with a fixed second argument.
 */
package com.valnezo.store;

import android.content.Context;

import com.ixdetec.baseframe.utils.DensityUtil2;
import com.valnezo.sdk.visible.config.ColorProvider;
import com.ixdetec.baseframe.utils.DensityUtil2;
import com.ixdetec.bqmmsdk.richtext.ResourceHelper;

import util.text.StringDecoder;

final class StoreColorProvider implements ColorProvider {
	final Context context;

	StoreColorProvider(Context context) {
		this.context = context;
	}

	@Override
	public int getBackgroundColor() {
		// The second argument here is dark grey, 0xff2e2e2e, and white in getTextColor.
		return ResourceHelper.getColor2(StringDecoder.decode(""), 0xff2e2e2e);
	}

	@Override
	public int getTextColor() {
		return ResourceHelper.getColor2(StringDecoder.decode(""), 0xffffffff);
	}

	@Override
	public int getHeight() {
		// The looked-up dimension is converted with dpToPx using the stored context, so it is
		// treated as a dp value.
		return DensityUtil2.dpToPx(context, ResourceHelper.getDimen(StringDecoder.decode(""), DensityUtil2.dpToPx(55.0F)));
	}

	@Override
	public int getTextSize() {
		return DensityUtil2.dpToPx(context, ResourceHelper.getDimen(StringDecoder.decode(""), 19));
	}
}
