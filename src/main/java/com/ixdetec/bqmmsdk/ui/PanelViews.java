/*
 * Builds several Android view trees entirely in code, with no XML layouts: a full panel with a
 * bottom button and tab bar under a pager area, an optional second bar button, a single bar
 * button, one pager page with a dot row and overlays, and a prompt card. Each public factory
 * creates its views, gives them fixed integer ids, and records the ids in a HashMap keyed by
 * StringDecoder output. That map is then set as the root view's tag, so code holding only the
 * returned root can find the children again. createPanel hands its own map to createAnchoredItem,
 * so that button's ids land in the panel's tag. The other factories are independent, and no state
 * is kept between calls.
 */
package com.ixdetec.bqmmsdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixdetec.baseframe.utils.DensityUtil2;
import com.valnezo.sdk.widget.controls.AssetDrawable;
import com.ixdetec.baseframe.utils.DensityUtil2;
import com.ixdetec.bqmmsdk.richtext.AnimatedImageView;
import com.ixdetec.bqmmsdk.richtext.ProgressButton;
import com.ixdetec.bqmmsdk.richtext.ResourceHelper;
import com.ixdetec.bqmmsdk.view.status.EmptyStateLayout;
import com.ixdetec.bqmmsdk.emojipanel.EmojiTabStrip;

import util.text.StringDecoder;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds static factories only. Nothing is cached, so each call returns a new view tree with no
 * parent, and the caller must attach it.
 */
public class PanelViews {


    /**
     * Stacks the panel from the bottom up as a RelativeLayout: a bar pinned to the bottom, a
     * 1-pixel line above the bar, and a content area above that line. The content area holds the
     * pager, a centred animated view and a hidden empty-state layout. A 1-pixel rule runs along
     * the top, and a small banner sits at the right just above the bar. hasAnchoredItem decides
     * whether a second fixed button sits between the leading button and the tab strip.
     */
    public static View createPanel(Context context, boolean hasAnchoredItem) {
        // Condition is always false
        if ((-12971 - 16516) % -16516 > 0) {
            int i = (139 - -17614) % -17614 - 17614;
            while (true) {
                i %= -17614;
            }
        }

        // Shared sizes: barHeight sets the height of the bar and of each bar button, buttonSize
        // sets button widths, and iconSize sets the square icons. createAnchoredItem and
        // createIconButton repeat the same three dip2px calls, so a change here that is not made
        // there leaves bar items misaligned.
        final int barHeight = DensityUtil2.dip2px(34);
        final int buttonSize = DensityUtil2.dip2px(50);
        final int iconSize = DensityUtil2.dip2px(28);
        // Collects name-to-id pairs for the views a caller will look up. It becomes the panel's
        // tag at the end, and createAnchoredItem also writes into it.
        Map<String, Integer> pannelElements = new HashMap<String, Integer>();

        RelativeLayout panel = new RelativeLayout(context);

        // The panel gets an id here because the top rule's layout rule below reads panel.getId().
        panel.setId(335544327);
        pannelElements.put(StringDecoder.decode(""), 335544327);
        // These params only apply once the caller adds the panel to a parent, and they ask to fill
        // that parent in both directions.
        panel.setLayoutParams(new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        TextView toptopline = new TextView(context);
        // A height of 1 is a raw pixel, not passed through dip2px, so the rule stays one pixel
        // thick on any screen.
        RelativeLayout.LayoutParams lineparame = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        toptopline.setBackgroundColor(0xAABCBCBC);
        lineparame.addRule(RelativeLayout.ALIGN_PARENT_TOP, panel.getId());
        toptopline.setLayoutParams(lineparame);
        panel.addView(toptopline);

        RelativeLayout bar = new RelativeLayout(context);

        bar.setId(335544329);
        pannelElements.put(StringDecoder.decode(""), 335544329);
        // The bar spans the full width, is barHeight tall and is pinned to the bottom. The
        // separator line and the banner are placed against its id, so setId must run before their
        // rules read bar.getId().
        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, barHeight);
        barParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bar.setLayoutParams(barParams);
        // Gets the bar colour from ResourceHelper.getColor2, passing the decoded key together with
        // a translucent grey literal.
        bar.setBackgroundColor(ResourceHelper.getColor2(StringDecoder.decode(""), 0x22BCBCBC));
        panel.addView(bar);




        // Leading bar button: a buttonSize by barHeight cell at the left edge with a centred
        // square asset icon. Either the anchored item or the tab container is placed right of it
        // by its id.
        RelativeLayout anchor = new RelativeLayout(context);
        anchor.setId(335544321);
        pannelElements.put(StringDecoder.decode(""), 335544321);
        RelativeLayout.LayoutParams anchorItemParams = new RelativeLayout.LayoutParams(buttonSize, barHeight);
        anchorItemParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        anchor.setLayoutParams(anchorItemParams);
        {
            ImageView imageView = new ImageView(context);
            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
            imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            imageView.setLayoutParams(imageParams);
            imageView.setBackgroundDrawable(AssetDrawable.load(context, StringDecoder.decode("")));
            anchor.addView(imageView);
        }
        bar.addView(anchor);





        // Holds the tab strip in a transparent horizontal row, so the bar colour shows through
        // behind the tabs.
        LinearLayout tabspanel = new LinearLayout(context);
        tabspanel.setBackgroundColor(0x00000000);
        tabspanel.setOrientation(LinearLayout.HORIZONTAL);

        {
        // Picks the tab container's left neighbour. When hasAnchoredItem is true, the extra button
        // is built, added to the bar, and the tabs go right of it; otherwise the tabs go right of
        // the leading button. createAnchoredItem reads anchor's id for its own RIGHT_OF rule, so
        // anchor must already have its id at this point.
        RelativeLayout.LayoutParams tabsParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (hasAnchoredItem) {
            RelativeLayout anchoredItem = (RelativeLayout)createAnchoredItem(context, anchor, pannelElements);
            bar.addView(anchoredItem);
            tabsParams.addRule(RelativeLayout.RIGHT_OF, anchoredItem.getId());
        } else {
            tabsParams.addRule(RelativeLayout.RIGHT_OF, anchor.getId());
        }
        tabspanel.setLayoutParams(tabsParams);
        }

        {
            // In the horizontal LinearLayout, addView order decides placement, so this 1-pixel
            // divider comes first, to the left of the tab strip.
            TextView lineLeft = new TextView(context);
            RelativeLayout.LayoutParams lineLeftParams = new RelativeLayout.LayoutParams(1, RelativeLayout.LayoutParams.MATCH_PARENT);
            lineLeft.setBackgroundColor(0xFFF4F4F4);
            lineLeftParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lineLeft.setLayoutParams(lineLeftParams);
            tabspanel.addView(lineLeft);
        }

        {
            // Makes the background, indicator and underline transparent, so only the tab contents
            // show. Tabs are expanded and padded left and right by dip2px(10), and the strip is as
            // tall as the bar.
            EmojiTabStrip pagerslidetabstrip = new EmojiTabStrip(context);
            LinearLayout.LayoutParams paramsTabs = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, barHeight);

            pagerslidetabstrip.setId(335544322);
            pannelElements.put(StringDecoder.decode(""), 335544322);
            pagerslidetabstrip.setVisibility(View.VISIBLE);
            pagerslidetabstrip.setBackgroundColor(0x00000000);
            pagerslidetabstrip.setIndicatorColor(0x00000000);
            pagerslidetabstrip.setTabsExpanded(true);

            pagerslidetabstrip.setTabPaddingLeftRight(DensityUtil2.dip2px(10));
            pagerslidetabstrip.setUnderlineColor(0x00000000);
            pagerslidetabstrip.setLayoutParams(paramsTabs);

            tabspanel.addView(pagerslidetabstrip);
        }

        bar.addView(tabspanel);






        // Separator between content and bar. The content area is laid ABOVE this line and the line
        // ABOVE the bar, so the three stack bottom-up in that order. Dropping the line would leave
        // the content area's ABOVE rule with no anchor.
        TextView line = new TextView(context);
        line.setId(335544328);
        pannelElements.put(StringDecoder.decode(""), 335544328);
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        line.setBackgroundColor(0xFFF4F4F4);
        lineParams.addRule(RelativeLayout.ABOVE, bar.getId());
        line.setLayoutParams(lineParams);
        panel.addView(line);


        // Small 24 by 24 overlay image in the bar, hidden on return. It is added to the bar after
        // the other bar children, so when shown it draws over the leading button.
        ImageView point = new ImageView(context);

        point.setId(335544323);
        pannelElements.put(StringDecoder.decode(""), 335544323);
        RelativeLayout.LayoutParams pointp = new RelativeLayout.LayoutParams(DensityUtil2.dip2px(24), DensityUtil2.dip2px(24));
        pointp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        pointp.addRule(RelativeLayout.ALIGN_TOP);
        point.setLayoutParams(pointp);
        point.bringToFront();
        point.setVisibility(View.GONE);
        point.setBackgroundDrawable(DrawableFactory.loadAssetDrawable(StringDecoder.decode(""), context));
        bar.addView(point);

        // Content area filling the space above the separator line. The pager, the animated view
        // and the empty-state layout are added in that order, and later children draw on top of
        // earlier ones.
        RelativeLayout tmppanel = new RelativeLayout(context);
        RelativeLayout.LayoutParams tmpparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        tmpparams.addRule(RelativeLayout.ABOVE, line.getId());
        tmppanel.setLayoutParams(tmpparams);
        panel.addView(tmppanel);



        // No adapter is set here, so the pager shows nothing until a caller gives it one through
        // the id recorded in the tag.
        ViewPager emojiPager = new ViewPager(context);

        emojiPager.setId(335544324);
        pannelElements.put(StringDecoder.decode(""), 335544324);
        RelativeLayout.LayoutParams pagerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        pagerParams.addRule(RelativeLayout.CENTER_VERTICAL);
        emojiPager.setLayoutParams(pagerParams);
        tmppanel.addView(emojiPager);

        // Banner of dip2px(46) by dip2px(12), set against the right edge just above the bar with a
        // dip2px(4) right and bottom margin. It is added to the panel after the content area, so
        // it draws over the pager.
        ImageView banner = new ImageView(context);
        banner.setImageDrawable(AssetDrawable.load(context, StringDecoder.decode("")));
        int BANNER_WIDTH = DensityUtil2.dip2px(46);
        int BANNER_HEIGHT = DensityUtil2.dip2px(12);
        int BANNER_MARGIN = DensityUtil2.dip2px(4);
        RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(BANNER_WIDTH,BANNER_HEIGHT);
        // alignWithParent makes RelativeLayout fall back to the panel's own edge if the bar id
        // cannot be resolved among the siblings.
        bannerParams.alignWithParent = true;
        bannerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bannerParams.addRule(RelativeLayout.ABOVE, bar.getId());
        bannerParams.rightMargin=BANNER_MARGIN;
        bannerParams.bottomMargin=BANNER_MARGIN;
        banner.setLayoutParams(bannerParams);
        panel.addView(banner);


        // Animated view centred in the content area and added after the pager, so it draws over
        // it. Unlike its counterpart in createEmojiPage, it is left visible here.
        AnimatedImageView bigatLocal = new AnimatedImageView(context);
        RelativeLayout.LayoutParams lay_biglocal = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bigatLocal.setId(335544325);
        pannelElements.put(StringDecoder.decode(""),335544325);
        lay_biglocal.addRule(RelativeLayout.CENTER_IN_PARENT);
        bigatLocal.setLayoutParams(lay_biglocal);

        tmppanel.addView(bigatLocal);

        // Empty-state view filling the content area. It is hidden on return and added last, so
        // when shown it covers both the pager and the animated view.
        EmptyStateLayout mEmptyStateLayout = new EmptyStateLayout(context);
        mEmptyStateLayout.setId(10000031);
        pannelElements.put(StringDecoder.decode(""), 10000031);
        // On addView, RelativeLayout replaces these LinearLayout params with its own and keeps the
        // width and height, which both fill the parent.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mEmptyStateLayout.setLayoutParams(params);
        mEmptyStateLayout.setVisibility(View.GONE);
        tmppanel.addView(mEmptyStateLayout);
        // The tag holds whatever createPanel and, when hasAnchoredItem is true, createAnchoredItem
        // stored in the map.
        panel.setTag(pannelElements);

        return panel;
    }

    /**
     * Builds the optional second bar button: a buttonSize by barHeight cell placed right of
     * leftItem, with a centred asset icon and a 1-pixel divider on its left edge. The RIGHT_OF
     * rule reads leftItem's id at this point, so leftItem needs an id first. Ids go into the
     * caller's map rather than a new one, and the cell is returned without a parent; createPanel
     * adds it to the bar.
     */
    public static View createAnchoredItem(Context context, View leftItem, Map<String, Integer> pannelElements) {
        // Condition is always false
        if ((9839 - 19703) % -19703 > 0) {
            int i = (-2070 - -10899) % -10899 - 10899;
            while (true) {
                i %= -10899;
            }
        }

        // Same three sizes as in createPanel, so this cell lines up with the leading button and
        // fills the bar's height.
        final int barHeight = DensityUtil2.dip2px(34);
        final int buttonSize = DensityUtil2.dip2px(50);
        final int iconSize = DensityUtil2.dip2px(28);
        RelativeLayout anchor = new RelativeLayout(context);
        Integer anchorId = 335544328;
        anchor.setId(335544328);
        pannelElements.put(StringDecoder.decode(""), anchorId);
        RelativeLayout.LayoutParams anchorParams = new RelativeLayout.LayoutParams(buttonSize, barHeight);
        anchorParams.addRule(RelativeLayout.RIGHT_OF, leftItem.getId());
        anchor.setLayoutParams(anchorParams);

        {
            ImageView imageView = new ImageView(context);
            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
            imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            imageView.setLayoutParams(imageParams);
            imageView.setBackgroundDrawable(AssetDrawable.load(context, StringDecoder.decode("")));

            anchor.addView(imageView);
        }

        // The divider is a child of the new cell, set against the cell's left edge, so it marks
        // the border between this button and leftItem.
        TextView line = new TextView(context);
        line.setId(335544328);
        pannelElements.put(StringDecoder.decode(""), anchorId);
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(1, RelativeLayout.LayoutParams.MATCH_PARENT);
        line.setBackgroundColor(0xFFF4F4F4);
        lineParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, anchor.getId());
        line.setLayoutParams(lineParams);
        anchor.addView(line);

        return anchor;
    }

    /**
     * Builds one standalone bar button: a buttonSize by barHeight RelativeLayout with a selector
     * background from DrawableFactory and a centred, empty ImageView. No icon is set, so a caller
     * fills the image through the id stored in the tag. The button gets its own map and is not
     * tied to any panel.
     */
    public static View createIconButton(Context context) {

        final int barHeight = DensityUtil2.dip2px(34);
        final int buttonSize = DensityUtil2.dip2px(50);
        final int iconSize = DensityUtil2.dip2px(28);
        Map<String, Integer> pannelElements = new HashMap<String, Integer>();
        RelativeLayout panel = new RelativeLayout(context);
        panel.setId(352321537);
        pannelElements.put(StringDecoder.decode(""), 352321537);
        // Plain ViewGroup params carry only width and height, and the eventual parent converts
        // them to its own type when the button is added.
        ViewGroup.LayoutParams panelParams = new ViewGroup.LayoutParams(buttonSize, barHeight);
        panel.setPadding(0,0,0,0);
        panel.setBackgroundDrawable(DrawableFactory.createFilledSelector(context));
        panel.setLayoutParams(panelParams);

        ImageView iconView = new ImageView(context);
        iconView.setId(352321538);
        pannelElements.put(StringDecoder.decode(""), 352321538);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        iconView.setLayoutParams(iconParams);
        panel.addView(iconView);

        panel.setTag(pannelElements);

        return panel;
    }

    /**
     * Builds one page as a FrameLayout of layers, drawn in add order. The first layer is a tinted
     * group holding the pager and a bottom-centred RadioGroup for dots. Next comes a hidden
     * clickable overlay with a message and a progress button, then a hidden animated view and a
     * hidden empty-state layout. Only the first layer is visible on return, and callers switch the
     * others by the ids in the tag.
     */
    public static View createEmojiPage(Context context) {
        Map<String, Integer> pannelElements = new HashMap<>();


        FrameLayout emojipanelview = new FrameLayout(context);
        ViewGroup.LayoutParams protocelayoutParams = new ViewGroup.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        emojipanelview.setLayoutParams(protocelayoutParams);

        FrameLayout viewpagergroup =new FrameLayout(context);
        FrameLayout.LayoutParams viewgropuparames = new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        viewpagergroup.setLayoutParams(viewgropuparames);
        // Gets the tint from ResourceHelper with the same grey literal that the panel bar uses.
        viewpagergroup.setBackgroundColor(ResourceHelper.getColor2(StringDecoder.decode(""), 0x22BCBCBC));
        emojipanelview.addView(viewpagergroup);

        RelativeLayout viewpagergroup2 = new RelativeLayout(context);
        {
            LinearLayout.LayoutParams viewgropuparames2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            viewgropuparames2.weight=1;
            viewpagergroup2.setLayoutParams(viewgropuparames2);

            // ViewPager
            ViewPager viewpager = new ViewPager(context);

            viewpager.setId(369098753);
            pannelElements.put(StringDecoder.decode(""), 369098753);
            RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

            params3.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // The bottom margin keeps the pager clear of the dot row. In dip2px units the row is
            // 15 high with a 5 bottom margin, so a margin of 36 leaves 36 - 15 - 5 = 16 units of
            // gap between pager and dots.
            params3.bottomMargin = DensityUtil2.dip2px(context, 36);
            viewpager.setLayoutParams(params3);

            viewpagergroup2.addView(viewpager);
        }
        viewpagergroup.addView(viewpagergroup2);

        // Full-size layer whose only child is the dot RadioGroup, pinned bottom-centre. It is
        // added after the pager's group, so the dots draw over it.
        RelativeLayout dot= new RelativeLayout(context);
        RelativeLayout.LayoutParams dotgroupparames = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        dot.setLayoutParams(dotgroupparames);
        {
            // The group starts with no buttons, and with horizontal orientation any radio buttons
            // added later line up in one row.
            RadioGroup dotRadioGroup = new RadioGroup(context);
            dotRadioGroup.setId(369098754);
            pannelElements.put(StringDecoder.decode(""), 369098754);
            RelativeLayout.LayoutParams dotradiogroup_params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, DensityUtil2.dip2px(15));
            dotradiogroup_params.setMargins(0, 0, 0, DensityUtil2.dip2px(5));
            dotradiogroup_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            dotradiogroup_params.addRule(RelativeLayout.CENTER_HORIZONTAL);

            dotRadioGroup.setGravity(14);
            dotRadioGroup.setOrientation(LinearLayout.HORIZONTAL);
            dotRadioGroup.setLayoutParams(dotradiogroup_params);

            dot.addView(dotRadioGroup);
        }
        viewpagergroup.addView(dot);


        // Overlay covering the whole page, hidden on return. Because it is clickable it takes
        // touches while shown, so the pager underneath gets none. It centres a tip text above a
        // progress button.
        LinearLayout noWifiContent = new LinearLayout(context);
        noWifiContent.setId(369098755);
        pannelElements.put(StringDecoder.decode(""),369098755);
        noWifiContent.setBackgroundColor(ResourceHelper.getColor2(StringDecoder.decode(""), 0x88000000));
        noWifiContent.setGravity(Gravity.CENTER);
        noWifiContent.setOrientation(LinearLayout.VERTICAL);
        noWifiContent.setClickable(true);
        noWifiContent.setVisibility(View.GONE);



        TextView noWifiTip = new TextView(context);
        noWifiTip.setId(369098756);
        pannelElements.put(StringDecoder.decode(""), 369098756);
        LinearLayout.LayoutParams noWifiTipParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        noWifiTip.setLayoutParams(noWifiTipParams);
        noWifiTip.setTextColor(ResourceHelper.getColor2(StringDecoder.decode(""), 0xFFFFFFFF));
        // Sets the size in raw pixels (COMPLEX_UNIT_PX) from ResourceHelper.getDimen, passing 18
        // as its second argument.
        noWifiTip.setTextSize(TypedValue.COMPLEX_UNIT_PX , ResourceHelper.getDimen(StringDecoder.decode(""), 18));
        noWifiContent.addView(noWifiTip);



        // Button of dip2px(80) by dip2px(35) with a dip2px(30) top margin below the tip. Its text,
        // highlight, stroke, progress and background colours each come from
        // ResourceHelper.getColor2, and the stroke width is 2.
        ProgressButton downloadButton = new ProgressButton(context);
        {
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                    DensityUtil2.dip2px(80), DensityUtil2.dip2px(35));
            downloadButton.setId(369098757);
            pannelElements.put(StringDecoder.decode(""), 369098757);
            buttonParams.setMargins(0, DensityUtil2.dip2px(30), 0, 0);

            downloadButton.setGravity(Gravity.CENTER);
            downloadButton.setTextColor(ResourceHelper.getColor2(StringDecoder.decode(""), 0xFFFFFFFF));
            downloadButton.setHighlightTextColor(ResourceHelper.getColor2(StringDecoder.decode(""), 0xFFFFFFFF));
            downloadButton.setStrokeColor(ResourceHelper.getColor2(StringDecoder.decode(""), 0xFFFFFFFF));
            downloadButton.setProgressStartColor(ResourceHelper.getColor2(StringDecoder.decode(""), 0xFF1AC6DF));
            downloadButton.setBackgroundColor(ResourceHelper.getColor2(StringDecoder.decode(""), 0xFFFFFFFF));
            downloadButton.setProgressColor(ResourceHelper.getColor2(StringDecoder.decode(""), 0xFFFFFFFF));
            downloadButton.setStrokeWidth(2);

            downloadButton.setBackgroundDrawable(DrawableFactory.createOutlinedSelector(context));
            downloadButton.setLayoutParams(buttonParams);
        }
        noWifiContent.addView(downloadButton);
        emojipanelview.addView(noWifiContent);


        // Hidden animated view centred on the whole page. It is added after the overlay, so it
        // draws above it when shown.
        AnimatedImageView bigatLocal = new AnimatedImageView(context);
        FrameLayout.LayoutParams lay_biglocal = new FrameLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bigatLocal.setId(335544327);
        pannelElements.put(StringDecoder.decode(""),335544327);
        lay_biglocal.gravity = Gravity.CENTER;
        bigatLocal.setLayoutParams(lay_biglocal);
        bigatLocal.setVisibility(View.GONE);
        emojipanelview.addView(bigatLocal);

        // Hidden empty-state layer, added last, so when shown it covers every other layer of the
        // page.
        EmptyStateLayout mEmptyStateLayout = new EmptyStateLayout(context);
        mEmptyStateLayout.setId(369098758);
        pannelElements.put(StringDecoder.decode(""), 369098758);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mEmptyStateLayout.setLayoutParams(params);
        mEmptyStateLayout.setVisibility(View.GONE);
        emojipanelview.addView(mEmptyStateLayout);
        emojipanelview.setTag(pannelElements);
        return emojipanelview;
    }

    /**
     * Builds a prompt card: a dip2px(120) square image centred vertically, and to its right,
     * dip2px(20) away, a vertical column holding a message and a progress button. The image gets
     * its id before the column's RIGHT_OF rule reads it. No image, text or button label is set
     * here; the ids in the tag let a caller fill them.
     */
    public static View createPromptView(Context context) {
        Map<String, Integer> pannelElements = new HashMap<>();


        RelativeLayout bqapromptview = new RelativeLayout(context);
        ViewGroup.LayoutParams contentrelatParams = new ViewGroup.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        bqapromptview.setLayoutParams(contentrelatParams);
        // Horizontal centre gravity on the RelativeLayout moves the image and column together to
        // the middle of the card's width.
        bqapromptview.setGravity(Gravity.CENTER_HORIZONTAL);

        ImageView gifpicture = new ImageView(context);
        gifpicture.setId(385875969);
        pannelElements.put(StringDecoder.decode(""),385875969);
        RelativeLayout.LayoutParams gifpictureParams = new RelativeLayout.LayoutParams(
                DensityUtil2.dip2px(120), DensityUtil2.dip2px(120));
        gifpictureParams.addRule(RelativeLayout.CENTER_VERTICAL);
        gifpicture.setLayoutParams(gifpictureParams);
        bqapromptview.addView(gifpicture);

        LinearLayout bqapromptsmalllinear = new LinearLayout(context);
        RelativeLayout.LayoutParams bqapromptsmalllinear_params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        bqapromptsmalllinear_params.addRule(RelativeLayout.RIGHT_OF, gifpicture.getId());
        bqapromptsmalllinear_params.addRule(RelativeLayout.CENTER_VERTICAL);
        bqapromptsmalllinear_params.setMargins(DensityUtil2.dip2px(20), 0, 0, 0);
        bqapromptsmalllinear.setLayoutParams(bqapromptsmalllinear_params);
        bqapromptsmalllinear.setGravity(Gravity.CENTER);
        bqapromptsmalllinear.setOrientation(LinearLayout.VERTICAL);

        TextView bqaprompttextview = new TextView(context);
        bqaprompttextview.setId(385875970);
        pannelElements.put(StringDecoder.decode(""),385875970);
        RelativeLayout.LayoutParams bqaprompttextview_params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        bqaprompttextview.setLayoutParams(bqaprompttextview_params);
        // setMaxEms(6) caps the message width at six ems, so longer text wraps onto more lines
        // instead of widening the column.
        bqaprompttextview.setMaxEms(6);
        bqaprompttextview.setGravity(Gravity.CENTER);
        // Unlike the text on the page overlay, this one uses a fixed 18 sp size and black rather
        // than ResourceHelper values.
        bqaprompttextview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        bqaprompttextview.setTextColor(Color.BLACK);
        bqapromptsmalllinear.addView(bqaprompttextview);

        ProgressButton bqapromptbutton = new ProgressButton(context);

        LinearLayout.LayoutParams bqapromptbutton_params = new LinearLayout.LayoutParams(
                DensityUtil2.dip2px(80), DensityUtil2.dip2px(35));

        bqapromptbutton.setId(385875971);
        pannelElements.put(StringDecoder.decode(""),385875971);

        bqapromptbutton_params.setMargins(0, DensityUtil2.dip2px(10), 0, 0);

        // The text colour is a fixed literal, while the highlight colour comes from
        // ResourceHelper.getColor2.
        bqapromptbutton.setTextColor(0xFF1AC6DF);
        bqapromptbutton.setHighlightTextColor(ResourceHelper.getColor2(StringDecoder.decode(""), 0xFFFFFFFF));
        bqapromptbutton.setGravity(Gravity.CENTER);
        bqapromptbutton.setBackgroundDrawable(DrawableFactory.createOutlinedSelector(context));
        bqapromptbutton.setLayoutParams(bqapromptbutton_params);
        bqapromptsmalllinear.addView(bqapromptbutton);
        bqapromptview.addView(bqapromptsmalllinear);

        bqapromptview.setTag(pannelElements);
        return bqapromptview;
    }
}
