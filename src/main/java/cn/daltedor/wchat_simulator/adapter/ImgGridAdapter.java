/*
 * Shows each picked LocalMedia in a grid cell. It loads the compressed file through Glide when a
 * compress path exists and shows a fixed camera drawable otherwise. A null item leaves the cell
 * untouched, so a recycled view keeps its previous image.
 */
package cn.daltedor.wchat_simulator.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import cn.daltedor.wchat_simulator.R;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class ImgGridAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {

    public ImgGridAdapter(int layoutResId) {
        super(layoutResId);
    }

    public ImgGridAdapter(int layoutResId, List<LocalMedia> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LocalMedia item) {
        ImageView image = helper.getView(R.id.image);
        if (item != null) {
            // Only the compress path is checked, so an item that has no compressed copy falls back
            // to the camera icon.
            if (!TextUtils.isEmpty(item.getCompressPath())) {
                Glide.with(mContext).load(item.getCompressPath()).into(image);
            } else {
                image.setImageResource(R.drawable.ic_wx_circle_self_camera);
            }
        }
    }
}
