package com.valnezo.store.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valnezo.store.StoreCore;
import com.ixdetec.baseframe.ui.KJActivity;
import com.ixdetec.baseframe.utils.DensityUtil2;
import com.ixdetec.bqmmsdk.adapter.EmojiGridAdapter;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.cache.ImageLoader2;
import com.ixdetec.bqmmsdk.core.EmojiPackageManager;
import com.ixdetec.bqmmsdk.core.analytics.event.BqmmEventType;
import com.ixdetec.bqmmsdk.imageloader.EmojiPackageStore;
import com.ixdetec.bqmmsdk.download.task.DownloadListener;
import com.ixdetec.bqmmsdk.resourceutil.ResourceStrings;
import com.ixdetec.bqmmsdk.richtext.EmojiGridView;
import com.ixdetec.bqmmsdk.richtext.EmojiTextView;
import com.ixdetec.bqmmsdk.richtext.ProgressButton;
import com.ixdetec.bqmmsdk.richtext.ResourceHelper;
import com.ixdetec.bqmmsdk.ui.DetailView;
import com.ixdetec.bqmmsdk.ui.DrawableFactory;
import com.ixdetec.bqmmsdk.view.status.EmptyStateLayout;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

import util.text.StringDecoder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class DTStorePackageDetailActivity extends KJActivity implements EmojiGridView.ItemListener {

    DetailView contentView;
    EmojiPackage emojiPackage;
    /**
     * Starts empty. showEmojiGrid hands this same list object to the grid adapter, and showPopup
     * indexes into it by grid position, so it must hold an emoji at every position the grid can
     * report.
     */
    List<Emoji> emojis = new ArrayList<>();
    EmojiGridView emojiGrid;
    ProgressButton downloadButton;
    EmptyStateLayout errorView;

    private ImageView bannerImage;
    private TextView nameText;
    private TextView introText;
    private PopupWindow popupWindow;

    /**
     * A single instance is kept for the activity's life so that the same object goes to
     * addListener in onResume and to removeListener in onPause.
     */
    private DownloadListener packageListener = new PackageDownloadListener(this);

    @Override
    public void setRootView() {
        contentView = new DetailView(this);
        setContentView(contentView);
    }

    @Override
    public void initData() {
        // initWidget and updateButtonState dereference emojiPackage without a null check, so this
        // must run first. A missing extra leaves the field null.
        emojiPackage = (EmojiPackage) getIntent().getSerializableExtra(StringDecoder.decode(""));
        super.initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This registration is paired with the removal in onPause, so the listener is registered
        // only between onResume and onPause.
        EmojiPackageStore.getInstance().addListener(packageListener);
        // Queued with the same event-type string that onPause passes to queueRemoveSticker, which
        // keeps the two calls paired.
        StoreCore.queueAddSticker(BqmmEventType.PACKAGE_DETAIL.toString());
    }

    @Override
    protected void onPause() {
        super.onPause();
        EmojiPackageStore.getInstance().removeListener(packageListener);
        StoreCore.queueRemoveSticker(BqmmEventType.PACKAGE_DETAIL.toString());
    }

    @Override
    public void initWidget() {
        super.initWidget();

        View titleBar = contentView.titleBar;
        // The title bar's tag holds a map from key strings to view ids. Each lookup below needs
        // its key present, because a null Integer from get fails when it is unboxed for
        // findViewById.
        Map<String, Integer> titleBarIds = (Map<String, Integer>) titleBar.getTag();
        LinearLayout backLayout = (LinearLayout) titleBar.findViewById(titleBarIds.get(StringDecoder.decode("")));
        backLayout.setClickable(true);
        backLayout.setOnClickListener(new BackClickListener(this));

        TextView titleText = (TextView) titleBar.findViewById(titleBarIds.get(StringDecoder.decode("")));
        titleText.setText(ResourceStrings.StringRes.detailTitle);

        emojiGrid = contentView.emojiGrid;
        bannerImage = contentView.bannerImage;
        nameText = contentView.nameText;
        introText = contentView.introText;
        downloadButton = contentView.downloadButton;
        errorView = contentView.errorView;
        errorView.actionButton.setOnClickListener(new ActionClickListener(this));

        downloadButton.setClickable(true);
        downloadButton.setOnClickListener(new PackageDownloadClickListener(this));

        String copyright = StringDecoder.decode("") + emojiPackage.getCopyright();
        contentView.copyrightText.setText(copyright);
        contentView.aboutLayout.setOnClickListener(new ContentClickListener(this));
        // Runs last so that every view field assigned above is set before it is used.
        updateButtonState();
    }

    /**
     * Fills in the banner, name and intro, then sets the download button's look from the package's
     * download state, and finally starts a detail query. If a package with the same guid is
     * already in EmojiPackageManager's list, the state is overwritten with a fixed decoded value
     * before the switch runs, so that list wins over the state passed in.
     */
    final void updateButtonState() {
        ImageLoader2.load(this.bannerImage).placeholder(StringDecoder.decode("")).load((Object)this.emojiPackage.getBanner());
        this.nameText.setText(this.emojiPackage.getName());
        this.introText.setText(this.emojiPackage.getIntro());

        Iterator packageIterator = EmojiPackageManager.getInstance().getPackages().iterator();

        while (packageIterator.hasNext()) {
            EmojiPackage emojiPackageLocal = (EmojiPackage) packageIterator.next();
            // TextUtils.equals treats two null guids as equal, and the loop stops at the first
            // match.
            if (TextUtils.equals(emojiPackageLocal.getGuid(), this.emojiPackage.getGuid())) {
                this.emojiPackage.setDownstate(StringDecoder.decode(""));
                break;
            }
        }

        // downstate must be non-null here, because its hashCode is taken directly.
        String downstate = this.emojiPackage.getDownstate();
        byte state = -1;
        // Matching takes two steps: the hash code picks a case and equals confirms it, giving
        // state 0, 1 or 2. Any other string leaves state at -1, so no case below runs and the
        // button keeps whatever it showed before.
        switch (downstate.hashCode()) {
            case 48:
                if (downstate.equals(StringDecoder.decode(""))) {
                    state = 0;
                }
                break;
            case 49:
                if (downstate.equals(StringDecoder.decode(""))) {
                    state = 1;
                }
                break;
            case 50:
                if (downstate.equals(StringDecoder.decode(""))) {
                    state = 2;
                }
        }

        switch (state) {
            // State 0 is the only one that leaves the button enabled.
            case 0:
                this.downloadButton.setState(0);
                this.downloadButton.setEnabled(true);
                this.downloadButton.setTextColor(ResourceHelper.getColor2(StringDecoder.decode(""), -15022369));
                this.downloadButton.setStrokeColor(ResourceHelper.getColor2(StringDecoder.decode(""), -4408132));
                this.downloadButton.setBackgroundColor(ResourceHelper.getColor2(StringDecoder.decode(""), Color.WHITE));
                this.downloadButton.setText(ResourceStrings.StringRes.downloadText);
                break;
            case 1:
                this.downloadButton.setState(0);
                this.downloadButton.setEnabled(false);
                this.downloadButton.setTextColor(ResourceHelper.getColor2(StringDecoder.decode(""), -4408132));
                this.downloadButton.setStrokeColor(ResourceHelper.getColor2(StringDecoder.decode(""), -4408132));
                this.downloadButton.setBackgroundColor(ResourceHelper.getColor2(StringDecoder.decode(""), Color.WHITE));
                this.downloadButton.setText(ResourceStrings.StringRes.downloadedText);
                break;
            // This case sets no colours, so the button keeps those from its previous state. It is
            // also the only case that passes a non-zero value to setState.
            case 2:
                this.downloadButton.setState(1);
                this.downloadButton.setEnabled(false);
                this.downloadButton.setText(ResourceStrings.StringRes.downloadingText);
        }

        // Runs on every call to updateButtonState, so each refresh issues a fresh lookup by guid
        // with a new callback.
        this.queryPackage();
    }

    private void queryPackage() {
        EmojiPackage.findByGUID(this, this.emojiPackage.getGuid(), new PackageDetailLoadCallback(this));
    }

    /**
     * Binds emojis to the grid, with 5 columns for emoji packages and 4 for other packages. The
     * activity itself is the item listener, so selections arrive in onItemSelected.
     */
    final void showEmojiGrid() {
        boolean isEmoji = this.emojiPackage.is_emoji();
        this.emojiGrid.setAdapter(new EmojiGridAdapter(this.emojis, this, isEmoji));
        if (isEmoji) {
            this.emojiGrid.setNumColumns(5);
        } else {
            this.emojiGrid.setNumColumns(4);
        }

        this.emojiGrid.setVisibility(View.VISIBLE);
        this.emojiGrid.setItemListener(this);
        this.emojiGrid.setSelector(DrawableFactory.createRoundedFillSelector(this));
        this.emojiGrid.setOnItemLongClickListener(new EmojiLongClickListener(this));
    }

    /**
     * Builds a 120 by 120 dp popup holding one EmojiTextView that renders the chosen emoji, places
     * it just above the cell view v, and queues a preview event carrying the package and emoji
     * guids. The column is position % 4, so position 6 gives column 2 and the popup is centred
     * over the cell.
     */
    private void showPopup(View v, int position) {
        LinearLayout contentLayout = new LinearLayout(this);
        contentLayout.setGravity(Gravity.CENTER);
        contentLayout.setBackgroundDrawable(DrawableFactory.loadAssetDrawable(StringDecoder.decode(""), this));
        contentLayout.setPadding(
                DensityUtil2.dpToPx(5.0F),
                DensityUtil2.dpToPx(5.0F),
                DensityUtil2.dpToPx(5.0F),
                DensityUtil2.dpToPx(15.0F));

        // position must be a valid index into emojis, otherwise get throws.
        Emoji emoji = emojis.get(position);
        EmojiTextView contentText = new EmojiTextView(this);
        contentText.setDefaultIconSize(DensityUtil2.dpToPx(90.0F));
        contentText.setIconSize(DensityUtil2.dpToPx(40.0F));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        contentText.setLayoutParams(params);

        // The view takes a list of entries. Here the outer array holds one entry: a two-element
        // array of the emoji code and a decoded string.
        JSONArray emojiList = new JSONArray();
        JSONArray emojiArray = new JSONArray();
        emojiArray.put(emoji.getEmoCode());
        emojiArray.put(StringDecoder.decode(""));
        emojiList.put(emojiArray);

        contentText.showEmojiArray(emojiList);
        contentLayout.addView(contentText);
        this.popupWindow = new PopupWindow(contentLayout, DensityUtil2.dpToPx(120.0F), DensityUtil2.dpToPx(120.0F));
        // The popup is not focusable, so the window beneath keeps input focus while the preview is
        // shown.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);

        // These are the cell's screen coordinates. Subtracting the popup height from y puts the
        // popup's bottom edge on the cell's top edge. For a centred cell at x 300 px that is 80 px
        // wide, with a 240 px popup, x becomes 300 - (240 - 80) / 2 = 220, so cell and popup share
        // a centre line.
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int column = position % 4;

        // First column aligns left, last column aligns right, the rest are centred above the cell
        if (column == 0) {
            popupWindow.showAtLocation(v, 0, location[0], location[1] - popupWindow.getHeight());
        } else if (column == 3) {
            popupWindow.showAtLocation(v, 0, location[0] - (popupWindow.getWidth() - v.getWidth()), location[1] - popupWindow.getHeight());
        } else {
            popupWindow.showAtLocation(v, 0, location[0] - (popupWindow.getWidth() - v.getWidth()) / 2, location[1] - popupWindow.getHeight());
        }

        BQMMEventParam param = new BQMMEventParam();
        param.setPackageId(emojiPackage.getGuid());
        param.setEmojiId(emoji.getGuid());
        // Sent after the popup is shown, so there is one event per preview.
        StoreCore.queueSendEvent(BqmmEventType.EMOJI_PREVIEW.toString(), param);
    }

    /**
     * Does nothing before the first popup exists. The field is never cleared, so a later call
     * dismisses the same window again.
     */
    private void dismissPopup() {
        if (this.popupWindow != null) {
            this.popupWindow.dismiss();
        }
    }

    @Override
    public void onItemSelected(int position) {
        // -1 only ends the preview. Any other position first closes an open popup, so at most one
        // preview is up at a time, and then opens a new one over that cell.
        if (position == -1) {
            this.dismissPopup();
        } else {
            View view = this.emojiGrid.getChildAt(position);
            this.dismissPopup();
            this.showPopup(view, position);
        }
    }
}
