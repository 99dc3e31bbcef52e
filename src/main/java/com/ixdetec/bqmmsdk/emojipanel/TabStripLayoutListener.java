/*
 * One-shot layout listener that syncs the strip's current position with its pager and marks that
 * tab after the first layout pass.
 */
package com.ixdetec.bqmmsdk.emojipanel;

import android.view.ViewTreeObserver;

/** Once the tabs are laid out, the tab of the pager's current page is marked (once). */
class TabStripLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final EmojiTabStrip strip;

    TabStripLayoutListener(EmojiTabStrip strip) {
        this.strip = strip;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first, so it acts on one layout pass only; later layouts leave the marked tab
        // alone.
        strip.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // With no pager, the strip's own stored position is kept.
        if (strip.pager != null) {
            strip.currentposition = strip.pager.getCurrentItem();
        }
        strip.selectTab(strip.currentposition);
    }
}
