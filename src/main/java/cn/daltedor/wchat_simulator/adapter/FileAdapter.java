/*
 * Lists File entries through a BaseAdapter, showing each entry's icon resource and name. A row is
 * tinted lavender when its isSelect flag is set and white otherwise. The adapter holds the
 * caller's list itself, so changes to it, such as toggling isSelect, appear once the list view
 * redraws.
 */
package cn.daltedor.wchat_simulator.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.daltedor.wchat_simulator.R;

import java.util.ArrayList;
import java.util.List;

public class FileAdapter extends BaseAdapter {
    /**
     * The constructor argument must not be null, since getCount calls size on it.
     */
    List<File> mList = new ArrayList<>();
    Context context;
    public FileAdapter(Context context, List<File> mList) {
        this.mList = mList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an entry's id changes when entries before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated and its views looked up on every call, so convertView is not
        // reused and the holder lives only for this call.
        ViewHolder holder = new ViewHolder();
         convertView=View.inflate(context, R.layout.item_file, null);
        holder.ll_bg=convertView.findViewById(R.id.ll_bg);
        holder.iv_avatar=convertView.findViewById(R.id. iv_avatar);
        holder.tv_name=convertView.findViewById(R.id.tv_name);

        // The background is set in both branches, so a row never keeps a colour from another
        // entry.
        if (mList.get(position).isSelect){
            holder.ll_bg.setBackgroundColor(context.getResources().getColor(R.color. lavender));
        }else {
            holder.ll_bg.setBackgroundColor(context.getResources().getColor(R.color. white));
        }
        // getSrc must return a drawable resource id, because it is passed to setImageResource.
        holder.iv_avatar.setImageResource(mList.get(position).getSrc());
        holder.tv_name.setText(mList.get(position).getName());
        return convertView;
    }

    private static class ViewHolder {
        LinearLayout ll_bg;
        ImageView iv_avatar;
        TextView tv_name;
    }
}
