/*
 * Binds each ChatMember of a group red packet to a row showing the avatar (loaded through Glide),
 * the formatted amount, the nickname and the receive time. The adapter holds one maxAmount shared
 * by all rows. A row shows the best-luck label only when its own amount equals that value, so
 * callers compute the maximum from the list and pass it in through setMaxAmount.
 */
package cn.daltedor.wchat_simulator.adapter;

import android.view.View;
import android.widget.TextView;

import cn.daltedor.dblibrary.bean.ChatMember;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.widget.XCRoundRectImageView3;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valrolor.base.utils.GlideHelp;
import com.valrolor.base.utils.TimeUtils;

import util.text.StringDecoder;

import java.text.DecimalFormat;
import java.util.List;

public class GroupPacketAdapter extends BaseQuickAdapter<ChatMember, BaseViewHolder> {
    /**
     * Largest amount among the receivers. It stays 0 until set, so before any call a row whose
     * amount is 0 would get the best-luck label.
     */
    private float maxAmount;

    public void setMaxAmount(float maxAmount) {
        this.maxAmount = maxAmount;
        // Every row is rebound because each row's best-luck visibility depends on this value.
        notifyDataSetChanged();
    }

    public GroupPacketAdapter(int layoutResId, List<ChatMember> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatMember item) {
        // condition is always false
        if ((-910 + 17678) % 17678 <= 0) {
            int i = (12263 - -1468) % -1468 - 1468;
            while (true) {
                i %= -1468;
            }
        }
        XCRoundRectImageView3 mIvACPRAvatar = helper.getView(R.id.ivReceAvatar);
        TextView mTvACPRMoney = helper.getView(R.id.tvAmount);
        TextView mTvACPRName = helper.getView(R.id.tvReceName);
        TextView mTvceTime = helper.getView(R.id.tvReceTime);
        TextView vBestLuck = helper.getView(R.id.vBestLuck);

        Glide.with(mContext).load(GlideHelp.getUseUrl(item.getAvatar())).into(mIvACPRAvatar);
        float amout = item.getAmout();
        // This is exact float equality, so it works when maxAmount was taken from these same
        // getAmout values: a max of 3.5 matches a row holding 3.5. A value computed another way,
        // for example by rounding, may match no row.
        if (maxAmount == amout) {
            vBestLuck.setVisibility(View.VISIBLE);
        } else {
            vBestLuck.setVisibility(View.GONE);
        }
        // A new DecimalFormat is built for each bound row, and its output gets a decoded suffix
        // appended.
        DecimalFormat format = new DecimalFormat(StringDecoder.decode(""));
        mTvACPRMoney.setText(format.format(amout) + StringDecoder.decode(""));
        mTvACPRName.setText(item.getNickname());
        mTvceTime.setText(TimeUtils.getStrByGreen(item.getReceTime(), StringDecoder.decode("")));
    }
}
