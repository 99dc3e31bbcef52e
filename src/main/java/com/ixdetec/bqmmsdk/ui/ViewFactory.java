/*
 * Builds Android view trees in code rather than from XML: a title bar, a list page, a banner, a
 * list item row, a divider row and a loading screen. Each static method creates a root view, adds
 * and configures children with fixed integer ids, and records those ids in a HashMap that it sets
 * as the root's tag, so callers can look child ids up through getTag(). createListPage calls
 * createTitleBar and places the result at the top of its own tree. Sizes go through
 * DensityUtil2.dip2px, and some colors and dimensions go through ResourceHelper together with a
 * literal value.
 */
package com.ixdetec.bqmmsdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.valnezo.sdk.widget.controls.AssetDrawable;
import com.valnezo.store.activity.DTStorePackageListActivity;
import com.valnezo.store.collection.ResourceIds;
import com.valnezo.store.widget.PackageListRootLayout;
import com.ixdetec.baseframe.utils.DensityUtil2;
import com.ixdetec.bqmmsdk.richtext.ProgressButton;
import com.ixdetec.bqmmsdk.richtext.ResourceHelper;
import com.ixdetec.bqmmsdk.view.status.EmptyStateLayout;
import com.ixdetec.bqmmsdk.view.status.ImageStatusView;

import util.text.StringDecoder;

import java.util.HashMap;
import java.util.Map;

public class ViewFactory {
	/**
	 * Returns a RelativeLayout bar holding an icon box on the left, a centered single-line title,
	 * and a right-hand FrameLayout with a text view and an image view that both start hidden.
	 */
	public static View createTitleBar(Context context) {
		// condition is always false
		if ((-8011 - 9137) % -9137 > 0) {
			int i = (-10019 - 12276) % 12276 + 12276;
			while (true) {
				i %= 12276;
			}
		}
		// Each child id is put into this map, which becomes the bar's tag at the end, so callers
		// can find the children without knowing the numeric ids.
		Map<String, Integer> idMap = new HashMap<String, Integer>();
		String idName;
		RelativeLayout.LayoutParams lParamsLayout;
		LinearLayout.LayoutParams lParamsIcon;
		RelativeLayout.LayoutParams lParamsText;
		RelativeLayout.LayoutParams lParamsLeftText;
		RelativeLayout.LayoutParams lParamsImage;

		// 标题栏布局
		RelativeLayout relativeLayout = new RelativeLayout(context);

		// ResourceHelper.getColor2 receives a decoded name and 0xFF2E2E2E; the same
		// name-plus-literal pattern is used below for the title and content text colors and sizes.
		relativeLayout.setBackgroundColor(ResourceHelper.getColor2(StringDecoder.decode(""), 0xFF2E2E2E));
		// The 55dp bar height is converted to pixels first, then passed to getDimen, whose return
		// value becomes the height actually used.
		int height = DensityUtil2.dip2px( 55);
		height = ResourceHelper.getDimen(StringDecoder.decode(""), height);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, height);
		relativeLayout.setLayoutParams(layoutParams);

		// 左侧图标
		LinearLayout layoutIcon = new LinearLayout(context);
		idName = StringDecoder.decode("");
		// The id is set on the view and also stored in idMap, so both views and callers see the
		// same number.
		layoutIcon.setId(503316481);
		idMap.put(idName, 503316481);

		int w = DensityUtil2.dip2px(40);
		int h = DensityUtil2.dip2px(30);

		// The box is 40x30dp, pinned to the left and centered vertically. Its 10dp left padding
		// leaves the MATCH_PARENT image a 30x30dp area (40 - 10 = 30 wide).
		lParamsLayout = new RelativeLayout.LayoutParams(w, h);
		lParamsLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lParamsLayout.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutIcon.setPadding(DensityUtil2.dip2px(10), 0, 0, 0);
		layoutIcon.setLayoutParams(lParamsLayout);

		ImageView imageView = new ImageView(context);
		lParamsIcon = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		// The icon is set as the background rather than the image, so it stretches to the full
		// 30x30dp area instead of keeping its aspect ratio.
		imageView.setBackgroundResource(ResourceIds.get().titleId);
		lParamsIcon.gravity = Gravity.CENTER_VERTICAL;
		imageView.setLayoutParams(lParamsIcon);
		layoutIcon.addView(imageView);

		relativeLayout.addView(layoutIcon);

		// 标题
		TextView textViewTitle = new TextView(context);
		// Full bar height combined with Gravity.CENTER below keeps the title text vertically
		// centered. CENTER_HORIZONTAL places the title in the middle of the bar, independent of
		// the icon box width.
		lParamsText = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		lParamsText.addRule(RelativeLayout.CENTER_VERTICAL);
		lParamsText.addRule(RelativeLayout.CENTER_HORIZONTAL);

		textViewTitle.setId(503316482);
		idName = StringDecoder.decode("");
		idMap.put(idName, 503316482);

		textViewTitle.setTextColor(ResourceHelper.getColor2(StringDecoder.decode(""), Color.WHITE));
		// The 19 is passed to getDimen as-is, without dip2px, and the result is applied in raw
		// pixels.
		textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimen(StringDecoder.decode(""), 19));

		// A TextView scrolls as a marquee only when it is single-line and focused or selected.
		// That is why the focusable calls and setSingleLine accompany this setting.
		textViewTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		textViewTitle.setFocusable(true);
		textViewTitle.setFocusableInTouchMode(true);
		textViewTitle.setGravity(Gravity.CENTER);
		textViewTitle.setSingleLine();
		textViewTitle.setLayoutParams(lParamsText);

		relativeLayout.addView(textViewTitle);

		// content
		FrameLayout frameLayout = new FrameLayout(context);
		lParamsLeftText = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lParamsLeftText.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lParamsLeftText.addRule(RelativeLayout.CENTER_VERTICAL);
		lParamsLeftText.setMargins(0, 0, DensityUtil2.dip2px( 15), 0);
		frameLayout.setLayoutParams(lParamsLeftText);
		// end

		// content_icon
		ImageView contentImage = new ImageView(context);
		contentImage.setId(503316483);
		idName = StringDecoder.decode("");
		idMap.put(idName, 503316483);

		int mLength = DensityUtil2.dip2px( 30);

		// A 30dp square image with the same right-aligned, 15dp-margin placement as its container.
		lParamsImage = new RelativeLayout.LayoutParams(mLength, mLength);
		lParamsImage.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lParamsImage.addRule(RelativeLayout.CENTER_VERTICAL);
		lParamsImage.setMargins(0, 0, DensityUtil2.dip2px( 15), 0);
		contentImage.setBackgroundResource(ResourceIds.get().contentId);
		// Hidden at first; GONE takes no space, so the FrameLayout wraps only the children the
		// caller makes visible.
		contentImage.setVisibility(View.GONE);
		contentImage.setLayoutParams(lParamsImage);
		// end

		// content_text
		TextView contentText = new TextView(context);
		contentText.setId(503316484);
		idName = StringDecoder.decode("");
		idMap.put(idName, 503316484);

		lParamsLeftText = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lParamsLeftText.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lParamsLeftText.addRule(RelativeLayout.CENTER_VERTICAL);
		lParamsLeftText.setMargins(0, 0, DensityUtil2.dip2px( 15), 0);
		// Same size scheme as the title: the raw 20 goes through getDimen and is applied in
		// pixels.
		contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX,  ResourceHelper.getDimen(StringDecoder.decode(""), 20));
		contentText.setTextColor(ResourceHelper.getColor2(StringDecoder.decode(""), Color.WHITE));
		contentText.setVisibility(View.GONE);
		contentText.setLayoutParams(lParamsLeftText);
		// end

		frameLayout.addView(contentText);
		frameLayout.addView(contentImage);

		relativeLayout.addView(frameLayout);
		// The tag map holds the ids of the icon box, title, content image and content text.
		relativeLayout.setTag(idMap);

		return relativeLayout;
	}

	/**
	 * Returns a vertical root with the title bar, a hidden empty-state layout, and a
	 * RelativeLayout where an ImageStatusView overlays an ExpandableListView.
	 */
	public static View createListPage(DTStorePackageListActivity context) {
		Map<String, Integer> idMap = new HashMap<String, Integer>();
		String idname;
		LinearLayout.LayoutParams layoutParams;

		// The root is a PackageListRootLayout, which is why this method takes the activity type
		// rather than a plain Context.
		LinearLayout linearLayout = new PackageListRootLayout(context);
		linearLayout.setId(520093697);
		idname = StringDecoder.decode("");
		idMap.put(idname, 520093697);
		layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setBackgroundColor(Color.WHITE);
		linearLayout.setLayoutParams(layoutParams);

		// The title bar's root id is replaced here. Its own tag map from createTitleBar stays on
		// the title bar, so its child ids are still reachable through titleBar.getTag().
		View titleBar =  createTitleBar(context);
		titleBar.setId(520093698);
		idMap.put(StringDecoder.decode(""), 520093698);
		linearLayout.addView(titleBar);

		EmptyStateLayout emptyStateLayout = new EmptyStateLayout(context);
		emptyStateLayout.setId(520093699);
		idMap.put(StringDecoder.decode(""), 520093699);
		emptyStateLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		// GONE removes it from layout. If it is made visible, its MATCH_PARENT height in this
		// vertical LinearLayout takes the space left below the title bar, leaving the list
		// container little or no room.
		emptyStateLayout.setVisibility(View.GONE);
		linearLayout.addView(emptyStateLayout);

		RelativeLayout relativeLayout = new RelativeLayout(context);
		relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

		ExpandableListView expandableListView = new ExpandableListView(context);
		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		// No divider and no group indicator, so any separators or arrows must come from the row
		// views themselves, such as createDividerItem.
		expandableListView.setDivider(null);
		expandableListView.setVerticalScrollBarEnabled(false);
		expandableListView.setScrollingCacheEnabled(true);
		expandableListView.setGroupIndicator(null);
		expandableListView.setId(520093700);
		idMap.put(StringDecoder.decode(""), 520093700);
		expandableListView.setLayoutParams(layoutParams2);
		relativeLayout.addView(expandableListView);

		// Added after the list and with the same MATCH_PARENT size, so it draws over the list
		// whenever it is visible.
		ImageStatusView imageStatusView = new ImageStatusView(context);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		imageStatusView.setId(520093701);
		idMap.put(StringDecoder.decode(""), 520093701);
		imageStatusView.setLayoutParams(lp);
		relativeLayout.addView(imageStatusView);


		linearLayout.addView(relativeLayout);
		// The page map holds ids for the root, title bar, empty-state layout, list and status
		// view, but not the title bar's children.
		linearLayout.setTag(idMap);

		return linearLayout;
	}

	/**
	 * Returns a banner: a tinted backdrop image, a ViewPager of the same height, and a bar aligned
	 * to the pager's bottom edge holding a hidden title and a RadioGroup page indicator.
	 */
	public static View createBannerView(Context context) {
		Map<String, Integer> idMap = new HashMap<String, Integer>();
		String idName;
		RelativeLayout.LayoutParams layoutParams;

		RelativeLayout relativeLayout = new RelativeLayout(context);
		// AbsListView.LayoutParams lets this view be added to a ListView or ExpandableListView,
		// for example as a header or row.
		relativeLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// Added first, so the ViewPager added next draws above it. Its semi-transparent gray
		// (0xDDBCBCBC) shows wherever the pager draws nothing.
		ImageView imageClose = new ImageView(context);
		imageClose.setId(553648129);
		idName = StringDecoder.decode("");
		idMap.put(idName, 553648129);
		// The height is screen width / 1.8, cast to int. For example, a 1080px-wide screen gives
		// 600px.
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				(int) (DensityUtil2.getScreenWidth(context) / 1.8));
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		imageClose.setLayoutParams(layoutParams);
		imageClose.setBackgroundColor(0xDDBCBCBC);
		relativeLayout.addView(imageClose);

		ViewPager viewPager = new ViewPager(context);
		// The same width / 1.8 height as the backdrop, so the two cover matching bands.
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				(int) (DensityUtil2.getScreenWidth(context) / 1.8));
		viewPager.setId(553648130);
		idName = StringDecoder.decode("");
		idMap.put(idName, 553648130);
		viewPager.setLayoutParams(layoutParams);
		relativeLayout.addView(viewPager);

		LinearLayout bannerLayout = new LinearLayout(context);
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// ALIGN_BOTTOM needs the pager's id, which is set above. This places the bar over the
		// bottom edge of the pager instead of below it.
		layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, viewPager.getId());
		bannerLayout.setOrientation(LinearLayout.VERTICAL);
		bannerLayout.setLayoutParams(layoutParams);

		TextView bannerTitle = new TextView(context);
		bannerTitle.setId(553648131);
		idName = StringDecoder.decode("");
		idMap.put(idName, 553648131);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		bannerTitle.setGravity(Gravity.CENTER);
		bannerTitle.setTextColor(Color.WHITE);
		bannerTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		bannerTitle.setVisibility(View.GONE);
		bannerTitle.setLayoutParams(lp);
		bannerLayout.addView(bannerTitle);

		RadioGroup bannerIndicator = new RadioGroup(context);
		bannerIndicator.setId(553648132);
		idName = StringDecoder.decode("");
		idMap.put(idName, 553648132);
		// This call overrides the VERTICAL orientation set earlier, so bannerLayout lays out the
		// title and the indicator horizontally.
		bannerLayout.setOrientation(LinearLayout.HORIZONTAL);
		lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				DensityUtil2.dip2px(10));
		bannerIndicator.setGravity(Gravity.CENTER_HORIZONTAL);
		bannerIndicator.setOrientation(LinearLayout.HORIZONTAL);
		bannerIndicator.setLayoutParams(lp);
		bannerLayout.addView(bannerIndicator);
		relativeLayout.addView(bannerLayout);

		relativeLayout.setTag(idMap);

		return relativeLayout;
	}

	
	/**
	 * Returns a list row: a 63dp cover, a 40dp badge over its corner, a 65x35dp progress button on
	 * the right, a text column between the cover and the button, and a thin rule under the cover.
	 */
	public static View createItemView(Context context) {
		Map<String, Integer> idMap = new HashMap<String, Integer>();
		String idName;
		RelativeLayout.LayoutParams layoutParams;

		RelativeLayout relativeLayout = new RelativeLayout(context);
		// The row wraps its content. The cover plus its 15dp top and bottom margins (15 + 63 + 15
		// = 93dp) mostly sets the row height.
		AbsListView.LayoutParams absLayoutParams = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The background comes from DrawableFactory.createGradientSelector, called once for each
		// row created.
		relativeLayout.setBackgroundDrawable(DrawableFactory
				.createGradientSelector(context));
		relativeLayout.setId(570425345);
		idName = StringDecoder.decode("");
		idMap.put(idName, 570425345);
		relativeLayout.setLayoutParams(absLayoutParams);

		ImageView imageViewBigCover = new ImageView(context);
		layoutParams = new RelativeLayout.LayoutParams(
				DensityUtil2.dip2px(63),
				DensityUtil2.dip2px(63));
		layoutParams.setMargins(DensityUtil2.dip2px(15),
				DensityUtil2.dip2px(15), DensityUtil2.dip2px(15),
				DensityUtil2.dip2px(15));
		imageViewBigCover.setLayoutParams(layoutParams);
		imageViewBigCover.setId(570425346);
		idName = StringDecoder.decode("");
		idMap.put(idName, 570425346);
		relativeLayout.addView(imageViewBigCover);

		// With no position rule other than a 10dp left margin, the badge sits in the top-left
		// corner and overlaps the cover, whose own margin is 15dp.
		ImageView imageViewSmallCover = new ImageView(context);
		imageViewSmallCover.setId(570425347);
		idName = StringDecoder.decode("");
		idMap.put(idName, 570425347);
		layoutParams = new RelativeLayout.LayoutParams(DensityUtil2.dip2px( 40),DensityUtil2.dip2px( 40));
		layoutParams.setMargins(DensityUtil2.dip2px( 10), 0, 0, 0);
		layoutParams.addRule(RelativeLayout.ALIGN_TOP);
		imageViewSmallCover.setLayoutParams(layoutParams);
		imageViewSmallCover.bringToFront();
		// The badge image is loaded by DrawableFactory.loadAssetDrawable from a decoded asset
		// name.
		imageViewSmallCover.setImageDrawable(DrawableFactory.loadAssetDrawable(
				StringDecoder.decode(""), context));
		relativeLayout.addView(imageViewSmallCover);


		ProgressButton progressButton = new ProgressButton(context);
		layoutParams = new RelativeLayout.LayoutParams( DensityUtil2.dip2px(65), DensityUtil2.dip2px(35));
		progressButton.setId(570425348);
		idName = StringDecoder.decode("");
		idMap.put(idName, 570425348);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams.setMargins(0, 0,  DensityUtil2.dip2px( 10), 0);
		progressButton.setTextColor(0xFF1AC6DF);
		progressButton.setGravity(Gravity.CENTER);
		// This color is replaced as the background by the drawable set on the next line.
		progressButton.setBackgroundColor( ResourceHelper.getColor2(StringDecoder.decode(""), Color.WHITE));
		progressButton.setBackgroundDrawable(DrawableFactory
				.createOutlinedSelector(context));
		progressButton.setLayoutParams(layoutParams);
		relativeLayout.addView(progressButton);

		// The rule is 2 raw pixels tall, not dp, and sits under the cover with 10dp insets on both
		// sides.
		TextView textView = new TextView(context);
		layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				2);
		layoutParams.addRule(RelativeLayout.BELOW,
				imageViewBigCover.getId());
		layoutParams.setMargins(DensityUtil2.dip2px( 10),
				0, DensityUtil2.dip2px( 10), 0);
		textView.setBackgroundColor(0xFFBCBCBC);
		textView.setLayoutParams(layoutParams);
		relativeLayout.addView(textView);

		LinearLayout linearLayoutTexts = new LinearLayout(context);
		layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		linearLayoutTexts.setId(570425349);
		idName = StringDecoder.decode("");
		idMap.put(idName, 570425349);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// RIGHT_OF and LEFT_OF both need ids set earlier (the cover and the button). Together they
		// keep the text column between those two views.
		layoutParams.addRule(RelativeLayout.RIGHT_OF, imageViewBigCover.getId());
		layoutParams.addRule(RelativeLayout.LEFT_OF, progressButton.getId());
		layoutParams.setMargins(0, 0,  DensityUtil2.dip2px( 5), 0);
		linearLayoutTexts.setOrientation(LinearLayout.VERTICAL);
		linearLayoutTexts.setLayoutParams(layoutParams);
		TextView title = new TextView(context);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(

				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The title stays on one line and is cut with an ellipsis at the end, so a long name
		// cannot push the row taller.
		title.setSingleLine(true);
		title.setEllipsize(TextUtils.TruncateAt.END);
		title.setId(570425350);
		idName = StringDecoder.decode("");
		idMap.put(idName, 570425350);

		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		title.setTextColor(0xFF303030);
		title.setLayoutParams(llp);
		linearLayoutTexts.addView(title);

		TextView description = new TextView(context);
		llp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		description.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		description.setTextColor(0xFFBCBCBC);
		// The description may wrap to at most two lines. This lets row heights vary a little but
		// keeps them bounded.
		description.setMaxLines(2);
		description.setId(570425351);
		idName = StringDecoder.decode("");
		idMap.put(idName, 570425351);

		llp.setMargins(0, DensityUtil2.dip2px( 5),
				0, 0);

		description.setLayoutParams(llp);
		linearLayoutTexts.addView(description);

		TextView strongTextView = new TextView(context);
		llp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		strongTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		strongTextView.setTextColor(0xFF9A9A9A);
		// The third text line is hidden by default and takes no space until a caller shows it.
		strongTextView.setVisibility(View.GONE);
		strongTextView.setId(570425352);
		idName = StringDecoder.decode("");
		idMap.put(idName, 570425352);

		llp.setMargins(0,DensityUtil2.dip2px( 5), 0, 0);
		strongTextView.setLayoutParams(llp);
		linearLayoutTexts.addView(strongTextView);

		relativeLayout.addView(linearLayoutTexts);

		// The row's map covers the root, both cover images, the button, the text column and its
		// three text views.
		relativeLayout.setTag(idMap);
		return relativeLayout;
	}

	/**
	 * Returns a white list row with a gray title that has 14dp margins, a 2px rule below the
	 * title, and a 50x28dp image at the right, vertically centered.
	 */
	public static View createDividerItem(Context context) {
		// condition is always false
		if ((11175 - 10519) % -10519 <= 0) {
			int i = (12928 - 888) % 888 + 888;
			while (true) {
				i %= 888;
			}
		}
		Map<String, Integer> idMap = new HashMap<String, Integer>();
		String idName;
		RelativeLayout.LayoutParams layoutParams;

		RelativeLayout rl = new RelativeLayout(context);
		AbsListView.LayoutParams absLayoutParams = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		rl.setBackgroundColor(0xFFFFFFFF);
		rl.setLayoutParams(absLayoutParams);

		// MATCH_PARENT width lets the title run under the right-hand image, because no LEFT_OF
		// rule limits it.
		TextView itemTitle = new TextView(context);
		layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		itemTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		itemTitle.setTextColor(0xFF6F6F6F);
		itemTitle.setId(570425353);
		idName = StringDecoder.decode("");
		idMap.put(idName, 570425353);

		layoutParams.setMargins(DensityUtil2.dip2px(14),
				DensityUtil2.dip2px(14), DensityUtil2.dip2px(14),
				DensityUtil2.dip2px(14));
		itemTitle.setLayoutParams(layoutParams);
		rl.addView(itemTitle);

		TextView line = new TextView(context);
		layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				2);

		layoutParams.addRule(RelativeLayout.BELOW,
				itemTitle.getId());
		layoutParams.setMargins(DensityUtil2.dip2px( 10),
				0, DensityUtil2.dip2px( 10), 0);
		line.setBackgroundColor(0xFFBCBCBC);
		line.setLayoutParams(layoutParams);
		rl.addView(line);

		ImageView image = new ImageView(context);
		// The image comes from AssetDrawable.load using a decoded asset name.
		image.setImageDrawable(AssetDrawable
				.load(context, StringDecoder.decode("")));

		
		int w = DensityUtil2.dip2px( 50);
		int h = DensityUtil2.dip2px( 28);

		int mLength = DensityUtil2.dip2px( 10);

		image.setId(570425360);
		idName = StringDecoder.decode("");
		idMap.put(idName, 570425360);
		layoutParams = new RelativeLayout.LayoutParams(w, h);
		layoutParams.alignWithParent = true;
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// A 10dp gap from the right edge, matching the rule's 10dp side insets.
		layoutParams.rightMargin = mLength;
		image.setLayoutParams(layoutParams);
		rl.addView(image);
		rl.setTag(idMap);
		return rl;
	}

	/**
	 * Returns a full-size light-gray screen with a centered column: a hidden logo and a 30dp
	 * progress spinner, then a two-line text view below with a 10dp gap.
	 */
	public static View createLoadingView(Context context) {
		Map<String, Integer> idMap = new HashMap<String, Integer>();
		String idName;
		ViewGroup.LayoutParams layoutParams;

		RelativeLayout relativeLayout = new RelativeLayout(context);
		relativeLayout.setId(587202561);
		// The root's own id goes into the map here, alongside the child ids.
		idMap.put(StringDecoder.decode(""), 587202561);
		layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		relativeLayout.setBackgroundColor(0xFFEBEBEB);
		relativeLayout.setLayoutParams(layoutParams);

		//linerlayout {
		LinearLayout linearLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams lParamsCenter = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// CENTER_IN_PARENT centers the whole wrap-content column both ways on the screen.
		lParamsCenter.addRule(RelativeLayout.CENTER_IN_PARENT);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setLayoutParams(lParamsCenter);

		{//RelativeLayout start
			RelativeLayout relativeLayout2 = new RelativeLayout(context);
			LinearLayout.LayoutParams lParamsGrap;
			lParamsGrap = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			lParamsGrap.gravity = Gravity.CENTER_HORIZONTAL;
			relativeLayout2.setLayoutParams(lParamsGrap);

			ImageView imageViewLogo = new ImageView(context);

			imageViewLogo.setId(587202562);
			idName = StringDecoder.decode("");
			idMap.put(idName, 587202562);
			layoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			imageViewLogo.setContentDescription(null);
			imageViewLogo
					.setBackgroundDrawable(DrawableFactory.loadAssetDrawable(
					StringDecoder.decode(""), context));
			// The logo starts GONE, so only the spinner shows until a caller swaps their
			// visibility.
			imageViewLogo.setVisibility(View.GONE);
			imageViewLogo.setLayoutParams(layoutParams);
			relativeLayout2.addView(imageViewLogo);

			ProgressBar progressBar = new ProgressBar(context);
			progressBar.setId(587202563);
			idName = StringDecoder.decode("");
			idMap.put(idName, 587202563);
			RelativeLayout.LayoutParams lParamsProgress = new RelativeLayout.LayoutParams(
					DensityUtil2.dip2px( 30),
					DensityUtil2.dip2px( 30));

			// CENTER_HORIZONTAL centers the spinner in the inner RelativeLayout. It has no
			// vertical rule, so it sits at the top.
			lParamsProgress.addRule(RelativeLayout.CENTER_HORIZONTAL);
			progressBar.setLayoutParams(lParamsProgress);
			relativeLayout2.addView(progressBar);
			linearLayout.addView(relativeLayout2);
		}//RelativeLayout end

		//loadingtext start
		TextView textView = new TextView(context);
		LinearLayout.LayoutParams lParamsLinear = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lParamsLinear.gravity = Gravity.CENTER;
		textView.setGravity(Gravity.CENTER_HORIZONTAL);
		textView.setId(587202564);
		idName = StringDecoder.decode("");
		idMap.put(idName, 587202564);
		lParamsLinear.setMargins(0, DensityUtil2.dip2px( 10),
				0, 0);
		// setLines(2) fixes the height at exactly two lines, so the column does not change size
		// when the message goes from one line to two.
		textView.setLines(2);
		textView.setTextColor(0xFFBCBCBC);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		textView.setLayoutParams(lParamsLinear);
		linearLayout.addView(textView);
		//loadingtext end
		relativeLayout.addView(linearLayout);
		// The tag map holds ids for the root, the logo, the progress bar and the loading text.
		relativeLayout.setTag(idMap);

		return relativeLayout;
	}

}
