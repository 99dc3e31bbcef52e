/*
 * Handles a click on one tab of the emoji tab strip. It selects the tab, resets the fragment at
 * that position to its first page, and jumps the pager there. It then queues analytics events that
 * depend on the kind of package behind the tab.
 */
package com.ixdetec.bqmmsdk.emojipanel;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.valnezo.store.StoreCore;
import com.ixdetec.baseframe.utils.Logger;
import com.ixdetec.bqmmsdk.adapter.EmojiPackagePagerAdapter;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.core.analytics.event.BqmmEventType;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

import util.text.StringDecoder;

/**
 * 表情标签button点击事件监听器
 * 
 */
class TabClickListener implements View.OnClickListener {
    /**
     * Supplies the pager, whose adapter must be an EmojiPackagePagerAdapter for the package lookup
     * below.
     */
    final EmojiTabStrip controller;
    /**
     * Zero-based tab index, which is also the pager item index.
     */
    final int position;

    TabClickListener(EmojiTabStrip controller, int position) {
        this.controller = controller;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        controller.selectTab(position);
        // On a fragment pager adapter, instantiateItem returns the fragment already held for this
        // position when there is one, so the reset below acts on the page being shown.
        Fragment f = (Fragment)(controller.pager.getAdapter())
                .instantiateItem(controller.pager, position);
        // Each known fragment type has its own reset-to-start method; other types are left as they
        // are.
        if (f instanceof EmojiPackageFragment) {
            ((EmojiPackageFragment)f).showFirstPage();
        } else if (f instanceof EmojiPageFragment2) {
            ((EmojiPageFragment2)f).scrollToFirstPage();
        } else if (f instanceof EmojiStoreFragment) {
            ((EmojiStoreFragment)f).selectFirstItem();
        } else if (f instanceof EmojiPanelFragment2) {
            ((EmojiPanelFragment2)f).goToFirstPage();
        } else if(f instanceof EmojiPanelFragment) {
            ((EmojiPanelFragment)f).selectFirstPage();
        }

        // Passing false jumps to the page without the smooth-scroll animation.
        controller.pager.setCurrentItem(position, false);

        // 统计
        BQMMEventParam storeParam = new BQMMEventParam();
        BQMMEventParam fetchParam = new BQMMEventParam();
        BQMMEventParam stickerParam = new BQMMEventParam();
        
        // Event indices are one-based, so the first tab reports 1.
        storeParam.setIndex(position + 1);
        StoreCore.queueSendEvent(BqmmEventType.TAB_CLICK.toString(), storeParam);
        
        // The package at the same position decides which extra event is queued; only the first
        // matching branch runs.
        EmojiPackagePagerAdapter fragmentPagerAdapter = (EmojiPackagePagerAdapter)(controller.pager
                .getAdapter());
        EmojiPackage emojiPackage = fragmentPagerAdapter.getPackages()
                .get(position);

        // The constant is the receiver of equals, so a null tab type simply fails to match.
        if (StringDecoder.decode("").equals(emojiPackage.getTab_type())) {
            StoreCore.queueStickerAction(BqmmEventType.SPECIAL_TAB_CLICK.toString());
        } else if (StringDecoder.decode("").equals(emojiPackage.getTab_type())
                && emojiPackage.getIsDefaultPackage().equals(StringDecoder.decode(""))) {
            // Queued only when the tab type matches and the package's default flag equals the
            // expected value.
            StoreCore.queueStickerAction(BqmmEventType.DEFAULT_PACKAGE_TAB_CLICK.toString());
        } else if (StringDecoder.decode("").equals(emojiPackage.getTab_type())) {
            // This tab kind reports the package id but no index.
            fetchParam.setPackageId(emojiPackage.getGuid());
            StoreCore.queueSendEvent(BqmmEventType.PACKAGE_TAB_CLICK.toString(), fetchParam);
        } else if (StringDecoder.decode("").equals(emojiPackage.getTab_type())) {
            StoreCore.queueStickerAction(BqmmEventType.EXTRA_TAB_CLICK.toString());
        } else if (StringDecoder.decode("").equals(emojiPackage.getTab_type())
                && !(emojiPackage.getIsDefaultPackage().equals(StringDecoder.decode("")))) {
            // This branch needs the tab type to match and the default flag to differ; it reports
            // both the package id and the one-based index.
            stickerParam.setPackageId(emojiPackage.getGuid());
            stickerParam.setIndex(position + 1);
            StoreCore.queueSendEvent(BqmmEventType.INDEXED_PACKAGE_TAB_CLICK.toString(), stickerParam);

            Logger.log(StringDecoder.decode(""));
        }
    }
}
