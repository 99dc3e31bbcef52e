/*
 * Expandable list adapter in which each group is a package category and each child row is an
 * Action. An Action either points at an emoji package by index or carries a banner response. Each
 * child row is a FrameLayout that holds the item layout and a banner view, and getChildView shows
 * one or the other depending on the Action. Package rows get download and detail listeners and a
 * view id from computeFlatIndex, which DownloadClickListener later uses to find the row. Banner
 * rows get share and delete listeners, and DeleteClickListener edits childItems directly.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnezo.serial.model.Response2;
import com.valnezo.serial.model.Strategy;
import com.ixdetec.baseframe.utils.DensityUtil2;
import com.valnezo.sdk.share.PaymentHelper;
import com.valnezo.store.model.item.Action;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.bean.PackageCategoryBean;
import com.ixdetec.bqmmsdk.cache.ImageLoader2;
import com.ixdetec.bqmmsdk.resourceutil.ResourceStrings;
import com.ixdetec.bqmmsdk.richtext.ProgressButton;
import com.ixdetec.bqmmsdk.richtext.ResourceHelper;
import com.ixdetec.bqmmsdk.ui.ViewFactory;
import com.ixdetec.bqmmsdk.view.preview.PreviewLayout;

import util.text.StringDecoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PackageExpandableAdapter extends BaseExpandableListAdapter {

	/**
	 * Used to build views and start activities; ShareClickListener casts it to Activity, so banner
	 * taps need an Activity context.
	 */
	Context context;
	private List<PackageCategoryBean> categorys;
	/**
	 * One Action list per group. getGroupCount and getChildrenCount read it, and
	 * DeleteClickListener removes entries from it, so the number of groups comes from this list,
	 * not from categorys.
	 */
	List<List<Action>> childItems;

	public PackageExpandableAdapter(Context context, List<PackageCategoryBean> mainlist,
			List<List<Action>> list) {
		this.context = context;
		this.categorys = mainlist;
		// A supplied list is used as given. Otherwise each category gets one Action(j) per package
		// j with no banner rows; for example, categories with 3 and 2 packages give
		// [[0,1,2],[0,1]].
		if (list != null) {
			this.childItems = list;
		} else {
			childItems = new ArrayList<List<Action>>();
			for (int i = 0; i < categorys.size(); ++i) {
				List<Action> subList = new ArrayList<Action>();
				childItems.add(subList);
				PackageCategoryBean categoryBean = categorys.get(i);
				for (int j = 0; j < categoryBean.getEmojiPackages().size(); ++j) {
					subList.add(new Action(j));
				}
			}
		}
	}

	class GroupViewHolder {
		TextView titleView;
		ImageView iconView;
	}

	class ChildViewHolder {
		ImageView coverView;
		ImageView badgeView;
		TextView nameView;
		TextView introView;
		TextView timeView;
		ProgressButton downloadButton;
		RelativeLayout detailLayout;
		PreviewLayout bannerView;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childItems.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder = null;
		View view = convertView;
		// A new row wraps the item layout and a PreviewLayout in one FrameLayout and stores the
		// holder as the frame's tag, so a recycled convertView is always such a frame.
		if (view == null) {
			holder = new ChildViewHolder();
			FrameLayout layout = new FrameLayout(context);
			view = ViewFactory.createItemView(context);
			// The item layout's tag maps names to subview ids, and each lookup below fetches one
			// subview through that map.
			Map<String, Integer> map = (Map<String, Integer>) view.getTag();
			holder.coverView = (ImageView) view.findViewById(map.get(StringDecoder.decode("")));
			holder.badgeView = (ImageView) view.findViewById(map.get(StringDecoder.decode("")));
			holder.detailLayout = (RelativeLayout) view.findViewById(map.get(StringDecoder.decode("")));
			holder.nameView = (TextView) view.findViewById(map.get(StringDecoder.decode("")));
			holder.introView = (TextView) view.findViewById(map.get(StringDecoder.decode("")));
			holder.timeView = (TextView) view.findViewById(map.get(StringDecoder.decode("")));
			holder.downloadButton = (ProgressButton) view.findViewById(map.get(StringDecoder.decode("")));
			layout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

			holder.bannerView = new PreviewLayout(context);
			layout.addView(holder.bannerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layout.setTag(holder);
			view = layout;
		} else {
			holder = (ChildViewHolder) view.getTag();
		}

		Action child = (Action) getChild(groupPosition, childPosition);
		// A package index takes precedence over a response. A row with neither keeps whatever the
		// recycled view last showed.
		if (child.index != null) {
			// Every part is made visible again because the recycled frame may last have shown a
			// banner.
			holder.coverView.setVisibility(View.VISIBLE);
			holder.badgeView.setVisibility(View.VISIBLE);
			holder.nameView.setVisibility(View.VISIBLE);
			holder.introView.setVisibility(View.VISIBLE);
			holder.timeView.setVisibility(View.VISIBLE);
			holder.downloadButton.setVisibility(View.VISIBLE);
			holder.detailLayout.setVisibility(View.VISIBLE);
			holder.bannerView.setVisibility(View.GONE);

			final EmojiPackage pack = categorys.get(groupPosition).getEmojiPackages().get(child.index);
			// Promotion 0 hides the badge and 1 shows it; any other value keeps the visible state
			// set above.
			if (pack.getPromotion() == 0) {
				holder.badgeView.setVisibility(View.GONE);
			} else if (pack.getPromotion() == 1) {
				holder.badgeView.setVisibility(View.VISIBLE);
			}
			ImageLoader2.load(holder.coverView).withKey(StringDecoder.decode("")).from(pack.getCover());
			// A null name, intro or time leaves the text from the previously bound row in place.
			if (pack.getName() != null) {
				holder.nameView.setText(pack.getName());
			}
			if (pack.getIntro() != null) {
				holder.introView.setLines(2);
				holder.introView.setEllipsize(TextUtils.TruncateAt.valueOf(StringDecoder.decode("")));
				holder.introView.setText(pack.getIntro());
			}
			if (pack.getCreatetime() != null) {
				holder.timeView.setText(pack.getCreatetime().toString());
			}
			// The download state selects one of three button looks: disabled with loading text,
			// enabled for use, or disabled showing progress. A state that matches none leaves the
			// button as it was last styled.
			if (pack.getDownstate().equals(StringDecoder.decode(""))) {
				// Progress is reset to -1, the value the progress branch below treats as waiting
				// with no known amount.
				pack.setDownloadpro(-1);
				holder.downloadButton.setEnabled(false);
				holder.downloadButton.setProgressText(ResourceStrings.STORE_LOADING, 0);
				holder.downloadButton.setLabel(ResourceStrings.STORE_DOWNLOAD_USABLE);
				holder.downloadButton.setTextColor(ResourceHelper.getColor2(StringDecoder.decode(""), 0xFFBCBCBC));
				holder.downloadButton.setStrokeColor(ResourceHelper.getColor2(StringDecoder.decode(""), 0xFFBCBCBC));
				holder.downloadButton.setBackgroundColor(ResourceHelper.getColor2(StringDecoder.decode(""), 0xFFFFFFFF));
				holder.downloadButton.setEnabled(false);
				holder.downloadButton.setState(0);

			} else if (pack.getDownstate().equals(StringDecoder.decode(""))) {

				holder.downloadButton.setEnabled(true);
				holder.downloadButton.setState(0);
				holder.downloadButton.stopAnimations();
				holder.downloadButton.setLabel(ResourceStrings.STORE_DOWNLOAD_USED);
				holder.downloadButton.setTextColor(ResourceHelper.getColor2(StringDecoder.decode(""), 0xFF1AC6DF));
				holder.downloadButton.setStrokeColor(ResourceHelper.getColor2(StringDecoder.decode(""), 0xFFBCBCBC));
				holder.downloadButton.setBackgroundColor(ResourceHelper.getColor2(StringDecoder.decode(""), 0xFFFFFFFF));

			} else if (pack.getDownstate().equals(StringDecoder.decode(""))) {
				holder.downloadButton.setHighlightColor(ResourceHelper.getColor2(StringDecoder.decode(""), 0xFFFFFFFF));
				holder.downloadButton.setTextColor(ResourceHelper.getColor2(StringDecoder.decode(""), 0xFF1AC6DF));
				holder.downloadButton.setState(1);
				holder.downloadButton.setEnabled(false);
				if (pack.getDownloadpro() == -1) {
					holder.downloadButton.setProgressText(ResourceStrings.STORE_WAITING, -1);
				} else {
					// Progress is stored as a fraction and shown as a percent; for example, 0.456
					// gives Math.round(45.6) = 46.
					int progress = Math.round(pack.getDownloadpro() * 100);
					holder.downloadButton.setProgressText(ResourceStrings.STORE_WAITING, progress);
				}

			}

			PackageCategoryBean packageCategory = categorys.get(groupPosition);
			// Listeners are created anew on each bind so they hold this row's current positions
			// and package, not those of an earlier row using the same view.
			holder.downloadButton.setOnClickListener(new DownloadClickListener(this, packageCategory, child, parent,
					groupPosition, childPosition));
			holder.detailLayout.setOnClickListener(new OpenDetailClickListener(this, packageCategory, child,
					childPosition));
			// The id is set on the returned frame, because DownloadClickListener finds the row by
			// the same computeFlatIndex value under parent.
			view.setId(computeFlatIndex(groupPosition, childPosition));

		} else if (child.response != null) {

			holder.coverView.setVisibility(View.GONE);
			holder.badgeView.setVisibility(View.GONE);
			holder.nameView.setVisibility(View.GONE);
			holder.introView.setVisibility(View.GONE);
			holder.timeView.setVisibility(View.GONE);
			holder.downloadButton.setVisibility(View.GONE);
			holder.detailLayout.setVisibility(View.GONE);
			holder.bannerView.setVisibility(View.VISIBLE);

			Response2 info = child.response;
			if (info.strategy != null) {
				// The returned state string goes to every banner listener so their later timed
				// events carry it.
				String state = PaymentHelper.logEvent(info.strategy.label, StringDecoder.decode(""), null, null);
				info.strategy.recordShown(context);
				if (info.creative != null) {
					int width = DensityUtil2.getScreenWidth(context);
					// Height keeps the creative's aspect ratio at screen width; for example, a
					// 600x200 creative on a 1080 px wide screen gives 1080*200/600 = 360. The 1f
					// factor makes the division use floating point.
					int height = Math.round(1f * width * info.creative.height / info.creative.width);
					holder.bannerView.setFixedSize(width, height);
					holder.bannerView.loadImage(info.creative.url, info.creative.width, info.creative.height,
							new DownloadOutcomeListener(this, info, state));
				}
				final Strategy strategy = info.strategy;
				holder.bannerView.imageView.setOnClickListener(new ShareClickListener(this, strategy, state));
				holder.bannerView.shadowView.setOnClickListener(new DeleteClickListener(this, info, state,
						groupPosition, child));
			}
		}
		return view;
	}

	// view id of a child item, derived from its position in the flattened list
	final int computeFlatIndex(int groupPosition, int childPosition) {
		// Counting starts at 2, and each earlier group adds one for its header plus its child
		// count. With groups of 3 and 2 children, group 0 child 0 gives 2, and group 1 child 1
		// gives 2 + (1+3) + 1 = 7.
		int index = 2;
		int i = 0;
		while (i < groupPosition) {
			index += 1 + getChildrenCount(i);
			++i;
		}
		return index + childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// An empty child list or a position past its end returns -1 instead of throwing.
		if (childItems.size() > 0 && groupPosition < childItems.size()) {
			return childItems.get(groupPosition).size();
		}
		return -1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return categorys.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		// The group count comes from childItems, so categorys needs at least as many entries for
		// getGroup to succeed.
		return childItems.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder = null;
		View view = convertView;
		PackageCategoryBean category = (PackageCategoryBean) getGroup(groupPosition);
		// A new holder is made on every call, but for a recycled view it is replaced by the holder
		// stored in that view's tag.
		holder = new GroupViewHolder();
		if (view == null) {

			view = ViewFactory.createDividerItem(context);
			Map<String, Integer> map = (Map<String, Integer>) view.getTag();
			holder.titleView = (TextView) view.findViewById(map.get(StringDecoder.decode("")));
			holder.iconView = (ImageView) view.findViewById(map.get(StringDecoder.decode("")));

			view.setTag(holder);
		} else {
			holder = (GroupViewHolder) view.getTag();
		}

		if (category.getCategoryName() != null) {
			holder.titleView.setText(category.getCategoryName());
		}
		// Only the first group's header shows its icon.
		if (groupPosition != 0) {
			holder.iconView.setVisibility(View.GONE);
		} else {
			holder.iconView.setVisibility(View.VISIBLE);
		}

		view.setClickable(true);
		return view;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, which shift when DeleteClickListener removes a row, so they are not
		// stable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
