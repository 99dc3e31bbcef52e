/*
 * Keeps a horizontally scrolling row of tabs in step with a ViewPager. setViewPager installs an
 * internal page listener, picks the starting page and calls populateTabs, which builds one child
 * view per adapter page inside a single LinearLayout. As pages scroll, PageListener records the
 * current position and fractional offset, scrolls the strip so the current tab stays in view, and
 * triggers onDraw. onDraw paints an indicator blended between the current and next tab, then an
 * underline and dividers. Page selection highlights the chosen tab, and every page event is
 * relayed to an optional external listener, while SavedState keeps the current position across
 * recreation.
 */
package com.ixdetec.bqmmsdk.emojipanel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.valnezo.a.api.ServerApi;
import com.valnezo.ad.api.config.model.AdConfig;
import com.ixdetec.baseframe.utils.DensityUtil2;
import com.ixdetec.baseframe.utils.Logger;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.resourceutil.ResourceConfig;
import com.ixdetec.bqmmsdk.richtext.ResourceHelper;
import com.ixdetec.bqmmsdk.core.EmojiPackageManager;
import com.ixdetec.bqmmsdk.ui.PanelViews;

import util.text.StringDecoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class EmojiTabStrip extends HorizontalScrollView {

	/**
	 * A pager adapter implements this to get icon tabs: populateTabs then hands each page index
	 * and a freshly created tab view to bindTab, instead of building a text tab from the page
	 * title.
	 */
	public interface TabViewBinder {
		public void bindTab(int position, View v);
	}

	/**
	 * Carries only the current tab position across a save and restore cycle. The parcel
	 * constructor must read its field after the superclass state, in the same order that
	 * writeToParcel writes it.
	 */
	static class SavedState extends BaseSavedState {
		int position;

		public SavedState(Parcelable superState) {
			super(superState);
		}

		SavedState(Parcel in) {
			super(in);
			position = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(position);
		}

		/**
		 * Parcelable requires this static creator so the framework can rebuild the state from a
		 * parcel.
		 */
		public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
	}

	private static final int[] ATTRS = new int[] { android.R.attr.textSize,
			android.R.attr.textColor };

	ViewPager pager;
	/**
	 * The one listener installed on the pager; it updates this strip first and then relays each
	 * event to pageChangeListener.
	 */
	private final PageListener pageListener = new PageListener();
	/**
	 * Optional external listener that every PageListener callback relays to when it is non-null.
	 * Clients set it here because calling setOnPageChangeListener on the pager would replace
	 * pageListener.
	 */
	public ViewPager.OnPageChangeListener pageChangeListener;

	/**
	 * Index of the page the indicator starts from; it is updated on every scroll callback and
	 * restored from SavedState.
	 */
	int currentposition = 0;
	private int tabCount;
	private final LinearLayout tabsContainer;

	private int indicatorColor = 0xFF666666;
	private int underlineColor = 0x1A000000;
	private int dividerColor = 0x1A000000;

	private boolean tabsExpanded = false;
	private boolean allCaps = true;

	/**
	 * These defaults are in dp, with text size in sp, and the constructor converts them to pixels
	 * once; setters therefore take pixel values.
	 */
	private int tabHeight = 52;
	private int indicatorHeight = 8; // 指示标高度
	private int underlineHeight = 2;
	private int dividerPadding = 12;
	private int tabPaddingLeftRight = 24; // 文字索引间隔
	private int dividerWidth = 1;
	private int tabTextSize = 12;
	private int tabTextColor = 0xFF666666;
	private Typeface tabTypeface = null;
	private int tabTypefaceStyle = android.graphics.Typeface.BOLD;
	private final Paint indicatorPaint; // 用于画指示标的paint
	private final Paint dividerPaint;
	private final LinearLayout.LayoutParams defaultTabParams;
	private final LinearLayout.LayoutParams expandedTabParams;

	private int tabBackgroundRes = 0;
	private Locale locale;
	/**
	 * Stays true until one tab has received the first-layout highlight in populateTabs. Until
	 * then, setViewPager also chooses the starting page.
	 */
	private boolean firstLayout = true;

	public EmojiTabStrip(Context context) {
		this(context, null);
	}

	public EmojiTabStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EmojiTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Fill viewport stretches the container to at least the strip's width, so expanded tabs
		// can share the whole width. Will-not-draw is cleared because a scroll view otherwise
		// skips onDraw, where the indicator is painted.
		setFillViewport(true);
		setWillNotDraw(false);

		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(tabsContainer);

		// Example at density 2.0: the 52dp tab height becomes 104 px and the 8dp indicator becomes
		// 16 px; the casts drop fractional pixels.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		tabHeight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, tabHeight, dm);
		indicatorHeight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, indicatorHeight, dm);
		underlineHeight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, underlineHeight, dm);
		dividerPadding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dividerPadding, dm);
		tabPaddingLeftRight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, tabPaddingLeftRight, dm);
		dividerWidth = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dividerWidth, dm);
		tabTextSize = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, tabTextSize, dm);

		indicatorPaint = new Paint();
		indicatorPaint.setAntiAlias(true);
		indicatorPaint.setStyle(Paint.Style.FILL);

		dividerPaint = new Paint();
		dividerPaint.setAntiAlias(true);
		dividerPaint.setStrokeWidth(1);

		defaultTabParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// Width 0 with weight 1 splits the container width equally among the tabs when
		// tabsExpanded is set.
		expandedTabParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0F);

		// This locale is used to upper-case tab titles on platforms that lack setAllCaps.
		if (locale == null)
			locale = getResources().getConfiguration().locale;
	}

	/**
	 * The pager must already have an adapter, otherwise this throws. It replaces any page change
	 * listener already set on the pager.
	 */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		if (pager.getAdapter() == null) {
			throw new IllegalStateException(StringDecoder.decode(""));
		}

		pager.setOnPageChangeListener(pageListener);

		Boolean isdowing = hasPendingPackages(EmojiPackageManager.getInstance().getServerPackages());

		if (firstLayout) {
			AdConfig panelConfig = ServerApi.getConfig();
			boolean matchesConfig = panelConfig != null ? TextUtils.equals(panelConfig.key, StringDecoder.decode("")) : false;
			// On the first layout, a pending package moves the pager to page 1 unless the server
			// config key equals the decoded value; otherwise page 0 is shown. A null config counts
			// as not matching.
			if (isdowing && !matchesConfig) {
				pager.setCurrentItem(1);
			} else {
				pager.setCurrentItem(0);
			}
		}
		populateTabs();// 根据viewpager适配器填充索引，适配
	}

	/**
	 * Returns true when at least one package's download state equals a decoded marker string. A
	 * null or empty list gives false.
	 */
	private boolean hasPendingPackages(List<EmojiPackage> packages) {
		boolean hasPackages = false;
		if (packages != null && packages.size() >= 0) {
			List<EmojiPackage> pendingPackages = new ArrayList<EmojiPackage>();
			for (int i = 0; i < packages.size(); i++) {
				if (packages.get(i).getDownstate()
						.equals(StringDecoder.decode("")))
					pendingPackages.add(packages.get(i));
			}

			if (pendingPackages.size() > 0)
				hasPackages = true;
		}
		return hasPackages;
	}

	/**
	 * 在这里加background背景
	 */
	private void populateTabs() {
		Logger.trace(StringDecoder.decode(""));
		// The current item is read before the rebuild so the matching tab can be highlighted
		// again.
		final int position = pager.getCurrentItem();
		// Rebuilding from scratch keeps each child index equal to its page index, which selectTab,
		// scrollToChild and onDraw all rely on.
		tabsContainer.removeAllViews();

		// tabCount bounds every child loop in this class, so it must match the number of children
		// added below.
		this.tabCount = pager.getAdapter().getCount();// 更新表情包的个数

		for (int i = 0; i < tabCount; i++) {
			if (pager.getAdapter() instanceof TabViewBinder) {

				View tabView = PanelViews.createIconButton(getContext());
				((TabViewBinder) pager.getAdapter()).bindTab(i, tabView);
				addTab(i, tabView);// 将加载的布局view加入tab中

				// The pending check only chooses which tab index gets the first-layout highlight:
				// 1 when a package is pending, otherwise 0, matching the page setViewPager may
				// have chosen.
				Boolean isdowing = hasPendingPackages(EmojiPackageManager
						.getInstance().getServerPackages());
				int drawable = 0;
				if (isdowing) {
					drawable = 1;
					// While firstLayout is set, the tab at that index gets the highlight and the
					// flag is cleared; the tab of the current page gets the same background in any
					// build. The colour comes from a resource lookup, with translucent grey as the
					// fallback.
					if (firstLayout && drawable == i) {
						GradientDrawable bgdw = new GradientDrawable();
						int bgcolor = ResourceHelper.getColor2(
								StringDecoder.decode(""), 0x33BCBCBC);
						bgdw.setColor(bgcolor);
						tabView.setBackgroundDrawable(bgdw);
						firstLayout = false;
					} else if(i == position){
						GradientDrawable bgdw = new GradientDrawable();
						int bgcolor = ResourceHelper.getColor2(
								StringDecoder.decode(""), 0x33BCBCBC);
						bgdw.setColor(bgcolor);
						tabView.setBackgroundDrawable(bgdw);
					}
				} else {
					if (firstLayout && drawable == i) {
						GradientDrawable bgdw = new GradientDrawable();
						int roundcolor = ResourceHelper.getColor2(
								StringDecoder.decode(""), 0x33BCBCBC);
						bgdw.setColor(roundcolor);
						tabView.setBackgroundDrawable(bgdw);
						firstLayout = false;
					} else if(i == position){
						GradientDrawable bgdw = new GradientDrawable();
						int roundcolor = ResourceHelper.getColor2(
								StringDecoder.decode(""), 0x33BCBCBC);
						bgdw.setColor(roundcolor);
						tabView.setBackgroundDrawable(bgdw);
					}
				}
			} else {
				// Adapters that do not implement TabViewBinder get plain text tabs labelled with
				// the page title.
				String title = pager.getAdapter().getPageTitle(i).toString();
				addTextTab(i, title);
			}
		}
		updateTabStyles();
		this.getViewTreeObserver().addOnGlobalLayoutListener(
				new TabStripLayoutListener(this));

		Logger.trace(StringDecoder.decode(""));
	}

	private void addTextTab(final int position, String title) {
		TextView tabTxt = new TextView(getContext());
		tabTxt.setText(title);
		tabTxt.setGravity(Gravity.CENTER);
		tabTxt.setSingleLine();

		addTab(position, tabTxt);
	}

	/**
	 * Inserts the tab at its page index, using whichever shared layout params tabsExpanded selects
	 * at that moment. A TabClickListener that carries the index handles clicks.
	 */
	private void addTab(final int position, View tabView) {
		tabView.setFocusable(true);

		tabView.setOnClickListener(new TabClickListener(this, position));
		tabView.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, 0);
		tabsContainer.addView(tabView, position,
				tabsExpanded ? expandedTabParams : defaultTabParams);
	}

	/**
	 * Each tab's tag must be a map that holds, under a decoded key, the id of an inner
	 * RelativeLayout, and that layout gets the background rather than the tab itself. The selected
	 * tab uses the resource colour when the lookup returns a non-zero id, otherwise translucent
	 * grey; all other tabs are cleared to transparent.
	 */
	final void selectTab(int position) {
		for (int i = 0; i < tabCount; i++) {
			View v = tabsContainer.getChildAt(i);
			@SuppressWarnings("unchecked")
			RelativeLayout rl = (RelativeLayout) v
					.findViewById((Integer) ((Map<String, Object>) v.getTag()).get(StringDecoder.decode("")));
			if (i == position) {
				GradientDrawable bgdw = new GradientDrawable();
				int roundcolor = ResourceHelper.getResourceId(
						StringDecoder.decode(""), StringDecoder.decode(""));
				if (0 == roundcolor) {
					bgdw.setColor(0x33BCBCBC);
				} else {
					int color = getContext().getResources().getColor(roundcolor);
					bgdw.setColor(color);
				}
				rl.setBackgroundDrawable(bgdw);
			} else {
				GradientDrawable bgdw = new GradientDrawable();
				bgdw.setColor(Color.TRANSPARENT);
				rl.setBackgroundDrawable(bgdw);
			}
		}
	}

	/**
	 * Only TextView tabs are styled, so icon tabs from TabViewBinder stay as bound. Text size is
	 * set in pixels because tabTextSize was already converted from sp.
	 */
	private void updateTabStyles() {
		for (int i = 0; i < tabCount; i++) {

			View v = tabsContainer.getChildAt(i);

			if (v instanceof TextView) {
				TextView tab = (TextView) v;
				tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
				tab.setTypeface(tabTypeface, tabTypefaceStyle);
				tab.setTextColor(tabTextColor);// 字体颜色
				if (allCaps) {
					// Older platforms lack setAllCaps, so the text itself is upper-cased with the
					// stored locale.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						tab.setAllCaps(true);
					} else {
						tab.setText(tab.getText().toString()
								.toUpperCase(locale));
					}
				}
			}
		}

	}

	/**
	 * Keeps the tab's right edge plus a 60dp margin within the window from scrollX + 120dp to
	 * scrollX + screen width, and leaves the scroll alone when it already lies there. Example at
	 * density 1 on a 360 px screen with scrollX 0: a tab ending at 400 gives 460, so the strip
	 * scrolls to 100. A tab ending at 40 gives 100, which is below 120, so it scrolls to 100 - 120
	 * + 4 = -16, and the scroll view clamps that to 0.
	 */
	private void scrollToChild(int position, int offset) {
		if (tabCount == 0) {
			return;
		}
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int newScrollX = tabsContainer.getChildAt(position).getRight()
				+ DensityUtil2.dpToPx(60);
		if(newScrollX > scrollX + DensityUtil2.dpToPx(60) * 2 && newScrollX < scrollX + screenWidth) {
			return;
		}
		if(newScrollX > scrollX + screenWidth) {
			scrollTo(newScrollX - screenWidth, 0);
		} else if(newScrollX < scrollX + DensityUtil2.dpToPx(60) * 2) {
			scrollTo(newScrollX - DensityUtil2.dpToPx(60) * 2
					+ DensityUtil2.dpToPx(4), 0);
		}
	}

	/**
	 * Copy of the horizontal scroll position, kept by onScrollChanged for scrollToChild.
	 */
	private int scrollX = 0;

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		scrollX = l;
		super.onScrollChanged(l, t, oldl, oldt);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Nothing is drawn in the layout editor or before any tabs exist, since the child views
		// read below would be missing.
		if (isInEditMode()==true || tabCount == 0) {
			return;
		}
		final int height = getHeight();

		indicatorPaint.setColor(indicatorColor);
		View currentTab = tabsContainer.getChildAt(currentposition);
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();

		// if there is an offset, start interpolating left and right coordinates
		// between current and next tab
		if (positionOffset > 0f && currentposition < tabCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentposition + 1);
			final float nextTabLeft = nextTab.getLeft();
			final float nextTabRight = nextTab.getRight();

			// This is a linear blend by the scroll fraction. With the current tab at 0..100, the
			// next tab at 100..180 and an offset of 0.25, the indicator spans 25..120.
			lineLeft = (positionOffset * nextTabLeft + (1f - positionOffset)
					* lineLeft);
			lineRight = (positionOffset * nextTabRight + (1f - positionOffset)
					* lineRight);
		}

		// The indicator fills the bottom indicatorHeight pixels, and the underline drawn next
		// covers its lowest pixels across the whole container width.
		canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height,
				indicatorPaint);

		// draw underline
		indicatorPaint.setColor(underlineColor);
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(),
				height, indicatorPaint);

		// draw divider
		dividerPaint.setColor(dividerColor);
		// Dividers sit at the right edge of every tab except the last and run the full height.
		for (int i = 0; i < tabCount - 1; i++) {
			View tab = tabsContainer.getChildAt(i);
			canvas.drawLine(tab.getRight(), 0, tab.getRight(),
					height + 0, dividerPaint);
		}
	}

	public void setIndicatorColor(int indicatorColor) {
		this.indicatorColor = indicatorColor;
		invalidate();
	}

	public void setUnderlineColor(int underlineColor) {
		this.underlineColor = underlineColor;
		invalidate();
	}

	/**
	 * Only requests layout, so existing tabs keep the params they were added with; the change
	 * applies to tabs added afterwards.
	 */
	public void setTabsExpanded(boolean value) {
		this.tabsExpanded = value;
		requestLayout();
	}

	/**
	 * Takes pixels; addTab reads the value when tabs are next added.
	 */
	public void setTabPaddingLeftRight(int paddingPx) {
		this.tabPaddingLeftRight = paddingPx;
		updateTabStyles();
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// The cast assumes the state was produced by onSaveInstanceState below.
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		currentposition = savedState.position;
		requestLayout();
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState savedState = new SavedState(superState);
		savedState.position = currentposition;
		return savedState;
	}

	/**
	 * Fraction, from 0 to 1, of the way from currentposition to the next page; onPageScrolled sets
	 * it and onDraw reads it.
	 */
	private float positionOffset = 0;

	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			currentposition = position;
			EmojiTabStrip.this.positionOffset = positionOffset;
			// Scrolling is skipped when no tab exists yet at that index.
			if (tabsContainer.getChildAt(position) != null) {
				scrollToChild(position,
						(int) (positionOffset * tabsContainer.getChildAt(position)
								.getWidth()));
			}
			invalidate();
			if (pageChangeListener != null) {
				pageChangeListener.onPageScrolled(position, positionOffset,
						positionOffsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// Once scrolling settles, the strip aligns to the pager's final item rather than the
			// last reported scroll position.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				scrollToChild(pager.getCurrentItem(), 0);
			}
			if (pageChangeListener != null) {
				pageChangeListener.onPageScrollStateChanged(state);
			}
			// Starting a drag passes the page index and tab count to topPageListener, which must
			// be set through setTopPageListener before any drag.
			if (state == ViewPager.SCROLL_STATE_DRAGGING) {
				topPageListener.onTopPageChanged(currentposition, tabCount);
			}
		}

		@Override
		public void onPageSelected(int position) {
			// Repaints the highlight first, then informs the external listener, then records the
			// page in the shared ResourceConfig.selectedPage field.
			selectTab(position);
			if (pageChangeListener != null) {
				pageChangeListener.onPageSelected(position);
			}
			ResourceConfig.selectedPage = position;
		}
	}

	public void setTopPageListener(TopPageListener listener) {
		this.topPageListener = listener;
	}

	private TopPageListener topPageListener;

}
