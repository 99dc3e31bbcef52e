/*
 * Supplies grid cells for a list of Emoji items, each showing one image: the emoji's thumbnail, or
 * a bundled resource when the emoji code matches a decoded key. A new cell from
 * GridItemView.createImageCell carries a name-to-view-id map as its tag, used once to find the
 * ImageView before the tag is replaced by a ViewHolder.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.cache.ImageLoader2;
import com.ixdetec.bqmmsdk.richtext.ResourceHelper;
import com.ixdetec.bqmmsdk.ui.GridItemView;

import util.text.StringDecoder;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class EmojiIconAdapter extends BaseAdapter {

    private Context context;

    private List<Emoji> emojis;

    public EmojiIconAdapter(Context context, Collection<Emoji> items) {
        this.context = context;
        // The items are cast rather than copied, so a non-List collection fails here.
        emojis = (List<Emoji>) items;
    }

    @Override
    public int getCount() {
        return emojis.size();
    }

    @Override
    public Object getItem(int i) {
        return emojis.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view != null) {
            // The tag was overwritten with a ViewHolder when this cell was first built, so no id
            // lookup is repeated.
            holder = (ViewHolder) view.getTag();
        } else {
            view = GridItemView.createImageCell(context);
            Map<String, Integer> types = (Map<String, Integer>) view.getTag();
            holder = new ViewHolder();
            holder.icon = ((ImageView) view.findViewById(types.get(StringDecoder.decode(""))));
            view.setTag(holder);
        }

        // The image source is either the thumbnail or a resource looked up by two decoded names.
        Object src = !(TextUtils.equals(emojis.get(i).getEmoCode(), StringDecoder.decode(""))) ?
                emojis.get(i).getThumbail() : ResourceHelper.getResourceId(StringDecoder.decode(""), StringDecoder.decode(""));
        ImageLoader2.with(holder.icon).load(src);
        return view;
    }

    private static class ViewHolder {
        ImageView icon;
    }
}
