package com.ixdetec.bqmmsdk.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixdetec.baseframe.utils.DensityUtil2;
import com.ixdetec.bqmmsdk.cache.ImageLoader2;
import com.ixdetec.bqmmsdk.richtext.EmojiGridView;
import com.ixdetec.bqmmsdk.richtext.ProgressButton;
import com.ixdetec.bqmmsdk.view.status.EmptyStateLayout;

/**
 * The package detail screen, built in code: title bar, then (scrolling) the banner, name and
 * intro with the download button, the emoji grid, the author row and the copyright row; the
 * error view with its reload button stands in for the content when loading fails.
 */
public class DetailView extends LinearLayout {
    public final View titleBar;
    public final ImageView bannerImage;
    public final TextView nameText;
    public final TextView introText;
    public final ProgressButton downloadButton;
    public final EmojiGridView emojiGrid;
    public final LinearLayout authorView;
    public final LinearLayout aboutLayout;
    public final TextView copyrightText;
    public final EmptyStateLayout errorView;
    private final ImageView authorIcon;
    private final TextView authorName;

    public DetailView(Activity activity) {
        super(activity);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // One 12 dp padding, in pixels, is shared by the header, the author row and the about row.
        int pad = DensityUtil2.dpToPx(12f);

        titleBar = ViewFactory.createTitleBar(activity);
        addView(titleBar);

        errorView = new EmptyStateLayout(activity);
        // Hidden at first. It is added before the ScrollView, so when shown it appears between the
        // title bar and the content, and the content does not need to be removed.
        errorView.setVisibility(GONE);
        addView(errorView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ScrollView scroll = new ScrollView(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(VERTICAL);
        scroll.addView(content, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A height of 0 with weight 1 makes the ScrollView take whatever height the title bar and
        // the error view leave.
        addView(scroll, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        bannerImage = new ImageView(activity);
        bannerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The banner has a fixed 150 dp height, and CENTER_CROP fills it without distortion,
        // cutting the edges when needed.
        content.addView(bannerImage, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil2.dpToPx(150f)));

        LinearLayout header = new LinearLayout(activity);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setPadding(pad, pad, pad, pad);
        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(VERTICAL);
        nameText = new TextView(activity);
        nameText.setTextSize(17);
        nameText.setTextColor(0xFF2E2E2E);
        introText = new TextView(activity);
        introText.setTextSize(13);
        introText.setTextColor(0xFF8E8E8E);
        texts.addView(nameText);
        texts.addView(introText);
        // A width of 0 with weight 1 gives the texts all the width the fixed-size button leaves.
        header.addView(texts, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        downloadButton = new ProgressButton(activity);
        // The button is fixed at 72 × 30 dp, whatever its label.
        header.addView(downloadButton, new LayoutParams(DensityUtil2.dpToPx(72f), DensityUtil2.dpToPx(30f)));
        content.addView(header);

        emojiGrid = new EmojiGridView(activity);
        // The grid starts hidden and has a fixed 360 dp height inside the scrolling content,
        // instead of wrapping its content.
        emojiGrid.setVisibility(GONE);
        content.addView(emojiGrid, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil2.dpToPx(360f)));

        authorView = new LinearLayout(activity);
        authorView.setOrientation(HORIZONTAL);
        authorView.setGravity(Gravity.CENTER_VERTICAL);
        authorView.setPadding(pad, pad, pad, pad);
        authorIcon = new ImageView(activity);
        authorView.addView(authorIcon, new LayoutParams(DensityUtil2.dpToPx(36f), DensityUtil2.dpToPx(36f)));
        authorName = new TextView(activity);
        authorName.setTextColor(0xFF2E2E2E);
        authorName.setPadding(pad, 0, 0, 0);
        authorView.addView(authorName);
        // The author row stays hidden until setAuthor is called.
        authorView.setVisibility(GONE);
        content.addView(authorView);

        aboutLayout = new LinearLayout(activity);
        aboutLayout.setPadding(pad, pad, pad, pad);
        copyrightText = new TextView(activity);
        copyrightText.setTextSize(12);
        copyrightText.setTextColor(0xFFBCBCBC);
        aboutLayout.addView(copyrightText);
        content.addView(aboutLayout);
    }

    /** Shows the author row with the author's avatar and name. */
    public void setAuthor(String iconUrl, String name) {
        // Once shown, the row is never hidden again by this class.
        authorView.setVisibility(VISIBLE);
        authorName.setText(name);
        // The cast picks the load(Object) overload of ImageLoader2's builder for the URL string.
        ImageLoader2.with(authorIcon).load((Object) iconUrl);
    }
}
