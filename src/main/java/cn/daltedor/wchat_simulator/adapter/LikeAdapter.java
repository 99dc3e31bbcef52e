/*
 * Renders each DynaLike as an avatar image. The avatar string is loaded through Glide, and a
 * default drawable is shown when that string is null or empty.
 */
package cn.daltedor.wchat_simulator.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import cn.daltedor.dblibrary.bean.DynaLike;
import cn.daltedor.wchat_simulator.R;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class LikeAdapter extends BaseQuickAdapter<DynaLike, BaseViewHolder> {

    public LikeAdapter(int layoutResId) {
        super(layoutResId);
    }

    public LikeAdapter(int layoutResId, List<DynaLike> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DynaLike item) {
        ImageView image = helper.getView(R.id.image);
        // A null item skips binding entirely, so the recycled ImageView keeps the avatar from the
        // row it showed before.
        if (item != null) {
            if (TextUtils.isEmpty(item.getAvatar())) {
                image.setImageResource(R.drawable.wly_default);
            } else {
                Glide.with(mContext).load(item.getAvatar()).into(image);
            }
        }
    }
}
