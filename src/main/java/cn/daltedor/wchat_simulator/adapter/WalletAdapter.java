/*
 * Binds wallet entries. Each row shows an icon loaded from HttpUtils.RES_URL joined with the
 * item's photo path, the name as text, and an extra marker view shown only when the name contains
 * a decoded substring.
 */
package cn.daltedor.wchat_simulator.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.daltedor.dblibrary.bean.WalletIcon;
import cn.daltedor.dblibrary.utils.HttpUtils;
import cn.daltedor.wchat_simulator.R;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import util.text.StringDecoder;

import java.util.List;

public class WalletAdapter extends BaseQuickAdapter<WalletIcon.WalletTypeInfos.WalletInfo, BaseViewHolder> {


    public WalletAdapter(int layoutResId, List<WalletIcon.WalletTypeInfos.WalletInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WalletIcon.WalletTypeInfos.WalletInfo item) {
        // The photo path is appended to the base URL by plain concatenation, so the two parts must
        // join into a valid address without any separator being added.
        Glide.with(mContext).load(HttpUtils.RES_URL + item.getPhotoUrl()).into((ImageView) helper.getView(R.id.ivItemWallet));
        String name = item.getName();
        helper.setText(R.id.tvItemWallet, name);
        View extraJkm = helper.getView(R.id.extraJkm);
        // Visibility is set in both branches so that a recycled row never keeps the marker from an
        // earlier entry. A null or empty name always hides it.
        if (!TextUtils.isEmpty(name) && name.contains(StringDecoder.decode(""))) {
            extraJkm.setVisibility(View.VISIBLE);
        } else {
            extraJkm.setVisibility(View.GONE);
        }
    }
}
