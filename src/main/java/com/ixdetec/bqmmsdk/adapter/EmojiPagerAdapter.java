/*
 * Pages emoji panels in a ViewPager. setData splits the local emoji list into pages of eight and
 * splices store previews in at the positions given by each response's code, then hands the
 * finished list to the main thread. instantiateItem binds an EmojiPageView to a page, and
 * destroyItem returns that view to a recycle pool. getItemPosition tells the pager which live
 * views still match an item after a data change. The list fields are replaced only on the main
 * thread, where the pager also reads them.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.valnezo.serial.model.Response2;
import com.valnezo.thread.Handlers;
import com.valnezo.sdk.image2.PreviewItem;
import com.valnezo.store.view.grid.page.EmojiPageView;
import com.valnezo.store.view.grid.pager.BottomBar;
import com.ixdetec.bqmmsdk.emojipanel.EmojiStoreFragment;

import util.text.StringDecoder;

import java.util.ArrayList;
import java.util.LinkedList;

public class EmojiPagerAdapter extends PagerAdapter {
    /**
     * Each constructor sets one field and leaves the other null. index marks a local page by the
     * offset of its first emoji, and emote marks a store preview page.
     */
    public static class PageItem {
        public final Integer index;
        public final PreviewItem emote;

        public PageItem(Integer i) {
            this.index = i;
            this.emote = null;
        }

        public PageItem(PreviewItem emote) {
            this.index = null;
            this.emote = emote;
        }
    }

    /**
     * Views taken off screen by destroyItem wait here for reuse, and a new view is created only
     * when this pool is empty.
     */
    private final LinkedList<EmojiPageView> recycledViews = new LinkedList<>();
    final LinkedList<EmojiPageView> activeViews = new LinkedList<>();

    BottomBar dataSource;
    ArrayList<EmojiStoreFragment.Selection2> emojiPages;
    ArrayList<Response2> emoteList;
    ArrayList<PageItem> pageItems = new ArrayList<>();

    public EmojiPagerAdapter(BottomBar dataSource) {
        this.dataSource = dataSource;
    }

    public void setData(ArrayList<EmojiStoreFragment.Selection2> emojiPages,
                        ArrayList<Response2> emoteList) {

        final ArrayList<PageItem> items = new ArrayList<PageItem>();
        final ArrayList<Response2> emoteListCopyOnCall = emoteList;
        final ArrayList<EmojiStoreFragment.Selection2> emojiPagesCopyOnCall = emojiPages;

        items.clear();
        if (emojiPages != null) {
            // Makes one page per eight entries, each keyed by its start offset: 20 entries give
            // pages 0, 8 and 16.
            for (int i = 0; i < emojiPages.size(); i += 8) {
                items.add(new PageItem(i));
            }
        }
        if (emoteList != null) {
            for (Response2 response2 : emoteList) { // 按 code 指定的位置(从 1 开始)插入商店表情.
                // Codes count from 1, and out-of-range positions are clamped to the ends. For
                // example, code 0 goes to the front, and code 9 with three pages is appended at
                // index 3. Inserts run in list order, so each one shifts the items already placed
                // after it.
                int idx = (response2.code - 1);
                if (idx < 0) {
                    idx = 0;
                } else if (idx >= items.size()) {
                    idx = items.size();
                }

                items.add(idx, new PageItem(new PreviewItem(response2, StringDecoder.decode(""))));
            }
        }

        // All three fields are swapped together on the main thread before notifyDataSetChanged.
        // This way the pager never sees a page list built from a different emoji list than the one
        // bound to it.
        Handlers.MAIN.post(new Runnable() {
            @Override
            public void run() {
                EmojiPagerAdapter.this.emojiPages = emojiPagesCopyOnCall;
                EmojiPagerAdapter.this.emoteList = emoteListCopyOnCall;
                EmojiPagerAdapter.this.pageItems = items;

                notifyDataSetChanged();
            }
        });
    }

    private EmojiPageView obtainPageView(Context context) {
        if (!this.recycledViews.isEmpty())
            return this.recycledViews.pop();

        final EmojiPageView pageView = new EmojiPageView(context);
        // The listener is attached once, at creation, and pooled views keep it when they are
        // reused.
        pageView.setListener(new EmojiPageListener(this));

        return pageView;
    }


    public ArrayList<PageItem> getItems() {
        return pageItems;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        EmojiPageView pageView = (EmojiPageView) object;

        activeViews.remove(pageView);
        recycledViews.add(pageView);

        container.removeView(pageView);
    }

    @Override
    public int getCount() {
        return pageItems.size();
    }

    @Override
    public int getItemPosition(Object object) {
        EmojiPageView pageView = (EmojiPageView) object;
        // PageItem does not override equals, so this matches only the very same object. A view
        // whose item is no longer in the list returns POSITION_NONE, and the pager then destroys
        // it.
        int idx = pageItems.indexOf(pageView.getPageItem());
        if (idx >= 0) {
            pageView.setPosition(idx);
            return idx;
        } else {
            return POSITION_NONE;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        EmojiPageView pageView = obtainPageView(container.getContext());
        // bind gets both lists and the position, so a view taken from the pool is fully rebound.
        pageView.bind(emojiPages, pageItems, position);

        container.addView(pageView);
        activeViews.add(pageView);
        return pageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
