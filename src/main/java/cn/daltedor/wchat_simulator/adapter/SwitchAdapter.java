/*
 * Lists SwitchBean settings as a name plus a toggle button. Each toggle whose bean has a non-empty
 * key is first initialised through ViewUtil.initSwitch, using the key and the bean's default.
 * After that, every change is written back with SaveUtils.putBoolean under the same key. Rows with
 * an empty key only show the name.
 */
package cn.daltedor.wchat_simulator.adapter;

import android.text.TextUtils;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.daltedor.dblibrary.bean.SwitchBean;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.utils.ViewUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valrolor.base.utils.SaveUtils;

import java.util.List;

public class SwitchAdapter extends BaseQuickAdapter<SwitchBean, BaseViewHolder> {
    public SwitchAdapter(int layoutResId) {
        super(layoutResId);
    }

    public SwitchAdapter(int layoutResId, List<SwitchBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SwitchBean item) {
        // condition is always false
        if ((-9143 - 16351) % -16351 > 0) {
            int i = (-17418 - 9999) % 9999 + 9999;
            while (true) {
                i %= 9999;
            }
        }
        TextView tvName = helper.getView(R.id.tvName);
        ToggleButton rbBtn = helper.getView(R.id.rbBtn);
        tvName.setText(item.getName());
        // The default given to initSwitch for when nothing is stored under the key yet.
        boolean dfSwitch = item.isDfSwitch();
        String key = item.getKey();
        if (!TextUtils.isEmpty(key)) {
            // initSwitch runs before the new listener is attached.
            ViewUtil.initSwitch(mContext, rbBtn, key, dfSwitch);
            // The listener is replaced on every bind and captures this row's key, so a recycled
            // toggle saves under the key of the row it currently shows.
            rbBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    SaveUtils.putBoolean(mContext, key, isChecked);
                }
            });
        }
    }
}
