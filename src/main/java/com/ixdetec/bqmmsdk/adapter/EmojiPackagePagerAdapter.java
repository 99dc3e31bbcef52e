/*
 * Feeds the emoji panel's ViewPager with one fragment per EmojiPackage and draws each tab's icon
 * for EmojiTabStrip. In mode 1 the page count is the size of the list given to setPackages; any
 * other mode reports a single page. getItem picks a fragment class from the package's tab type and
 * default-package flag. It reuses fragments that destroyItem kept when their cache key matches.
 * Page objects are tracked by position through weak references, so that setSelectedPage,
 * pauseCurrent and destroyItem reach those that implement LoadableStore.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valnezo.sdk.widget.controls.AssetDrawable;
import com.valnezo.serial.model.Response2;
import com.valnezo.store.page.LoadableStore;
import com.ixdetec.baseframe.ui.BaseFragment2;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.cache.EmojiSpans;
import com.ixdetec.bqmmsdk.cache.ImageLoader2;
import com.ixdetec.bqmmsdk.emojipanel.EmojiPackageFragment;
import com.ixdetec.bqmmsdk.emojipanel.EmojiPageFragment;
import com.ixdetec.bqmmsdk.emojipanel.EmojiPageFragment2;
import com.ixdetec.bqmmsdk.emojipanel.EmojiPanelFragment;
import com.ixdetec.bqmmsdk.emojipanel.EmojiPanelFragment2;
import com.ixdetec.bqmmsdk.emojipanel.EmojiStoreFragment;
import com.ixdetec.bqmmsdk.emojipanel.EmojiTabStrip;
import com.ixdetec.bqmmsdk.emojipanel.ItemListener;
import com.ixdetec.bqmmsdk.emojipanel.PackageDownloadListener;
import com.ixdetec.bqmmsdk.ui.DrawableFactory;

import util.text.StringDecoder;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EmojiPackagePagerAdapter extends FragmentStatePagerAdapter implements EmojiTabStrip.TabViewBinder {

    /**
     * Fragments handed back by destroyItem and kept for reuse by findCachedFragment. Guarded by
     * its own lock and trimmed to 8 there.
     */
    private final ArrayList<Fragment> cachedFragments = new ArrayList<Fragment>();

    private final int mode;
    private Context context;

    private ArrayList<Response2> defaultEmojis;
    private ArrayList<Response2> emojiList;
    private ArrayList<Response2> stickers;
    private List<EmojiPackage> packages;
    private PackageDownloadListener listener;
    private List<EmojiPackage> extraPackages;
    /**
     * Emoji lists by package guid for EmojiPanelFragment2 pages. setEmojisByGuid may replace the
     * map with null, which getItem checks for.
     */
    private Map<String, List<Emoji>> emojisByGuid = new HashMap<String, List<Emoji>>();
    private ItemListener itemListener;
    /**
     * Emoji lists by package guid for EmojiPageFragment pages.
     */
    private Map<String, List<Emoji>> groupEmojis = new HashMap<String, List<Emoji>>();
    /**
     * Page objects by position. The references are weak so the adapter does not keep destroyed
     * fragments alive, and destroyItem clears each position.
     */
    private SparseArray<WeakReference<Object>> pageRefs = new SparseArray<WeakReference<Object>>();
    /**
     * -1 means no page is selected yet, so instantiateItem calls onSelected on none.
     */
    private int currentPosition = -1;

    public EmojiPackagePagerAdapter(FragmentManager fm, int mode, Context context,
                             ArrayList<Response2> defaultEmojis, ArrayList<Response2> emojiList, ArrayList<Response2> stickers) {
        super(fm);
        this.mode = mode;
        this.context = context;
        this.defaultEmojis = defaultEmojis;
        this.emojiList = emojiList;
        this.stickers = stickers;
    }

    /**
     * Only the page at currentPosition is paused. Entries whose object was collected or is not a
     * LoadableStore are skipped.
     */
    public void pauseCurrent() {
        for (int i = 0; i < pageRefs.size(); i++) {
            int key = pageRefs.keyAt(i);
            WeakReference<Object> ref = pageRefs.get(key);
            if (ref != null) {
                Object o = ref.get();
                if (o instanceof LoadableStore) {
                    LoadableStore loadable = (LoadableStore) o;
                    if (currentPosition == key) {
                        loadable.pause();
                    }
                }
            }
        }
    }

    /**
     * Stores the position first, so a page instantiated later also gets onSelected. Every tracked
     * LoadableStore that is still alive gets onSelected or onDeselected, so each call reaches all
     * pages, not only the two that changed.
     */
    public void setSelectedPage(int i) {
        this.currentPosition = i;
        for (int j = 0; j < pageRefs.size(); j++) {
            int key = pageRefs.keyAt(j);
            WeakReference<Object> ref = pageRefs.get(key);
            if (ref != null) {
                Object o = ref.get();
                if (o instanceof LoadableStore) {
                    LoadableStore loadable = (LoadableStore) o;
                    if (i == key) {
                        loadable.onSelected();
                    } else {
                        loadable.onDeselected();
                    }
                }
            }
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The parent class returns a fragment it already holds or calls getItem. Either way the
        // result is marked selected here if the pager already chose this position, since
        // setSelectedPage ran before the page existed.
        Object inst = super.instantiateItem(container, position);
        if (position == currentPosition && inst instanceof LoadableStore) {
            LoadableStore loadable = (LoadableStore) inst;
            loadable.onSelected();
        }
        // Replaces any earlier reference at this position.
        pageRefs.put(position, new WeakReference<Object>(inst));
        return inst;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page. That is what
        // sends fragments through destroyItem into the reuse cache.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        if (mode == 1) {
            return packages == null ? 0 : packages.size();
        } else {
            return 1;
        }
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment = null;
        // Read before the mode check, so packages must be set whenever a page is built.
        EmojiPackage emoji = packages.get(position);

        // Branch order matters. A package whose tab type equals the first marker takes the first
        // branch even if its default-package flag also equals that marker.
        if (mode == 1) {
            // compared both with the tab type and with the default-package flag
            String primaryMarker = StringDecoder.decode("");
            // Every branch except the store page puts the package under this key in the fragment's
            // arguments.
            String argKey = StringDecoder.decode("");
            if (primaryMarker.equals(emoji.getTab_type())) {
                fragment = EmojiPackageFragment.instantiate(context, EmojiPackageFragment.class.getName());
                EmojiPackageFragment emojiPkgFragment = (EmojiPackageFragment) fragment;

                // This page gets the emojiList passed at construction. Extra packages are passed
                // only when the list is non-empty.
                emojiPkgFragment.setAds(emojiList);
                if (listener != null) {
                    emojiPkgFragment.setPackageDownloadListener(listener);
                }
                if (extraPackages != null && extraPackages.size() > 0) {
                    emojiPkgFragment.setPackages(extraPackages);
                }

                Bundle args = new Bundle();
                args.putSerializable(argKey, packages.get(position));
                fragment.setArguments(args);
            } else if (StringDecoder.decode("").equals(emoji.getTab_type())) {
                // A cached fragment matches only if its getCacheKey returns the class name
                // followed by the guid.
                String targetTag = EmojiPageFragment.class.getName() + emoji.getGuid();
                fragment = findCachedFragment(targetTag);
                if (fragment == null) {
                    fragment = new EmojiPageFragment(position);
                }

                EmojiPageFragment emojiPageFragment = (EmojiPageFragment) fragment;
                // The tab index is set on reused fragments too, since a cached one may come back
                // at another position.
                emojiPageFragment.setTabIndex(position);
                if (itemListener != null) {
                    emojiPageFragment.setPreloadListener(itemListener);
                }
                if (groupEmojis != null && groupEmojis.get(emoji.getGuid()) != null) {
                    emojiPageFragment.setEmojis(groupEmojis.get(emoji.getGuid()));
                }
                Bundle args = new Bundle();
                args.putSerializable(argKey, packages.get(position));
                // A reused fragment already has arguments, so putAll keeps its other entries and
                // overwrites the package entry.
                if (fragment.getArguments() != null) {
                    fragment.getArguments().putAll(args);
                } else {
                    fragment.setArguments(args);
                }
            } else if (StringDecoder.decode("").equals(emoji.getTab_type())) {
                // The store page is built fresh each time and given the stickers list; it gets no
                // package argument.
                fragment = EmojiStoreFragment.instantiate(context, EmojiStoreFragment.class.getName());
                EmojiStoreFragment emojiStoreFragment = (EmojiStoreFragment) fragment;
                emojiStoreFragment.setItems(stickers);
            } else if (TextUtils.equals(emoji.getIsDefaultPackage(), primaryMarker)) {
                String targetTag = EmojiPanelFragment.class.getName() + emoji.getGuid();
                fragment = findCachedFragment(targetTag);
                if (fragment == null) {
                    fragment = EmojiPanelFragment.instantiate(context, EmojiPanelFragment.class.getName());
                }
                EmojiPanelFragment emojiPanelFragment = (EmojiPanelFragment) fragment;
                Bundle args = new Bundle();
                emojiPanelFragment.setSources(defaultEmojis);
                args.putSerializable(argKey, packages.get(position));
                if (fragment.getArguments() != null) {
                    fragment.getArguments().putAll(args);
                } else {
                    fragment.setArguments(args);
                }
            } else if (emoji.is_emoji()) {
                Bundle args = new Bundle();
                args.putSerializable(argKey, packages.get(position));

                String targetTag = EmojiPageFragment2.class.getName() + emoji.getGuid();
                fragment = findCachedFragment(targetTag);
                if (fragment == null) {
                    fragment = EmojiPageFragment2.instantiate(context, EmojiPageFragment2.class.getName(), args);
                }
                EmojiPageFragment2 emojiPanelFragment = (EmojiPageFragment2) fragment;
                emojiPanelFragment.setTargetPage(position);
            } else {
                Bundle args = new Bundle();
                args.putSerializable(argKey, packages.get(position));

                String targetTag = EmojiPanelFragment2.class.getName() + emoji.getGuid();
                fragment = findCachedFragment(targetTag);
                if (fragment == null) {
                    fragment = EmojiPanelFragment2.instantiate(context, EmojiPanelFragment2.class.getName(), args);
                }
                EmojiPanelFragment2 emojiPanelFragment = (EmojiPanelFragment2) fragment;
                emojiPanelFragment.setInitialPage(position);
                if (emojisByGuid != null && emojisByGuid.get(emoji.getGuid()) != null) {
                    emojiPanelFragment.setEmojis(emojisByGuid.get(emoji.getGuid()));
                }
            }
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Fragments of the three reusable types are queued for findCachedFragment before the
        // parent class removes them. The tracked object at the position is then deselected if it
        // is a LoadableStore.
        synchronized (cachedFragments) {
            if (object instanceof EmojiPanelFragment2 || object instanceof EmojiPanelFragment || object instanceof EmojiPageFragment2) {
                cachedFragments.add((Fragment) object);
            }
            super.destroyItem(container, position, object);
            // Deselects the object tracked at this position, not the object passed in; the two are
            // the same unless that position was already filled again.
            WeakReference<Object> refObj = pageRefs.get(position);
            if (refObj != null) {
                Object inst = refObj.get();
                if (inst instanceof LoadableStore) {
                    LoadableStore loadable = (LoadableStore) inst;
                    loadable.onDeselected();
                }
            }
            pageRefs.delete(position);
        }
    }

    private Fragment findCachedFragment(String targetTag) {
        // A null or empty tag never matches.
        if (targetTag == null || targetTag.equals("")) return null;
        synchronized (cachedFragments) {
            Iterator<Fragment> it = cachedFragments.iterator();
            while (it.hasNext()) {
                Fragment fragment = it.next();
                // Cached entries that are not BaseFragment2 can never match, so they are dropped
                // during the scan.
                if (fragment instanceof BaseFragment2) {
                    String tagName = ((BaseFragment2) fragment).getCacheKey();
                    if (tagName != null && tagName.equals(targetTag)) {
                        // A reused EmojiPageFragment has its button enabled again before it is
                        // returned.
                        if (tagName.startsWith(EmojiPageFragment.class.getName())) {
                            EmojiPageFragment pageFragment = (EmojiPageFragment) fragment;
                            pageFragment.enableButton();
                        }
                        // A hit is removed so the same fragment is not handed out twice. Returning
                        // here skips the trimming below.
                        it.remove();
                        return fragment;
                    }
                } else {
                    it.remove();
                }
            }
            // On a miss the cache keeps only its newest 8 fragments, dropping from the front where
            // the oldest were added. For example, 10 cached with no match leaves the last 8.
            while (cachedFragments.size() > 8) {
                cachedFragments.remove(0);
            }
        }
        return null;
    }

    @Override
    public void bindTab(int position, View view) {
        // The tab view's tag must be a map from names to view ids; the icon view is found through
        // one of them.
        Map<String, Integer> types = (Map<String, Integer>) view.getTag();
        ImageView icon = ((ImageView) view.findViewById(types.get(StringDecoder.decode(""))));

        EmojiPackage emojiPackage = packages.get(position);

        String tabType = emojiPackage.getTab_type();
        // compared both with the tab type and with the default-package flag
        String primaryMarker = StringDecoder.decode("");

        // Branches in order: the first marker's tab type shows an asset drawable, and the second
        // loads the package's preload image. The third reads an AssetDrawable from assets, and
        // anything else uses the chat icon.
        if (TextUtils.equals(tabType, primaryMarker)) {
            icon.setImageDrawable(DrawableFactory.loadAssetDrawable(StringDecoder.decode(""), context));
        } else if (TextUtils.equals(tabType, StringDecoder.decode(""))) {
            ImageLoader2.with(icon).load(emojiPackage.getPreload());
        } else if (TextUtils.equals(StringDecoder.decode(""), tabType)) {
            try {
                AssetDrawable assetDrawable = new AssetDrawable(icon.getResources(), StringDecoder.decode(""));
                icon.setImageDrawable(assetDrawable);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // The chat icon loads behind an asset placeholder when the package has a chat icon
            // path or is not flagged default. A default package without a path shows EmojiSpans'
            // default drawable.
            if (emojiPackage.getPathofchatIcon() != null || !TextUtils.equals(emojiPackage.getIsDefaultPackage(), primaryMarker)) {
                ImageLoader2.with(icon).placeholder(DrawableFactory.loadAssetDrawable(StringDecoder.decode(""), view.getContext())).load(emojiPackage.getChatIcon());
            } else {
                icon.setImageDrawable(EmojiSpans.getDefaultDrawable());
            }
        }

    }

    public void setPackages(List<EmojiPackage> emojiTabList) {
        // Copies the list, so later changes to the caller's list do not reach the adapter until
        // setPackages is called again.
        this.packages = new ArrayList<EmojiPackage>(emojiTabList);
    }

    public List<EmojiPackage> getPackages() {
        // Returns the adapter's own copy, so changes the caller makes to it reach getItem and
        // bindTab directly.
        return packages;
    }

    /**
     * Read only when getItem builds a page; pages built earlier keep the listener they were given.
     */
    public void setListener(PackageDownloadListener listener) {
        this.listener = listener;
    }

    public void setExtraPackages(List<EmojiPackage> packages) {
        this.extraPackages = packages;
    }

    public void setEmojisByGuid(Map<String, List<Emoji>> emojisByPackage) {
        this.emojisByGuid = emojisByPackage;
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Read only when getItem builds an EmojiPageFragment page; pages built earlier keep their
     * list.
     */
    public void setGroupEmojis(Map<String, List<Emoji>> groupEmojis) {
        this.groupEmojis = groupEmojis;
    }

}
