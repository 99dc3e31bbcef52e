/*
 * Feeds a ListView of installed emoji packages. Row 0 is a title text that changes when the list
 * is empty, and each later row shows one package's cover, name and delete button, at list position
 * minus one. A row tap opens the detail screen through PackageDetailClickListener. A delete tap
 * goes through DeleteClickListener2, then DeletePackageTask on a worker thread, then back through
 * DeletePackageHandler, which calls sendDeleteBroadcast, edits packages and dismisses
 * progressDialog. The fields are package-private so these helper classes can reach them.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixdetec.baseframe.utils.DensityUtil2;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.cache.ImageLoader2;
import com.ixdetec.bqmmsdk.core.EmojiStore;
import com.ixdetec.bqmmsdk.core.SdkManager;
import com.ixdetec.bqmmsdk.resourceutil.ResourceStrings.StringRes;
import com.ixdetec.bqmmsdk.richtext.ResourceHelper;
import com.ixdetec.bqmmsdk.ui.DrawableFactory;

import util.text.StringDecoder;

import java.util.List;

public class EmojiPackageAdapter extends BaseAdapter {

    /**
     * Caches the child views of one package row; it is stored as the row's tag so a recycled row
     * skips rebuilding its layout.
     */
    class ItemHolder {
        ImageView icon;
        TextView name;
        Button deleteButton;
        TextView divider;
        RelativeLayout root;
    }

    Context context;
    /**
     * This is the caller's list itself, not a copy, and DeletePackageHandler removes deleted
     * packages from it.
     */
    List<EmojiPackage> packages;
    /**
     * Created with the adapter, so its messages run on the looper of the thread that builds the
     * adapter; DeletePackageTask sends to it from its worker thread.
     */
    Handler handler = new DeletePackageHandler(this);
    EmojiStore emojiStore;
    /**
     * DeleteClickListener2 shows it before a deletion starts and DeletePackageHandler dismisses it
     * when the deletion ends; touches outside it do not close it.
     */
    ProgressDialog progressDialog;

    public EmojiPackageAdapter(List<EmojiPackage> packages, Context context) {
        this.context = context;
        this.packages = packages;
        this.emojiStore = EmojiStore.getInstance();
        this.progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(ResourceHelper.getFormattedString(StringDecoder.decode(""), StringRes.deletingMessage, new Object[0]));
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Swaps the list reference, so later deletions remove items from the new list.
     */
    public void setPackages(List<EmojiPackage> pkgs) {
        this.packages = pkgs;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // one extra row for the header
        return packages.size() + 1;
    }

    /**
     * Takes a package index, not a list position; getView subtracts one for the header before
     * calling it.
     */
    @Override
    public Object getItem(int position) {
        return packages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds or reuses either the header or a package row. Example with three packages: position 0
     * is the title, positions 1 to 3 bind packages 0 to 2, and only position 3 hides its divider.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (position == 0) {
            TextView titleText;
            // A recycled view is reused only if it is a TextView, because package rows are
            // RelativeLayouts.
            if (convertView == null || !(convertView instanceof TextView)) {
                titleText = new TextView(this.context);
                titleText.setPadding(0, DensityUtil2.dpToPx(20.0F), 0, DensityUtil2.dpToPx(10.0F));
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                titleText.setTextColor(0xFFBCBCBC);
            } else {
                titleText = (TextView) convertView;
            }
            // The title is set on every bind because the same header view can be reused after the
            // list grows or shrinks.
            if (packages.size() == 0) {
                titleText.setText(StringRes.emptyListTitle);
            } else {
                titleText.setText(StringRes.listTitle);
            }
            return titleText;
        }

        ItemHolder holder;
        // Shifts by one to skip the header row, so position 1 maps to package 0.
        EmojiPackage tmpPackage = (EmojiPackage) getItem(position - 1);

        // getItemViewType keeps header views out of this branch, so a recycled view here carries
        // an ItemHolder tag.
        if (convertView == null) {
            holder = new ItemHolder();

            RelativeLayout packageLayout;
            packageLayout = new RelativeLayout(context);
            convertView = packageLayout;
            packageLayout.setBackgroundColor(0xFFFFFFFF);
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
            packageLayout.setLayoutParams(layoutParams);
            holder.root = packageLayout;

            LinearLayout infoLayout = new LinearLayout(context);
            infoLayout.setGravity(Gravity.CENTER_VERTICAL);
            // Aligning to both parent edges stretches the info row across the full width, so the
            // weighted title between icon and button can take the leftover space.
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
            infoLayout.setLayoutParams(layoutParams1);
            packageLayout.addView(infoLayout);

            ImageView packageHead = new ImageView(context);
            int padding = DensityUtil2.dpToPx(5.0F);
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(DensityUtil2.dpToPx(50.0F), DensityUtil2.dpToPx(50.0F));
            linearLayoutParams.setMargins(0, padding, 0, padding);
            packageHead.setLayoutParams(linearLayoutParams);
            holder.icon = packageHead;
            infoLayout.addView(packageHead);

            TextView packageTitleText = new TextView(context);
            packageTitleText.setEllipsize(TextUtils.TruncateAt.valueOf(StringDecoder.decode("")));
            packageTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            packageTitleText.setTextColor(0xFF303030);
            packageTitleText.setSingleLine(true);
            packageTitleText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            // Weight 1 lets the single-line title fill what the fixed 50dp icon and 65dp button
            // leave over, with margins of 5dp on every side.
            LinearLayout.LayoutParams titleTextLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            titleTextLayoutParam.weight = 1;
            titleTextLayoutParam.setMargins(padding, padding, padding, padding);
            packageTitleText.setLayoutParams(titleTextLayoutParam);
            holder.name = packageTitleText;
            infoLayout.addView(packageTitleText);

            Button deleteButton = new Button(context);
            deleteButton.setText(StringRes.deleteButtonText);
            deleteButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            deleteButton.setPadding(0, 0, 0, 0);
            deleteButton.setTextColor(ResourceHelper.getColor2(StringDecoder.decode(""), 0xFFF64949));
            deleteButton.setBackgroundColor(ResourceHelper.getColor2(StringDecoder.decode(""), 0xFFFFFFFF));
            deleteButton.setBackgroundDrawable(DrawableFactory.createRoundedStrokeSelector());
            deleteButton.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams deleteButtonParam = new LinearLayout.LayoutParams(DensityUtil2.dpToPx(65.0F), DensityUtil2.dpToPx(35.0F));
            deleteButton.setLayoutParams(deleteButtonParam);
            holder.deleteButton = deleteButton;
            infoLayout.addView(deleteButton);

            // add divide line
            TextView divideLine = new TextView(context);
            // The height is one pixel, not a dp value, so the line stays one pixel thick at any
            // screen density.
            RelativeLayout.LayoutParams dividerLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
            dividerLayoutParam.addRule(RelativeLayout.BELOW, packageHead.getId());
            divideLine.setBackgroundColor(0xFFBCBCBC);
            divideLine.setLayoutParams(dividerLayoutParam);
            holder.divider = divideLine;
            packageLayout.addView(divideLine);

            // The tag is what the else branch reads to reuse these child views.
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }


        // The cover is loaded on every bind because a recycled row would otherwise still show the
        // previous package's image.
        ImageLoader2.with(holder.icon)
                .placeholder(StringDecoder.decode(""))
                .load((Object) tmpPackage.getCover());
        if (tmpPackage.getName() != null) {
            holder.name.setText(tmpPackage.getName());
        }

        // New listeners are made on each bind so they hold this row's package index and package
        // object, not the ones the recycled view showed before.
        holder.deleteButton.setOnClickListener(new DeleteClickListener2(this, position - 1));
        holder.root.setOnClickListener(new PackageDetailClickListener(this, tmpPackage));

        // no divider below the last package
        if (position - 1 == packages.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Two view types keep the header TextView and the package RelativeLayouts in separate recycle
     * pools; this must agree with getViewTypeCount.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * DeletePackageTask calls this from its worker thread. It removes each emoji's code from the
     * SDK-wide emoji map and skips codes that are not there.
     */
    final void removeEmojis(List<Emoji> emojis) {
        for (Emoji emoji : emojis) {
            Object object = SdkManager.getInstance().getEmojiMap().get(emoji.getEmoCode());
            if (object != null) {
                SdkManager.getInstance().getEmojiMap().remove(emoji.getEmoCode());
            }
        }
    }

    // notifies local receivers that a package has been deleted
    final void sendDeleteBroadcast(String id, EmojiPackage emojiPackage) {
        // This runs on the handler's thread before the package leaves the list. Because it goes
        // through LocalBroadcastManager, only receivers in this app process get it; the intent
        // carries the id and the package object as extras.
        String action;
        Intent messageIntent = new Intent(action = StringDecoder.decode(""));
        messageIntent.putExtra(action, StringDecoder.decode(""));
        messageIntent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        messageIntent.putExtra(StringDecoder.decode(""), id);
        messageIntent.putExtra(StringDecoder.decode(""), emojiPackage);
        LocalBroadcastManager.getInstance(context).sendBroadcast(messageIntent);
    }
}
