/*
 * Opens the package detail screen for a tapped row, passing the row's EmojiPackage in a
 * Serializable extra. It then queues a settings-details analytics event with the category id,
 * package id, one-based row index and promotion flag.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valnezo.store.StoreCore;
import com.valnezo.store.activity.DTStorePackageDetailActivity;
import com.valnezo.store.model.item.Action;
import com.ixdetec.bqmmsdk.bean.PackageCategoryBean;
import com.ixdetec.bqmmsdk.core.analytics.event.BqmmEventType;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

import util.text.StringDecoder;

import java.io.Serializable;

class OpenDetailClickListener implements View.OnClickListener {
	
	final PackageExpandableAdapter adapter;
	final PackageCategoryBean packageCategory;
	final Action child;
	final int childPosition;
	
	OpenDetailClickListener(PackageExpandableAdapter adapter, PackageCategoryBean packageCategory, Action child,
			int childPosition) {
		super();
		this.adapter = adapter;
		this.packageCategory = packageCategory;
		this.child = child;
		this.childPosition = childPosition;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(adapter.context, DTStorePackageDetailActivity.class);
		Bundle bundle = new Bundle();
		// The cast throws ClassCastException if the package object is not Serializable.
		// child.index, not childPosition, selects the package because banner rows can make the two
		// differ.
		Serializable object = (Serializable) packageCategory.getEmojiPackages().get(child.index);
		bundle.putSerializable(StringDecoder.decode(""), object);
		intent.putExtras(bundle);
		adapter.context.startActivity(intent);
		BQMMEventParam bParam = new BQMMEventParam();
		bParam.setCategoryId(packageCategory.getGuid());
		bParam.setPackageId(packageCategory.getEmojiPackages().get(child.index).getGuid());
		// Plus one makes the position one-based, so row 0 is reported as 1.
		bParam.setIndex(childPosition+1);
		bParam.setPromotion(packageCategory.getEmojiPackages().get(child.index).getPromotion());
		StoreCore.queueSendEvent(BqmmEventType.SETTINGS_DETAILS.toString(), bParam);
		
	}

}
