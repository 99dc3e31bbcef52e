package com.valnezo.store.widget;

import androidx.viewpager.widget.ViewPager;

import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.core.analytics.event.BqmmEventType;
import com.ixdetec.bqmmsdk.resourceutil.ResourceConfig;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

import java.util.List;

/** Follows the keyboard's tab pager: keeps the current page and reports which kind of tab was opened. */
class DTStoreKeyboard$3 implements ViewPager.OnPageChangeListener {
    final DTStoreKeyboard keyboard;

    DTStoreKeyboard$3(DTStoreKeyboard dtstorekeyboard) {
        keyboard = dtstorekeyboard;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        ResourceConfig.currentPage = position;
        List<EmojiPackage> packages = keyboard.pagerAdapter.getPackages();
        if (packages == null || position < 0 || position >= packages.size()) {
            return;
        }
        EmojiPackage emojiPackage = packages.get(position);
        BQMMEventParam param = new BQMMEventParam();
        param.setIndex(position);
        param.setPackageId(emojiPackage.getGuid());
        com.valnezo.store.StoreCore.queueSendEvent(BqmmEventType.PACKAGE_TAB_CLICK.toString(), param);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
