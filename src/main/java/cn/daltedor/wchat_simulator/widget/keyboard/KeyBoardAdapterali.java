/*
 * Keypad adapter with its own item layout, one cell per label map, reusing cells through a
 * ViewHolder. Position 11 shows only the delete icon, 9 shows its label on a set background
 * colour, other positions a plain label, and each bound label then gets a typeface loaded from the
 * app's assets.
 */
package cn.daltedor.wchat_simulator.widget.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.daltedor.wchat_simulator.R;

import util.text.StringDecoder;

import java.util.ArrayList;
import java.util.Map;

public class KeyBoardAdapterali extends BaseAdapter {
    //内部类
    public final class ViewHolder {
        public RelativeLayout imgDelete;
        public TextView btnKey;

    }

    private Context mContext;
    /**
     * Kept by reference; each map holds one label under the decoded key used in getView.
     */
    private ArrayList<Map<String, String>> valueList;

    public KeyBoardAdapterali(Context mContext,
                              ArrayList<Map<String, String>> valueList) {
        super();
        this.mContext = mContext;
        this.valueList = valueList;
    }

    @Override
    public int getCount() {
        return valueList.size();
    }

    @Override
    public Object getItem(int position) {
        return valueList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflate and build a holder only when no recycled view is passed; otherwise the holder
        // stored with setTag is read back.
        if (convertView == null) {
            //为每个item指定layout
            convertView = View.inflate(mContext, R.layout.grid_item_virtual_alikeyboard, null);
            viewHolder = new ViewHolder();
            viewHolder.btnKey = (TextView) convertView.findViewById(R.id.btn_keys);
            viewHolder.imgDelete = (RelativeLayout) convertView.findViewById(R.id.imgDelete);
            //缓存ViewHolder以便复用
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //为指定的view的属性赋值
        String str = StringDecoder.decode("");

        // Each branch sets both visibilities, since a recycled cell may have shown another
        // position before, e.g. the delete cell at 11 reused for 2.
        if (position == 9) {
            viewHolder.imgDelete.setVisibility(View.INVISIBLE);
            viewHolder.btnKey.setVisibility(View.VISIBLE);
            // parseColor throws IllegalArgumentException when the decoded text is not a colour
            // format it accepts.
            viewHolder.btnKey.setBackgroundColor(Color.parseColor(StringDecoder.decode("")));
            viewHolder.btnKey.setText(valueList.get(position).get(str));
        } else if (position == 11) {
            viewHolder.imgDelete.setVisibility(View.VISIBLE);
            viewHolder.btnKey.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.imgDelete.setVisibility(View.INVISIBLE);
            viewHolder.btnKey.setVisibility(View.VISIBLE);
            viewHolder.btnKey.setText(valueList.get(position).get(str));
        }
       // Runs on every bind and is applied even at position 11, where the label is hidden;
       // createFromAsset throws a RuntimeException if the asset cannot be found.
       Typeface typeFace =Typeface.createFromAsset(viewHolder.btnKey.getContext().getAssets(), StringDecoder.decode(""));
        viewHolder.btnKey.setTypeface(typeFace);

        //返回一个布局
        return convertView;
    }

}
