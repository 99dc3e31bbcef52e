/*
 * Feeds a list of emoji packages with one row per package, no header, each row showing a cover and
 * a name. Rows come from ItemViewFactory, and each new view arrives tagged with a map from names
 * to child view ids. getView looks up the children once, then replaces that tag with a CellHolder
 * so recycled rows skip the lookup. removeAt, addAt and setPackages edit or replace the backing
 * list and refresh the list view. getPackages returns the same list, so outside edits also need
 * notifyDataSetChanged.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.cache.ImageLoader2;
import com.ixdetec.bqmmsdk.ui.ItemViewFactory;

import util.text.StringDecoder;

import java.util.List;
import java.util.Map;

public class PackageListAdapter extends BaseAdapter {
    /**
     * getView overwrites this field on every call, so it only refers to the holder of the most
     * recently bound row.
     */
    private CellHolder holder;
    private Context context;
    /**
     * This is the caller's list itself, not a copy, so removeAt and addAt change the caller's list
     * as well.
     */
    private List<EmojiPackage> packages;

    public PackageListAdapter(List<EmojiPackage> packages, Context context) {
        this.context = context;
        this.packages = packages;
    }

    public List<EmojiPackage> getPackages() {
        return packages;
    }

    @Override
    public int getCount() {
        return packages.size();
    }

    @Override
    public Object getItem(int position) {
        return packages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * An index outside 0 to size - 1 throws IndexOutOfBoundsException from List.remove, and then
     * no refresh happens.
     */
    public void removeAt(int index) {
        packages.remove(index);
        notifyDataSetChanged();
    }

    /**
     * The index may equal size to append at the end; any larger index throws before the refresh.
     */
    public void addAt(EmojiPackage pkg, int index) {
        packages.add(index, pkg);
        notifyDataSetChanged();
    }

    public void setPackages(List<EmojiPackage> pkgs) {
        this.packages = pkgs;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new holder is created on every call, but it is only kept when a new view is built; the
        // recycled branch replaces it with the tagged one.
        holder = new CellHolder();
        EmojiPackage tmpPackage = (EmojiPackage) getItem(position);
        if (convertView == null) {
            convertView = ItemViewFactory.createItemView(context);
            // the created view carries a map of its child view ids as tag
            Map<String, Integer> viewTags = (Map<String, Integer>) convertView.getTag();
            holder.icon = (ImageView) convertView.findViewById(viewTags.get(StringDecoder.decode("")));
            holder.name = (TextView) convertView.findViewById(viewTags.get(StringDecoder.decode("")));
            holder.badge = (ImageView) convertView.findViewById(viewTags.get(StringDecoder.decode("")));
            holder.label = (TextView) convertView.findViewById(viewTags.get(StringDecoder.decode("")));
            // The id map is replaced by the holder here, so the map is read only once for each
            // created view.
            convertView.setTag(holder);
        } else {
            holder = (CellHolder) convertView.getTag();
        }

        // The cover is reloaded on every bind so a recycled row drops the previous package's
        // image; here the placeholder also takes a gray fill color.
        ImageLoader2.with(holder.icon)
                .placeholder(StringDecoder.decode(""), 0xFFCFCFCF)
                .load((Object) tmpPackage.getCover());
        if (tmpPackage.getName() != null) {
            holder.name.setText(tmpPackage.getName());
        }
        return convertView;
    }


    /**
     * Holds the four child views found through the factory's id map, kept as the row's tag after
     * the first bind.
     */
    class CellHolder {
        ImageView icon;
        TextView name;
        ImageView badge;
        TextView label;
    }
}
