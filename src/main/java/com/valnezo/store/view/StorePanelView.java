/*
 * Draws a panel for managing collected items: a header, a scrolling grid, move-to-top and delete
 * buttons, and a loading overlay. It registers itself with the store when built, and the store
 * pushes entries through setItems, which posts the grid update. Button listeners use the
 * package-private grid and overlay fields, and releasing the back key closes the panel.
 */
package com.valnezo.store.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valnezo.sdk.ValnezoSdkCore;
import com.valnezo.sdk.cache.ResourceIds;
import com.ixdetec.baseframe.utils.DensityUtil2;
import com.valnezo.store.StoreCore;
import com.valnezo.store.event.listener.StoreListener;
import com.valnezo.store.model2.MediaEntry;
import com.valnezo.store.grid.EmojiGridView;
import com.valnezo.store.input.OverlayWindow;
import com.valnezo.store.visible.config.DTStoreCollectionManagerConfigProvider;
import com.ixdetec.bqmmsdk.richtext.ResourceHelper;

import util.text.StringDecoder;

import java.util.ArrayList;

public class StorePanelView extends ViewGroup implements StoreListener {

    private final OverlayWindow host;
    private final ImageView backButton;
    private final TextView titleView;
    private final View divider;
    /**
     * This field is package-private so the button listeners can read the selection and
     * ItemsUpdater can replace the items.
     */
    final EmojiGridView contentView;
    private final ScrollView scrollView;

    private final TextView moveToTopButton, deleteButton;
    /**
     * This field is package-private so the listeners can show it while a store call runs. Because
     * it is clickable, it swallows taps meant for the views underneath.
     */
    final FrameLayout loadingOverlay;

    public StorePanelView(OverlayWindow host) {
        super(host.getActivity());
        this.host = host;
        Activity context = host.getActivity();

        setBackgroundColor(ResourceHelper.getColor2(StringDecoder.decode(""), 0xff2e2e2e));

        // Registration happens before any child exists. This works because setItems only posts,
        // and ItemsUpdater reads contentView only when it runs.
        StoreCore.getStore().registerListener(this);

        backButton = new ImageView(context);
        backButton.setImageResource(ResourceIds.getInstance().backIcon);
        backButton.setOnClickListener(new BackClickListener(this));
        addView(backButton);

        titleView = new TextView(context);
        addView(titleView);

        divider = new View(context);
        divider.setBackgroundColor(Color.WHITE);
        addView(divider);

        scrollView = new ScrollView(context);
        contentView = new EmojiGridView(context);
        scrollView.addView(contentView, -1, -1);
        scrollView.setFillViewport(true);
        addView(scrollView);

        DTStoreCollectionManagerConfigProvider collection = StoreCore.getCollectionConfigProvider();

        moveToTopButton = new TextView(context);
        moveToTopButton.setText(StringDecoder.decode(""));
        moveToTopButton.setTextColor(collection.moveToTopButtonTextColor());
        moveToTopButton.setOnClickListener(new CollectClickListener(this));
        addView(moveToTopButton);

        deleteButton = new TextView(context);
        deleteButton.setText(StringDecoder.decode(""));
        deleteButton.setTextColor(collection.deleteButtonTextColor());
        deleteButton.setOnClickListener(new DeleteClickListener(this));
        addView(deleteButton);

        loadingOverlay = new FrameLayout(context);
        loadingOverlay.setBackgroundColor(0x99000000);
        loadingOverlay.setClickable(true);
        loadingOverlay.setVisibility(GONE);
        // The overlay is added last, so it is drawn above every other child and gets touches first
        // when visible.
        addView(loadingOverlay);

        ProgressBar progressBar = new ProgressBar(context);
        loadingOverlay.addView(progressBar);
        // FrameLayout.addView gave the progress bar default FrameLayout params, so the cast holds,
        // and setting gravity on them centres the spinner.
        FrameLayout.LayoutParams pcp = (FrameLayout.LayoutParams) progressBar.getLayoutParams();
        pcp.gravity = Gravity.CENTER;
    }

    final void refreshContent() {
        post(new RefreshRunnable(this));
    }

    final void closePanel() {
        ValnezoSdkCore.removeListener(host);
    }

    // ================================================================================
    // Layout
    // ================================================================================

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure fixes this view's own size from the parent's specs. The children are
        // then measured with no limit, so the bottom buttons report the natural widths that
        // onLayout reads.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // No constrain on children
        int unspecifiedMeasureSpec = MeasureSpec.makeMeasureSpec(10000, MeasureSpec.UNSPECIFIED);
        measureChildren(unspecifiedMeasureSpec, unspecifiedMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getWidth();
        int height = getHeight();

        int padding = DensityUtil2.dpToPx(getContext(), 10);
        int buttonSize = DensityUtil2.dpToPx(getContext(), 30);
        // With padding 10 and buttonSize 30 at density 1, the back button spans 10 to 40 on both
        // axes, the title starts at x=50, and the header ends at y=50, where the scroll view
        // begins.
        backButton.layout(padding, padding, buttonSize + padding, buttonSize + padding);
        titleView.layout(buttonSize + 2 * padding, padding, width, buttonSize + padding);
        divider.layout(0, padding * 2 + buttonSize, width, height);
        // The scroll view stops 50 above the bottom, which leaves room for the button row laid out
        // from height-40 to height-10.
        scrollView.layout(0, padding * 2 + buttonSize, width, height - padding * 2 - buttonSize);

        moveToTopButton.layout(padding, height - padding - buttonSize, padding + moveToTopButton.getMeasuredWidth(), height - padding);
        deleteButton.layout(width - padding - deleteButton.getMeasuredWidth(), height - padding - buttonSize, width - padding, height - padding);

        loadingOverlay.layout(0, 0, width, height);
    }

    // ================================================================================
    // StoreListener
    // ================================================================================

    @Override
    public void setItems(final ArrayList<MediaEntry> entries) {
        post(new ItemsUpdater(this, entries));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key release is acted on; the back key's down event and every other key go to
        // super.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            int code = event.getKeyCode();
            if (code == KeyEvent.KEYCODE_BACK) {
                // Returning true consumes the event, so the back key is not passed on further.
                closePanel();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
