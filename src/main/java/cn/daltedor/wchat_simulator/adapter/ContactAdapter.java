/*
 * Binds contact rows and decides where group headers appear. Starred contacts get a single header
 * at the top of the list. Each run of non-starred contacts sharing an initial gets a header
 * showing that initial upper-cased. The headers are worked out by comparing a row with the
 * previous entry in the data field, so the list needs starred contacts first and the others
 * grouped by initials. Taps on the star button, the clear button and the row are forwarded through
 * the adapter's child click listener.
 */
package cn.daltedor.wchat_simulator.adapter;

import android.util.Log;

import cn.daltedor.dblibrary.bean.WechatContact;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.widget.XCRoundRectImageView3;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valrolor.base.utils.GlideHelp;

import util.text.StringDecoder;

import java.util.List;

public class ContactAdapter extends BaseQuickAdapter<WechatContact, BaseViewHolder> {
    /**
     * This is the same list passed to the base adapter, kept so the previous row can be read by
     * adapter position.
     */
    private List<WechatContact> data;

    public ContactAdapter(int i, List<WechatContact> list) {
        super(i, list);
        this.data = list;
    }

    @Override
    protected void convert(BaseViewHolder holder, WechatContact item) {
        XCRoundRectImageView3 ivContactAvatar = holder.getView(R.id.ivContactAvatar);
        //设置联系人头像
        Glide.with(mContext)
                .load(GlideHelp.getUseUrl(item.getAvatar()))
                .into(ivContactAvatar);
        Log.i(TAG, StringDecoder.decode("")+item.getName());
        holder.setText(R.id.tvContactName, item.getName());
        holder.setText(R.id.btnStar, item.getIsStar() ? StringDecoder.decode("") : StringDecoder.decode(""));
        int position = holder.getAdapterPosition();
        //针对星标朋友进行分类操作
        if (item.getIsStar()) {
            // Only a starred contact at position 0 gets the starred header; every other starred
            // row hides it.
            if (position == 0) {
                //第一个就是星标朋友
                holder.setText(R.id.tvInitials, StringDecoder.decode(""));
                holder.setGone(R.id.v1, true);
                holder.setGone(R.id.tvInitials, true);
            } else {
                holder.setGone(R.id.v1, false);
                holder.setGone(R.id.tvInitials, false);
            }
        } else {
            if (position != 0) {
                /**
                 * 主要就是同一组内的其它item不需要显示联系人分组
                 */
                //获取前一个的首字母
                String curr = data.get(position - 1).getInitials();
                //获取当前的首字母
                String pre = data.get(position).getInitials();
                // The header shows when the initial changes, or when the previous row is starred,
                // which marks the first non-starred row. Example: for [starred X, Bob "b", Ben
                // "b"], Bob gets "B" because the previous row is starred, and Ben gets none
                // because his initial matches. Initials must be non-null here.
                if ((!curr.equals(pre)) || data.get(position - 1).getIsStar()) {
                    //显示
                    holder.setText(R.id.tvInitials, item.getInitials().toUpperCase());
                    holder.setGone(R.id.v1, true);
                    holder.setGone(R.id.tvInitials, true);
                } else {
                    holder.setGone(R.id.v1, false);
                    holder.setGone(R.id.tvInitials, false);
                }
            } else {
                // A non-starred first row always opens a group, because there is no previous row
                // to compare with.
                holder.setText(R.id.tvInitials, item.getInitials().toUpperCase());
                holder.setGone(R.id.v1, true);
                holder.setGone(R.id.tvInitials, true);
            }
        }
        holder.addOnClickListener(R.id.btnStar);
        holder.addOnClickListener(R.id.btnClear);
        holder.addOnClickListener(R.id.vItem);
    }
}
