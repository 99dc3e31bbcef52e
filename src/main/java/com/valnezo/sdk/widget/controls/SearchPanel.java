/*
 * Builds a vertical search panel in code with a toolbar row, a two-line history area and a result
 * list fed by a GalleryAdapter; the loading and empty views are added on first use. The toolbar
 * holds a suggestion row of keyword chips with a search icon, a search box that starts hidden, and
 * a back button. The show methods move between states by changing the visibility of these
 * children, and most of them also hide the keyboard. Listener classes such as
 * HotKeywordClickListener and LoadMoreListener read the package-private fields and the public
 * callback directly. When a result cell needs an image, it calls back into the panel to choose a
 * URL.
 */
package com.valnezo.sdk.widget.controls;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnezo.ad.config.SizeInfo;
import com.valnezo.sdk.ValnezoSdkCore;
import com.ixdetec.baseframe.utils.DensityUtil2;
import com.ixdetec.bqmmsdk.resourceutil.ViewIdGenerator;
import com.valnezo.sdk.image2.EditTextTint;
import com.valnezo.sdk.listener.SearchCallback;
import com.valnezo.sdk.loader.PageLoader;
import com.valnezo.sdk.visible.config.DTGifKeyboardConfigProvider;
import com.valnezo.sdk.widget.PictureView;
import com.valnezo.sdk.widget.gallery.GalleryAdapter;

import util.text.StringDecoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索面板
 */

public class SearchPanel extends LinearLayout {
    /**
     * Kept for dp conversion, asset loading and system-service lookups.
     */
    private final Context context;
    /**
     * 8dp. Used for the history margins, for the preferred height and as an argument to the image
     * load.
     */
    private final int gap;
    /**
     * Must exist before the result list is built, since buildResultList gives it the image
     * listener and sets it on the list.
     */
    private final GalleryAdapter adapter;
    /**
     * Public and nullable. The listeners check it for null at the moment of each tap or scroll.
     */
    public SearchCallback callback;
    private RelativeLayout toolbar;
    /**
     * searchBox, searchInput, searchIcon and suggestionView are package-private so the listener
     * classes in this package can switch the toolbar between its two looks.
     */
    RelativeLayout searchBox;
    private ImageView backButton;
    EditText searchInput;
    ImageView searchIcon;
    private ImageView clearInputButton;
    /**
     * loadingView and emptyView stay null until showLoading or showEmpty first builds them, so the
     * other state methods check them for null before hiding them.
     */
    private RelativeLayout loadingView;
    private RelativeLayout errorView;
    private RelativeLayout emptyView;
    /**
     * The one-line chip row in the toolbar, shown together with searchIcon.
     */
    FlowLayout suggestionView;
    /**
     * The two-line chip area under the toolbar. It holds a second chip for each keyword.
     */
    private FlowLayout historyView;
    /**
     * Created once in the constructor and hidden until results are shown.
     */
    private ListView resultList;

    public SearchPanel(Context context, ArrayList<PageLoader.Entry> categories) {
        super(context);
        this.context = context;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // These are 4dp and 6dp between chips, 8dp for gap and 10dp for the side margins.
        int horizontalSpacing = DensityUtil2.dpToPx(this.context, 4.0f);
        int verticalSpacing = DensityUtil2.dpToPx(this.context, 6.0f);
        this.gap = DensityUtil2.dpToPx(this.context, 8.0f);
        final int margin = DensityUtil2.dpToPx(this.context, 10.0f);
        // Children stack in the order they are added, so the toolbar must come first. This call
        // also creates searchInput, searchIcon and suggestionView, which the other methods use.
        buildToolbar();

        // 搜索历史
        historyView = new FlowLayout(this.context);
        historyView.setMaxLines(2);// 显示2行
        historyView.setHorizontalSpacing(horizontalSpacing);
        historyView.setVerticalSpacing(verticalSpacing);
        LayoutParams flp =
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        flp.leftMargin = margin;
        // The top and bottom margins are both gap, which is why getPreferredHeight adds gap twice.
        flp.bottomMargin = flp.topMargin = gap;
        flp.rightMargin = margin;
        // Stays hidden until showHistory or showSearchInput.
        historyView.setVisibility(GONE);
        addView(historyView, flp);

        // Adapter
        adapter = new GalleryAdapter(getContext(), categories);

        // ListView
        buildResultList();

        // A clickable panel takes taps on its empty areas, so they do not pass through to views
        // beneath it.
        this.setClickable(true);
    }

    /**
     * The callback can be replaced or cleared at any time. A null callback makes chip taps only
     * record their event and stops load-more.
     */
    public void setCallback(SearchCallback callback) {
        this.callback = callback;
    }

    /**
     * The height is the history content, plus the 40dp toolbar (gap*5), plus the history top and
     * bottom margins. For example, where 8dp is 16px, content 100px gives 100+80+32 = 212px.
     */
    public int getPreferredHeight() {
        return historyView.getContentHeight() + DensityUtil2.dpToPx(this.context, 40.0f) + gap * 2;
    }

    /* ----------------------- 历史词汇 START--------------------------- */
    public void showHistory() {
        // Only the visibility changes here. The chips come from setKeywords.
        historyView.setVisibility(VISIBLE);
    }

    public void hideHistory() {
        historyView.setVisibility(GONE);
    }
    /* ----------------------- 历史词汇 END--------------------------- */

    public void showEmpty() {
        // The empty view is built on first call and appended after the list, so the list must go
        // GONE for it to show in the space.
        buildEmptyView();
        resultList.setVisibility(GONE);
        if (loadingView != null) {
            loadingView.setVisibility(GONE);
        }
        emptyView.setVisibility(VISIBLE);
        if (errorView != null) {
            errorView.setVisibility(GONE);
        }
        // Drops the old results so a later showResults does not bring back stale rows.
        adapter.clear(); // 清空
        // Scrolls back to the top so the next result set starts at the first row.
        resultList.smoothScrollToPosition(0); // 列表回滚
        hideKeyboard(); // 隐藏键盘
    }

    /**
     * Shows the search box instead of the suggestion row and replaces any list, empty or error
     * view with the loading view, which is built on first use.
     */
    public void showLoading() {
        buildLoadingView();
        searchIcon.setVisibility(GONE);
        suggestionView.setVisibility(GONE);
        searchBox.setVisibility(VISIBLE);
        // Focus is cleared here, before the loading view appears.
        if (searchInput.hasFocus()) {
            searchInput.clearFocus();
        }
        if (emptyView != null) {
            emptyView.setVisibility(GONE);
        }
        resultList.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
        if (errorView != null) {
            errorView.setVisibility(GONE);
        }
        hideKeyboard(); // 隐藏键盘
    }

    public void showResults(boolean isSearchResultPage, final String historyWord) {
        // With false, the panel keeps the search box look. With true, it goes back to the search
        // icon and suggestion row with the box hidden.
        if (!isSearchResultPage) {
            searchIcon.setVisibility(GONE);
            suggestionView.setVisibility(GONE);
            searchBox.setVisibility(VISIBLE);
        } else {
            searchIcon.setVisibility(VISIBLE);
            suggestionView.setVisibility(VISIBLE);
            searchBox.setVisibility(GONE);
        }
        resultList.setVisibility(VISIBLE);
        if (emptyView != null) {
            emptyView.setVisibility(GONE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(GONE);
        }
        hideKeyboard(); // 隐藏键盘

        // 更新
        adapter.setData(isSearchResultPage, historyWord);
        // setData alone does not redraw the rows; this call makes the list rebind them.
        adapter.notifyDataSetChanged();
    }

    /**
     * 显示搜索输入框
     */
    final void showSearchInput() {
        // Opens the search box with the keyboard up. It shows history chips in place of the result
        // list and hides the empty and loading views.
        searchIcon.setVisibility(GONE);
        suggestionView.setVisibility(GONE);
        searchBox.setVisibility(VISIBLE);
        // Focus must be on the input before the soft input is shown for it.
        searchInput.requestFocus();
        historyView.setVisibility(VISIBLE);
        resultList.setVisibility(GONE);
        if (emptyView != null) {
            emptyView.setVisibility(GONE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(GONE);
        }
        // If the service lookup returns null, the keyboard is not shown, but the views still
        // switch.
        InputMethodManager imm =
                (InputMethodManager) context.getSystemService(StringDecoder.decode(""));
        if (imm != null) {
            // The input stays focused, so a later hideKeyboard will close this keyboard.
            imm.showSoftInput(searchInput, 2);
        }
    }

    /**
     * A null list leaves the current chips as they are. An empty list clears both areas. Duplicate
     * keywords give duplicate chips.
     */
    public void setKeywords(List<String> keywords) {
        if (keywords == null) { // 错误参数
            return;
        }

        // 清除
        suggestionView.removeAllViews();
        // Both areas are rebuilt from the same list, so they always hold the same keywords in the
        // same order.
        historyView.removeAllViews();

        RoundedBorderLayout suggestionItem, item;
        int i, s = keywords.size();
        String keyword;
        for (i = 0; i < s; i++) { // 构建列表
            keyword = keywords.get(i);
            // 顶部
            suggestionItem = buildKeywordItem(keyword, true);
            // Each keyword gets a separate chip for each area, since a view can have only one
            // parent.
            suggestionView.addView(suggestionItem);

            // The false flag marks this chip as a history chip in the event its listener records.
            item = buildKeywordItem(keyword, false);
            historyView.addView(item);
        }
    }

    /**
     * Lays out the 40dp toolbar. The back button is on the right. The hidden search box sits to
     * its left, and so does the search icon with the suggestion row to the left of that. A 1dp
     * line runs along the bottom.
     */
    private void buildToolbar() {
        final int borderWidth = DensityUtil2.dpToPx(context, 1.0f);
        final int spacing = DensityUtil2.dpToPx(context, 4.0f);
        final int verticalSpacing = DensityUtil2.dpToPx(context, 6.0f);
        final int gap = DensityUtil2.dpToPx(context, 8.0f);
        // The button is 24dp square, and this local gap is the same 8dp as the field.
        final int buttonSize = gap * 3;
        final int margin = DensityUtil2.dpToPx(context, 10.0f);

        // That is half of 24dp, or 12dp. It is used as the icon's side margins.
        final int buttonRadius = buttonSize >> 1;
        // 30dp, which fits inside the 40dp toolbar when centered.
        final int searchBoxHeight = margin * 3;

        RelativeLayout.LayoutParams rlp;
        toolbar = new RelativeLayout(context);
        // gap*5 gives the 40dp height that getPreferredHeight assumes.
        addView(toolbar, new LayoutParams(LayoutParams.MATCH_PARENT, gap * 5));

        // 构建返回按钮
        rlp = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        rlp.rightMargin = gap * 2;
        rlp.alignWithParent = true;
        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rlp.addRule(RelativeLayout.CENTER_VERTICAL);
        backButton = new ImageView(context);
        // Ids are needed here because the search box and search icon anchor to this button with
        // LEFT_OF.
        backButton.setId(ViewIdGenerator.generateViewId());
        // If the asset fails to load, the trace is printed and the button is still added, just
        // without an image.
        try {
            backButton.setImageDrawable(
                    new AssetDrawable(context.getResources(), StringDecoder.decode("")));
        } catch (IOException e) {
            e.printStackTrace();
        }
        toolbar.addView(backButton, rlp);
        backButton.setOnClickListener(new BackClickListener(this));

        // 构建搜索框
        searchBox = buildSearchBox();
        rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, searchBoxHeight);
        rlp.leftMargin = gap;
        rlp.alignWithParent = true;
        rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rlp.addRule(RelativeLayout.CENTER_VERTICAL);
        // The box stretches from the left margin to the back button.
        rlp.addRule(RelativeLayout.LEFT_OF, backButton.getId());
        toolbar.addView(searchBox, rlp);
        // Starts hidden, so the first look is the search icon with the suggestion row.
        searchBox.setVisibility(GONE);

        // 构建搜索按钮
        rlp = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        rlp.rightMargin = buttonRadius;
        rlp.leftMargin = buttonRadius;
        rlp.addRule(RelativeLayout.CENTER_VERTICAL);
        // The icon shares its anchor with the search box. Only one of the two is visible at a
        // time.
        rlp.addRule(RelativeLayout.LEFT_OF, backButton.getId());
        searchIcon = new ImageView(context);
        searchIcon.setId(ViewIdGenerator.generateViewId());
        try {
            searchIcon.setImageDrawable(
                    new AssetDrawable(context.getResources(), StringDecoder.decode("")));
        } catch (IOException e) {
            e.printStackTrace();
        }
        toolbar.addView(searchIcon, rlp);
        searchIcon.setOnClickListener(new SearchIconClickListener(this));

        // 构建推荐热词框
        rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, buttonSize);
        rlp.leftMargin = margin;
        rlp.alignWithParent = true;
        rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rlp.addRule(RelativeLayout.CENTER_VERTICAL);
        // The suggestion row takes the space left of the icon and is limited to one line.
        rlp.addRule(RelativeLayout.LEFT_OF, searchIcon.getId());
        suggestionView = new FlowLayout(context);
        suggestionView.setMaxLines(1);
        suggestionView.setHorizontalSpacing(spacing);
        suggestionView.setVerticalSpacing(verticalSpacing);
        toolbar.addView(suggestionView, rlp);

        // 构建分割线
        View line = new View(context);
        // A 1dp separator inset 6dp from each side.
        line.setBackgroundColor(0xFFD8D8D8);
        rlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, borderWidth);
        rlp.leftMargin = verticalSpacing;
        rlp.rightMargin = verticalSpacing;
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        toolbar.addView(line, rlp);
    }

    private RelativeLayout buildSearchBox() {
        // Colors, border sizes and typefaces come from the shared config provider, so the box
        // follows the host's theme.
        DTGifKeyboardConfigProvider configProvider = ValnezoSdkCore.getGifKeyboardConfigProvider();
        RelativeLayout.LayoutParams rlp;
        // 构建盒子
        RoundedBorderLayout box = new RoundedBorderLayout(context);
        // The corner radius and stroke width are given in dp values from the provider.
        box.setCornerRadius(configProvider.searchTextBorderRadiusDp());
        box.setStrokeWidth(configProvider.searchTextBorderWidthDp());
        box.setFillColor(configProvider.searchTextBackgroundColor(), true);
        box.setStrokeColor(configProvider.searchTextBorderColor(), true);

        final int margin = DensityUtil2.dpToPx(context, 6.0f);
        // 6dp padding and 20dp icons inside the box.
        final int size = DensityUtil2.dpToPx(context, 20.0f);

        // 构建清理图标
        rlp = new RelativeLayout.LayoutParams(size, size);
        rlp.rightMargin = margin;
        rlp.alignWithParent = true;
        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rlp.addRule(RelativeLayout.CENTER_VERTICAL);
        clearInputButton = new ImageView(context);
        clearInputButton.setId(ViewIdGenerator.generateViewId());
        try {
            clearInputButton.setImageDrawable(
                    new AssetDrawable(context.getResources(), StringDecoder.decode("")));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The clear button is added first and given an id, so the input can be placed LEFT_OF it.
        box.addView(clearInputButton, rlp);
        clearInputButton.setOnClickListener(new ClearInputClickListener(this));

        // 构建提示图标
        rlp = new RelativeLayout.LayoutParams(size, size);
        rlp.leftMargin = margin;
        rlp.addRule(RelativeLayout.CENTER_VERTICAL);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        ImageView icon = new ImageView(context);
        icon.setId(ViewIdGenerator.generateViewId());
        try {
            icon.setImageDrawable(
                    new AssetDrawable(context.getResources(), StringDecoder.decode("")));
        } catch (IOException e) {
            e.printStackTrace();
        }
        box.addView(icon, rlp);

        // 构建输入框
        searchInput = new EditText(context);
        // Assigns the field that hideKeyboard, showSearchInput and the listeners rely on. It
        // exists only after buildToolbar has run.
        searchInput.setTextSize(16);
        searchInput.setTextColor(configProvider.searchTextColor());
        searchInput.setTypeface(configProvider.searchTextTypeface());
        searchInput.setPadding(0, 0, 0, 0);
        searchInput.setSingleLine();
        // The keyboard shows a search action, which SearchActionListener receives.
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchInput.setOnEditorActionListener(new SearchActionListener(this));
        // setBackground exists only from Jelly Bean. Older versions use the deprecated
        // setBackgroundDrawable to drop the default underline.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            searchInput.setBackgroundDrawable(null);
        } else {
            searchInput.setBackground(null); // 去除背景
        }
        // The same grey as the toolbar separator.
        EditTextTint.applyTint(searchInput, 0xFFD8D8D8);
        rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rlp.rightMargin = margin;
        rlp.leftMargin = margin;
        rlp.topMargin = 0;
        rlp.bottomMargin = 0;
        rlp.addRule(RelativeLayout.CENTER_VERTICAL);
        // The input fills the space between the left icon and the clear button.
        rlp.addRule(RelativeLayout.RIGHT_OF, icon.getId());
        rlp.addRule(RelativeLayout.LEFT_OF, clearInputButton.getId());
        box.addView(searchInput, rlp);

        return box;
    }

    private void buildLoadingView() {
        // Built only once, and later calls just reuse it.
        if (loadingView != null) {
            return;
        }
        loadingView = new RelativeLayout(context);
        // Appended after the result list, so it fills the space only while the list is GONE.
        addView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // 加载图标
        LinearLayout loadingContent = new LinearLayout(context);
        loadingContent.setOrientation(VERTICAL);
        RelativeLayout.LayoutParams rlp =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        rlp.alignWithParent = true;
        loadingView.addView(loadingContent, rlp);
        // 加载框
        ImageView icon = new ImageView(context);
        try {
            icon.setImageDrawable(
                    new AssetDrawable(context.getResources(), StringDecoder.decode("")));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The loading image is 144 by 80dp, centered above its 16sp grey label.
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                DensityUtil2.dpToPx(context, 144.0f), DensityUtil2.dpToPx(context, 80.0f)); // 图片大小
        llp.gravity = Gravity.CENTER_HORIZONTAL;
        loadingContent.addView(icon, llp);
        // 加载文字
        TextView text = new TextView(context);
        text.setText(StringDecoder.decode(""));
        text.setTextColor(0xFFD8D8D8);
        text.setTextSize(16f);
        llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        llp.topMargin = DensityUtil2.dpToPx(context, 10.0f);
        loadingContent.addView(text, llp);
    }

    private void buildEmptyView() {
        if (emptyView != null) {
            return;
        }
        emptyView = new RelativeLayout(context);
        // Like the loading view, this is appended last and relies on the list being hidden.
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // 构建ICON
        final ImageView icon = new ImageView(context);
        try {
            icon.setImageDrawable(
                    new AssetDrawable(context.getResources(), StringDecoder.decode("")));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A centered 60dp icon.
        final int size = DensityUtil2.dpToPx(context, 60.0f);
        final RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(size, size);
        rlp.alignWithParent = true;
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        emptyView.addView(icon, rlp);
    }

    private void buildResultList() {
        // Keeps a second call from adding a second list and footer.
        if (resultList != null) { // 防止重复初始化
            return;
        }
        resultList = new ListView(context);
        // A divider height of zero removes the lines between result rows.
        resultList.setDividerHeight(0);
        resultList.setVisibility(GONE);
        // The paging listener reads panel.callback on each idle scroll.
        resultList.setOnScrollListener(new LoadMoreListener(this));
        LayoutParams flp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(resultList, flp);

        RelativeLayout.LayoutParams rlp;
        RelativeLayout footer = new RelativeLayout(context);

        final int footWidth = DensityUtil2.dpToPx(context, 106.0f);
        final int footHeight = DensityUtil2.dpToPx(context, 14.0f);
        final int footGap = DensityUtil2.dpToPx(context, 10.0f);

        ImageView pb = new ImageView(context);

        // This uses AssetDrawable.load rather than the constructor, so there is no IOException
        // catch here.
        pb.setImageDrawable(AssetDrawable.load(context, StringDecoder.decode("")));

        rlp = new RelativeLayout.LayoutParams(footWidth, footHeight);
        rlp.alignWithParent = true;
        rlp.topMargin = footGap;
        rlp.bottomMargin = footGap;
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        pb.setLayoutParams(rlp);
        footer.addView(pb);
        // The footer is not selectable and always sits after the last row, so it is what the
        // load-more bottom check sees.
        resultList.addFooterView(footer, null, false);

        // Result cells call this listener, which sends the load to the panel's private loadImage.
        this.adapter.setListener(new GalleryAdapter.ViewHolder.LoadImageListener() {
            @Override
            public void loadImage(PictureView pictureView, SizeInfo info) {
                SearchPanel.this.loadImage(pictureView, info);
            }
        }); // 加载器
        // The adapter is set after the footer is added.
        resultList.setAdapter(adapter); // 设置适配器
    }

    private RoundedBorderLayout buildKeywordItem(String keyword, boolean isSuggest) {
        final int spacing = DensityUtil2.dpToPx(context, 2.0f);
        // spacing is 2dp and space is spacing shifted left by 2, or 8dp. Where 2dp is 6px, the
        // label gets 6px of padding above and below and 24px on each side.
        final int space = spacing << 2;
        final DTGifKeyboardConfigProvider configProvider =
                ValnezoSdkCore.getGifKeyboardConfigProvider();
        RelativeLayout.LayoutParams rlp;

        RoundedBorderLayout item = new RoundedBorderLayout(context);
        item.setFillColor(configProvider.hotKeywordBackgroundColor(), true);
        item.setStrokeColor(configProvider.hotKeywordBorderColor(), true);
        item.setStrokeWidth(configProvider.hotKeywordBorderWidthDp());
        item.setCornerRadius(configProvider.hotKeywordBorderRadiusDp());

        TextView text = new TextView(context);
        text.setTextSize(16f);
        text.setTypeface(configProvider.hotKeywordTypeface());
        text.setTextColor(configProvider.hotKeywordColor());
        text.setText(keyword);
        text.setGravity(Gravity.CENTER);
        rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        rlp.topMargin = rlp.bottomMargin = spacing;
        rlp.leftMargin = rlp.rightMargin = space;
        item.addView(text, rlp);

        // Each chip has its own listener holding its keyword and its area flag.
        item.setOnClickListener(new HotKeywordClickListener(this, keyword, isSuggest));

        return item;
    }

    /**
     * The keyboard is hidden only if the input has focus. The focus is then cleared from the input
     * and from the whole panel.
     */
    final void hideKeyboard() {
        // 收键盘
        if (searchInput.hasFocus()) {
            // A null service still lets the focus be cleared below.
            InputMethodManager imm =
                    (InputMethodManager) context.getSystemService(StringDecoder.decode(""));
            if (imm != null) {
                // Uses the panel's window token, since the input and the panel share a window.
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            }
            searchInput.clearFocus();
        }
        // This runs even when the input had no focus.
        clearFocus();
    }

    /**
     * 加载图片
     */
    private void loadImage(final PictureView pictureView, final SizeInfo sizeInfo) {
        // For types 0, 1 and 3, a non-empty link comes first, then iconUrl, then url. For example,
        // type 1 with an empty link and iconUrl "a" loads "a". Any other type uses the frame's
        // url.
        String url = null;
        if (sizeInfo.type == 0 || sizeInfo.type == 1 || sizeInfo.type == 3) {
            if (!TextUtils.isEmpty(sizeInfo.link)) {
                url = sizeInfo.link;
            } else if (!TextUtils.isEmpty(sizeInfo.iconUrl)) {
                url = sizeInfo.iconUrl;
            } else {
                url = sizeInfo.url;
            }
        } else {
            url = sizeInfo.frame.url;
        }
        // Only null is skipped here; an empty url from the last branch is still passed on.
        if (url != null) {
            // gap is the only value taken from the panel.
            pictureView.loadWithOptions(url, -1, -1, gap, true, null);
        }
    }

    /**
     * Created by buildSearchBox during construction, so it is never null once the panel exists.
     */
    public EditText getSearchInput() {
        return this.searchInput;
    }
}
