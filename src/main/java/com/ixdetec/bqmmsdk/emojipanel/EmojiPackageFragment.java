/*
 * Shows emoji packages as pager pages, each with a picture, a name and a download button, and
 * mixes ad pages in at positions that each ad carries. buildPages fills pageViews and wires the
 * pager, the indicator and the click listeners. The download store reports progress through a
 * listener registered from onResume until onPause. That listener maps a package guid to its list
 * position and its page position, then repaints the button. Handler messages refilter packages
 * against a list of pending guids, and the LoadableStore callbacks start the current ad only while
 * the panel is shown.
 */
package com.ixdetec.bqmmsdk.emojipanel;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valnezo.serial.model.Response2;
import com.valnezo.serial.model.Strategy;
import com.valnezo.sdk.image2.PreviewItem;
import com.ixdetec.baseframe.utils.DensityUtil2;
import com.valnezo.store.page.LoadableStore;
import com.valnezo.store.view.grid.pager.BottomBar;
import com.valnezo.store.view.PagerContainer;
import com.ixdetec.baseframe.ui.BaseFragment2;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.cache.ImageLoader2;
import com.ixdetec.bqmmsdk.cache.SdkPrefs;
import com.ixdetec.bqmmsdk.imageloader.EmojiPackageStore;
import com.ixdetec.bqmmsdk.download.DownloadBase;
import com.ixdetec.bqmmsdk.download.task.DownloadListener;
import com.ixdetec.bqmmsdk.resourceutil.ResourceStrings;
import com.ixdetec.bqmmsdk.richtext.ProgressButton;
import com.ixdetec.bqmmsdk.richtext.ResourceHelper;
import com.ixdetec.bqmmsdk.ui.DrawableFactory;
import com.ixdetec.bqmmsdk.ui.PanelViews;
import com.ixdetec.bqmmsdk.view.preview.PreviewLayout;

import util.text.StringDecoder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EmojiPackageFragment extends BaseFragment2 implements LoadableStore {
	private View rootView;

	/**
	 * Pages in pager order, with package pages and PreviewLayout ad pages mixed. The pager adapter
	 * and the listener classes share this list object, and it is never reassigned here.
	 */
	List<View> pageViews = new ArrayList<>();

	/**
	 * Source list that updatePendingPackages filters; when it is empty that method returns without
	 * changing anything.
	 */
	private List<EmojiPackage> allPackages = new ArrayList<>();
	/**
	 * Packages that have a page, in page order with ads not counted, so index i matches the i-th
	 * non-ad page; findPackageIndex relies on this.
	 */
	List<EmojiPackage> packages = new ArrayList<>();

	/**
	 * Ads to mix into the pages; when null, buildPages adds no ad pages.
	 */
	ArrayList<Response2> adItems;

    BottomBar indicator;
    private ViewPager pager;
	private PreviewItem currentAd;

	private PackageDownloadListener packageDownloadListener;

    public void setAds(ArrayList<Response2> ads) {
        this.adItems = ads;
    }

	Context context;

	/**
	 * Holds the fragment weakly so queued messages don't keep it alive; messages that arrive after
	 * it is collected are dropped.
	 */
	private static class MessageHandler extends Handler {
		WeakReference<EmojiPackageFragment> fragmentRef;

		MessageHandler(EmojiPackageFragment fragment) {
			this.fragmentRef = new WeakReference<>(fragment);
        }

		@Override
        public void handleMessage(Message msg) {
			EmojiPackageFragment fragment = this.fragmentRef.get();
			if (fragment == null) {
				return;
            }

            switch (msg.what) {
                // msg.obj must be a list of package guids; packages whose guid is in it are left
                // out of the rebuilt list.
                case 74503:
					fragment.updatePendingPackages((List<String>) msg.obj);
                    break;

                case 74504:
					if (fragment.packageDownloadListener != null) {
						fragment.packageDownloadListener.onPackageAllDownload();
					}
					break;

                default:
                    break;
            }
        }
    }

	private Handler handler = new MessageHandler(this);

	/**
	 * Mirrors download task state changes into both the package object and the visible button;
	 * events for a package with no list entry or no page are ignored.
	 */
	private static class DownloadStateListener extends DownloadListener {
		WeakReference<EmojiPackageFragment> fragmentRef = null;

		DownloadStateListener(EmojiPackageFragment fragment) {
			fragmentRef = new WeakReference<>(fragment);
		}

		@Override
		public void onStateChanged(DownloadBase _task) {
			if (fragmentRef == null || fragmentRef.get() == null) {
				return;
            }

			EmojiPackageFragment fragment = fragmentRef.get();
			int[] index = fragment.findPackageIndex(_task.getEmojiPackage().getGuid());
			if (index[0] == -1 || index[1] == -1) {
				return;
            }

            if (_task.state.equals(DownloadBase.State.DOWNLOADING)) {
				// The ratio is stored on the package so a rebuild shows the same progress;
				// buildPages and updateDownloadState multiply it by 100 and round it.
				float pro = _task.getProgress() / _task.getTotal();
				fragment.packages.get(index[0]).setDownloadpro(pro);
				fragment.packages.get(index[0]).setDownstate(StringDecoder.decode(""));
				fragment.updateDownloadState(index[1], _task, true, pro);

            } else if (_task.state.equals(DownloadBase.State.SUCCESS)) {
				fragment.packages.get(index[0]).setDownstate(StringDecoder.decode(""));
				// -1 clears the progress; buildPages treats -1 as having no percentage to show.
				fragment.packages.get(index[0]).setDownloadpro(-1);
				fragment.updateDownloadState(index[1], _task, false, -1);

            } else if (_task.state.equals(DownloadBase.State.FAILED)) {
				fragment.packages.get(index[0]).setDownstate(StringDecoder.decode(""));
				fragment.packages.get(index[0]).setDownloadpro(-1);
				fragment.updateDownloadState(index[1], _task, false, -1);

            }
        }
    }

	/**
	 * Registered in onResume and removed in onPause, so download updates reach the fragment only
	 * while it is resumed.
	 */
	private DownloadStateListener downloadListener = new DownloadStateListener(this);

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reuses the first view built, so later calls don't create a new pager and lose the pages.
		if (rootView != null) {
			return rootView;
		}

        // The activity is kept as the context for page views; buildPages casts it to Activity.
        context = getActivity();

        PagerContainer pagerContainer = new PagerContainer(context);
        pager = pagerContainer.viewPager;
        indicator = pagerContainer.bottomBar;
        rootView = pagerContainer;

        return rootView;
	}

	@Override
	protected void onLazyLoad() {
		super.onLazyLoad();
		// Builds from whatever setPackages supplied; the pager and indicator from createView must
		// exist by now.
		buildPages(packages);
    }

	@Override
	public void onResume() {
		super.onResume();
		EmojiPackageStore.getInstance().addListener(downloadListener);
    }

	@Override
	public void onPause() {
		super.onPause();
		EmojiPackageStore.getInstance().removeListener(downloadListener);
    }

    /**
     * Rebuilds packages from allPackages, dropping those whose guid is in pendings, then rebuilds
     * the pages. Each kept package first gets a default download state, which a value stored in
     * SdkPrefs under its guid can replace.
     */
    private void updatePendingPackages(List<String> pendings) {
        if (allPackages.size() <= 0) {
            return;
        }
        packages = new ArrayList<>();
        for (int j = 0; j < allPackages.size(); j++) {
            EmojiPackage _package = allPackages.get(j);
            if (!pendings.contains(_package.getGuid())) {
                packages.add(_package);
                packages.get(packages.size() - 1).setDownstate(StringDecoder.decode(""));
                String states = SdkPrefs.getInstance().getStringWithDefault(_package.getGuid());
                if (states != null && states.equals(StringDecoder.decode(""))) {
                    packages.get(packages.size() - 1).setDownstate(StringDecoder.decode(""));
                }
            }
        }
		buildPages(packages);

		// With no package left, onPackageAllDownload runs and true is stored, but only when a
		// listener is set; false is stored whenever packages remain.
		if (packages.size() <= 0) {
			if (packageDownloadListener != null) {
				packageDownloadListener.onPackageAllDownload();
				SdkPrefs.getInstance().putBoolean(true);
            }
		} else {
			SdkPrefs.getInstance().putBoolean(false);
		}
    }

    /**
     * Creates one page per package in order, then inserts ad pages among them, then hands
     * pageViews to a new adapter and selects page 0.
     */
    private void buildPages(List<EmojiPackage> packages) {
        indicator.setCurrentPage(0);
		int pageCount = packages.size();

        PagerAdapter adapter = null;
        // The 14dp ad-page padding, converted to pixels for the screen density.
        final int padding = DensityUtil2.dip2px(getContext(), 14.0F);

        for (int i = 0; i < pageCount; ++i) {
            View v = PanelViews.createPromptView(context);

            EmojiPackage emojiPackage = packages.get(i);

            // PanelViews stores the child view ids in the view's tag as a map keyed by name, and
            // these lookups depend on that.
            Map<String, Integer> ids = (Map<String, Integer>) v.getTag();
            ImageView emojiImage = (ImageView) v.findViewById(ids.get(StringDecoder.decode("")));
            TextView emojiName = (TextView) v.findViewById(ids.get(StringDecoder.decode("")));
            ProgressButton emojiDownload = (ProgressButton) v.findViewById(ids.get(StringDecoder.decode("")));

            // Stops building if the activity is already destroyed; pages added so far stay in
            // pageViews, and no adapter is set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity) context).isDestroyed()) {
                return;
            }
            ImageLoader2.with(emojiImage)
                    .placeholder(DrawableFactory.loadAssetDrawable(StringDecoder.decode(""), context))
                    .load((Object) emojiPackage.getRecommend_pic());
            emojiName.setText(emojiPackage.getName());

            // The download state picks the button's look: an enabled download button, or a
            // disabled downloading one that shows a percentage when progress is known. Any other
            // state leaves the button as it was created.
            if (emojiPackage.getDownstate().equals(StringDecoder.decode(""))) {
                emojiDownload.setEnabled(true);
                emojiDownload.setState(0);
                emojiDownload.reset();
                emojiDownload.setLabel(ResourceStrings.StringRes.download);
                emojiDownload.setTextColor(ResourceHelper.getColor2(StringDecoder.decode(""), 0xff1ac6df));
                emojiDownload.setStrokeColor(ResourceHelper.getColor2(StringDecoder.decode(""), 0xffbcbcbc));
                emojiDownload.setBackgroundColor(ResourceHelper.getColor2(StringDecoder.decode(""), 0xffffffff));
            } else if (emojiPackage.getDownstate().equals(StringDecoder.decode(""))) {
                emojiDownload.setState(1);
                emojiDownload.setEnabled(false);
                if (emojiPackage.getDownloadpro() == -1) {
                    emojiDownload.setLabel(ResourceStrings.StringRes.downloading);
                } else {
                    emojiDownload.setState(1);
                    emojiDownload.setProgressText(ResourceStrings.StringRes.downloading, Math.round(emojiPackage.getDownloadpro() * 100));
                }
            }

            pageViews.add(v);

            // The listener keeps both the package position i and the page view itself, because ad
            // pages inserted later shift page positions.
            emojiDownload.setOnClickListener(new PackageItemClickListener(this, emojiPackage, i, v));
        }

        adapter = new EmojiPagerAdapter(pageViews);

		if (adItems != null) {
			for (Response2 ad : adItems) {
				PreviewItem adSource = new PreviewItem(ad, StringDecoder.decode(""));
				if (ad.creative != null) {
					PreviewLayout pl = new PreviewLayout(context);
					pl.setPadding(padding, padding, padding, padding);

					// ad.code is a 1-based page position clamped to the list: 0 or less goes
					// first, and past the end is appended. For example, with 3 package pages, code
					// 2 gives index 1 and code 9 gives index 3.
					int insertPoint = ad.code <= 0 ? 0
							: ad.code <= pageViews.size() ? ad.code - 1 : pageViews.size();
					pageViews.add(insertPoint, pl);

					// Only ads with a strategy and options get an image, click handlers and a
					// photo source; other ads stay as blank padded pages.
					if (ad.strategy != null && ad.strategy.options != null) {
						pl.loadImage(ad.creative.url, ad.creative.width, ad.creative.height,
								new AdImageLoadCallback(EmojiPackageFragment.this,
										adSource));
						final Strategy as = ad.strategy;
						if (as.options != null) {
							pl.imageView.setOnClickListener(new AdClickListener(EmojiPackageFragment.this, as, adSource));
                        }

						// Tapping the shadow removes this page through the adapter created above.
						pl.shadowView.setOnClickListener(
								new AdRemoveClickListener(EmojiPackageFragment.this, pl, adSource, as, adapter));
						pl.setPhotoSource(adSource);
                    }
                }
            }
		}

        // Counted after ads are inserted, so the indicator covers every page.
        indicator.setPageCount(pageViews.size());

        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(new PackagePageChangeListener(EmojiPackageFragment.this));
        // Runs the selection handling for page 0 directly, so an ad there is treated like a page
        // that was swiped to.
        onPageSelected(0);
	}

	/**
	 * Out-of-range indexes are ignored. On an ad page, the ad becomes currentAd, starts only while
	 * playing is true, and its strategy records a showing. On a package page, currentAd is
	 * cleared.
	 */
	void onPageSelected(int index) {
		if (index < pageViews.size()) {
			View child = pageViews.get(index);
			if (child instanceof PreviewLayout) {
				PreviewLayout pl = (PreviewLayout) child;
				PreviewItem adSource = pl.getPhotoSource();

				currentAd = adSource;

				if (currentAd != null) {
					if (playing) {
						currentAd.start();
                    }

					Strategy as = currentAd.response.strategy;
					if (as != null) {
						as.recordShown(pl.getContext());
                    }
                }
			} else {
				currentAd = null;
			}

            indicator.setCurrentPage(index);
        }
	}

	/**
	 * Returns the position of the package in packages and the position of its page
	 * in pageViews (ad pages skipped when counting); -1 where not found.
	 */
	private int[] findPackageIndex(String guid) {
		int[] index = new int[2];
		int packageIndex = -1;
		// There is no break, so with duplicate guids the last match wins.
		for (int i = 0; i < packages.size(); i++) {
			if (packages.get(i).getGuid().equals(guid)) {
				packageIndex = i;
            }
        }

		int pageIndex = -1;
		// pC counts non-ad pages; the page where pC first reaches packageIndex + 1 is the
		// package's page. For example, pages [ad, pkg0, ad, pkg1] with packageIndex 1 give
		// pageIndex 3.
		for (int pI = 0, pC = 0; pI < pageViews.size(); ++pI) {
			if (!(pageViews.get(pI) instanceof PreviewLayout)) {
				pC++;
            }
			if (pC == packageIndex + 1) {
				pageIndex = pI;
				break;
            }
        }

		index[0] = packageIndex;
		index[1] = pageIndex;

		return index;
	}

	/**
	 * Repaints only the button on page index, since the caller has already set the package's
	 * stored state. A true flag means a progress update; otherwise the task state picks the
	 * finished or failed look.
	 */
	private void updateDownloadState(int index, DownloadBase _task, boolean flag,
			float pro) {
		int itemIndex = pager.getCurrentItem();
		int minIndex = itemIndex >= 1 ? itemIndex - 1 : 0;
		int maxIndex = itemIndex >= pager.getChildCount() ? itemIndex : itemIndex + 1;

		if (itemIndex > maxIndex || itemIndex < minIndex) {
			return;
        } else {
			View item = pageViews.get(index);

			// The button is found by the fixed id 385875971, the same id PackageItemClickListener
			// uses; pages without that id are skipped.
			View v = item.findViewById(385875971);
			if (v == null) {
				return;
            }
			if (v instanceof ProgressButton) {
				if (flag) {
					ProgressButton download = (ProgressButton) v;
					download.setState(1);
					download.setProgressText(ResourceStrings.StringRes.downloading, Math.round(pro * 100));
					download.setProgressColor(ResourceHelper.getColor2(StringDecoder.decode(""), 0xffffffff));
					download.setHighlightTextColor(ResourceHelper.getColor2(StringDecoder.decode(""), 0xffffffff));
                } else if (_task.state.equals(DownloadBase.State.SUCCESS)) {
					ProgressButton download = (ProgressButton) v;
					download.setProgressText(ResourceStrings.StringRes.downloadComplete, 0.0F);
					download.setLabel(ResourceStrings.StringRes.downloaded);
					download.setTextColor(ResourceHelper.getColor2(StringDecoder.decode(""), 0xffbcbcbc));
					download.setStrokeColor(ResourceHelper.getColor2(StringDecoder.decode(""), 0xffbcbcbc));
					v.setBackgroundColor(ResourceHelper.getColor2(StringDecoder.decode(""), 0xffffffff));
					v.setEnabled(false);
					download.setState(0);

                } else if (_task.state.equals(DownloadBase.State.FAILED)) {
					ProgressButton download = (ProgressButton) v;
					download.setState(0);
					v.setEnabled(true);
					download.setLabel(ResourceStrings.StringRes.download);
					download.setTextColor(ResourceHelper.getColor2(StringDecoder.decode(""), 0xff1ac6df));
					download.setStrokeColor(ResourceHelper.getColor2(StringDecoder.decode(""), 0xffbcbcbc));
					v.setBackgroundColor(ResourceHelper.getColor2(StringDecoder.decode(""), 0xffffffff));
                }

            }
        }
    }

	public void setPackageDownloadListener(PackageDownloadListener packageDownloadListener) {
		this.packageDownloadListener = packageDownloadListener;
	}

	/**
	 * A null argument is ignored and keeps the current list; the given list is used directly, not
	 * copied.
	 */
	public void setPackages(List<EmojiPackage> emojiPackages) {
		if (emojiPackages != null) {
			this.packages = emojiPackages;
		}
	}

	private class EmojiPagerAdapter extends PagerAdapter {

		/** 界面列表 */
		private List<View> views;

		public EmojiPagerAdapter(List<View> views) {
			this.views = views;
        }

		@Override
		public int getCount() {
			return views.size();
        }

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
        }

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
        }

		/**
		 * This lets notifyDataSetChanged keep a page at its new index, and drop a removed page
		 * through POSITION_NONE; AdRemoveClickListener relies on this.
		 */
		@Override
		public int getItemPosition(Object object) {
			View v = (View) object;

			int index = views.indexOf(v);
			if (index >= 0) {
				return index;
            }
			return POSITION_NONE;
        }

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The same View instance is added and returned as the key, which isViewFromObject
			// compares by identity.
			container.addView(views.get(position));
			return views.get(position);
        }

	}

	/**
	 * Jumps without animation to the last page, or to page 0 when there are no pages. When already
	 * there, it calls onPageSelected directly so the ad handling still runs.
	 */
	public void showLastPage() {
		if (pager != null) {
			int page = pageViews.size() - 1;
			if (page < 0) {
				page = 0;
            }
			if (page != currentIndex) {
				pager.setCurrentItem(page, false);
				currentIndex = page;
            } else {
				onPageSelected(page);
            }

            indicator.setCurrentPage(page);
		}
	}

	public void showFirstPage() {
		if (pager != null) {
            if (currentIndex != 0) {
                pager.setCurrentItem(0, false);
                currentIndex = 0;
            } else {
                onPageSelected(0);
            }

            indicator.setCurrentPage(0);
		}
	}

	@Override
	public void loadCurrent() {
		if (currentAd != null) {
			currentAd.start();
        }
	}

	/**
	 * Starts the current ad and sets playing once per shown period; a second onShown without
	 * onHidden does nothing.
	 */
	@Override
	public void onShown() {
		if (!playing) {
			loadCurrent();
			playing = true;
        }
	}

	@Override
	public void onHidden() {
		// Later page selections no longer start ads until onShown runs again.
		playing = false;
	}

	@Override
	public String getCacheKey() {
		return null;
    }

	/**
	 * Page index recorded by showFirstPage and showLastPage to decide whether setCurrentItem is
	 * needed.
	 */
	int currentIndex = 0;

	/**
	 * True between onShown and onHidden; onPageSelected starts an ad only while it is set.
	 */
	boolean playing = false;
}
