/*
 * Hosts the store page of the emoji keyboard: a ViewPager filled by an EmojiPagerAdapter, with a
 * bottom bar showing the current page. createView builds the pager container once and reuses it.
 * initData registers an EmojiStoreListener with the store and then attaches the adapter. When the
 * selected page's item carries an ad strategy, its PreviewItem becomes the current task, started
 * at once while the fragment is shown or later by onShown.
 */
package com.ixdetec.bqmmsdk.emojipanel;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.viewpager.widget.ViewPager;

import com.valnezo.serial.model.Response2;
import com.valnezo.sdk.image2.PreviewItem;
import com.valnezo.store.StoreCore;
import com.valnezo.store.model2.MediaEntry;
import com.valnezo.store.event.listener.StoreListener;
import com.valnezo.store.page.LoadableStore;
import com.valnezo.store.view.PagerContainer;
import com.valnezo.store.view.grid.pager.BottomBar;
import com.ixdetec.baseframe.ui.BaseFragment2;
import com.ixdetec.baseframe.utils.Logger;
import com.ixdetec.bqmmsdk.adapter.EmojiPagerAdapter;
import com.ixdetec.bqmmsdk.richtext.EmojiGridView;

import util.text.StringDecoder;

import java.util.ArrayList;

public class EmojiStoreFragment extends BaseFragment2 implements LoadableStore, EmojiGridView.Listener {

    /**
     * The task of the selected page when that page has an ad strategy, else null.
     */
    private PreviewItem currentTask;

    private boolean attached = false;

    public void setItems(ArrayList<Response2> items) {
        this.items = items;
    }

    ArrayList<Response2> items;
    private PopupWindow popup;

    BottomBar storeView;

    private Activity activity;

    private ViewPager pager;

    private View rootView;

    /**
     * Read only in initPager. When true, the adapter is not attached.
     */
    private boolean loaded;

    /**
     * Created in createView with the bottom bar, so createView must run before initPager uses it.
     */
    EmojiPagerAdapter adapter;

    public EmojiStoreFragment() {
    }

    private StoreListener listener;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    int currentIndex = 0;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.log(StringDecoder.decode(""));
        // Returning the cached view keeps the pager, bar and adapter from the first call when the
        // view is requested again.
        if (rootView != null) {
            return rootView;
        }
        activity = getActivity();
        PagerContainer view = new PagerContainer(activity);
        pager = view.viewPager;
        storeView = view.bottomBar;
        adapter = new EmojiPagerAdapter(storeView);
        rootView = view;
        return rootView;
    }

    /**
     * An immutable pair of a visibility flag and a MediaEntry.
     */
    public static class Selection2 {
        public final boolean visible;
        public final MediaEntry item;

        public Selection2(boolean visible, MediaEntry item) {
            this.visible = visible;
            this.item = item;
        }
    }

    int lastIndex = 0;

    @Override
    protected void initData() {
        // The listener is registered with the store before the pager is set up, and the fragment
        // keeps it in a field.
        listener = new EmojiStoreListener(this);
        StoreCore.getStore().registerListener(listener);
        initPager();
    }

    protected void initPager() {
        storeView.setCurrentPage(0);
        if (!loaded) {
            pager.setAdapter(adapter);
            pager.setOnPageChangeListener(new StorePageChangeListener(this));
            selectItem(0);
        } else {
            Logger.log(StringDecoder.decode(""));
        }
    }

    /**
     * Out-of-range positions are ignored entirely, the bar included. A page counts as an ad only
     * when its emote and that emote's strategy are both present, and its impression is then
     * recorded on each selection.
     */
    void selectItem(int position) {
        ArrayList<EmojiPagerAdapter.PageItem> items = adapter.getItems();
        if (position >= 0 && position < items.size()) {
            EmojiPagerAdapter.PageItem selection = items.get(position);
            if (selection != null && selection.emote != null && selection.emote.response.strategy != null) {
                currentTask = selection.emote;
                if (attached) {
                    selection.emote.start();
                }
                selection.emote.response.strategy.recordShown(getContext());
            } else {
                currentTask = null;
            }
            storeView.setCurrentPage(position);
        }
    }

    @Override
    public String getCacheKey() {
        // A fixed key, shared by every instance.
        return EmojiStoreFragment.class.getName();
    }

    // -1 signals that the long press ended
    @Override
    public void onLongPress(int index) {
        if (index == -1) {
            dismissPopup();
        }
    }

    private void dismissPopup() {
        if (popup != null) {
            popup.dismiss();
        }
    }

    /**
     * currentIndex changes only here and in selectFirstItem. When the target equals it, selectItem
     * is called directly instead of moving the pager.
     */
    public void selectLastItem() {
        if (pager != null) {
            int position = adapter.getCount() - 1;
            if (position != currentIndex) {
                pager.setCurrentItem(position, false);
                currentIndex = position;
            } else {
                selectItem(position);
            }
            storeView.setCurrentPage(position);
        }
    }

    public void selectFirstItem() {
        if (pager != null) {
            if (currentIndex != 0) {
                pager.setCurrentItem(0, false);
                currentIndex = 0;
            } else {
                selectItem(0);
            }
            storeView.setCurrentPage(0);
        }
    }

    @Override
    public void loadCurrent() {
        // Does nothing when the selected page has no ad task.
        if (currentTask != null)
            currentTask.start();
    }

    @Override
    public void onShown() {
        // Starts the current task once per hidden-to-shown transition.
        if (!attached) {
            loadCurrent();
            attached = true;
        }
    }

    @Override
    public void onHidden() {
        attached = false;
    }

}
