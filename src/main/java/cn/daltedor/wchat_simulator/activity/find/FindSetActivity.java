/*
 * A settings screen with ten toggle switches, each backed by a stored boolean. ButterKnife
 * `@BindView` fields give the screen its views; the binding class below assigns them. `initConfig`
 * passes each toggle, its storage key and the default `true` to `ViewUtil.initSwitch`. When a
 * toggle changes, `onCheckedChanged` picks the matching key by view id and writes the new state
 * with `SaveUtils.putBoolean`. The back image closes the screen.
 */
package cn.daltedor.wchat_simulator.activity.find;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;

import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.wchat_simulator.contract.ChatMsgContract;
import cn.daltedor.wchat_simulator.utils.ViewUtil;

import com.valrolor.base.utils.SaveUtils;

import util.text.StringDecoder;

public class FindSetActivity extends BaseActivity implements ChatMsgContract.View, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * These fields are package-private so the binding class in the same package can assign them
     * directly. They are null until binding runs and again after `unbind`.
     */
    @BindView(R.id.tvTop)
    TextView tvTop;
    @BindView(R.id.imgBack)
    ImageView ivBack;
    @BindView(R.id.tgShipin)
    ToggleButton tgShipin;
    @BindView(R.id.tgZhibo)
    ToggleButton tgZhibo;
    @BindView(R.id.tgSaoyisao)
    ToggleButton tgSaoyisao;
    @BindView(R.id.tgYaoyiyao)
    ToggleButton tgYaoyiyao;
    @BindView(R.id.tgKanyikan)
    ToggleButton tgKanyikan;
    @BindView(R.id.tgSouyisou)
    ToggleButton tgSouyisou;
    @BindView(R.id.tgFujinren)
    ToggleButton tgFujinren;
    @BindView(R.id.tgGouwu)
    ToggleButton tgGouwu;
    @BindView(R.id.tgYouxi)
    ToggleButton tgYouxi;
    @BindView(R.id.tgXiaochxu)
    ToggleButton tgXiaochxu;


    @Override
    public void onSuccess(String msg) {

    }

    @Override
    public void onFailed(String msg) {

    }


    @Override
    protected int onLayoutRes() {
        return R.layout.activity_find_set;
    }

    @Override
    protected void initData() {

        // Setting up the toggles from storage needs the bound views, so it runs here rather than
        // before binding.
        initConfig();
    }

    private void initConfig() {
        // One call per toggle, each with its own storage key and a default of `true`.
        ViewUtil.initSwitch(this, tgShipin, StringDecoder.decode(""), true);
        ViewUtil.initSwitch(this, tgZhibo, StringDecoder.decode(""), true);
        ViewUtil.initSwitch(this, tgSaoyisao, StringDecoder.decode(""), true);
        ViewUtil.initSwitch(this, tgYaoyiyao, StringDecoder.decode(""), true);
        ViewUtil.initSwitch(this, tgKanyikan, StringDecoder.decode(""), true);
        ViewUtil.initSwitch(this, tgSouyisou, StringDecoder.decode(""), true);
        ViewUtil.initSwitch(this, tgFujinren, StringDecoder.decode(""), true);
        ViewUtil.initSwitch(this, tgGouwu, StringDecoder.decode(""), true);
        ViewUtil.initSwitch(this, tgYouxi, StringDecoder.decode(""), true);
        ViewUtil.initSwitch(this, tgXiaochxu, StringDecoder.decode(""), true);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected boolean StatusBarTextColor() {
        return true;
    }

    @Override
    protected void initListener() {
        // This activity handles checks for all ten toggles. The title text view gets no listener.
        ivBack.setOnClickListener(this);

        tgShipin.setOnCheckedChangeListener(this);
        tgZhibo.setOnCheckedChangeListener(this);
        tgSaoyisao.setOnCheckedChangeListener(this);
        tgYaoyiyao.setOnCheckedChangeListener(this);
        tgKanyikan.setOnCheckedChangeListener(this);
        tgSouyisou.setOnCheckedChangeListener(this);
        tgFujinren.setOnCheckedChangeListener(this);
        tgGouwu.setOnCheckedChangeListener(this);

        tgYouxi.setOnCheckedChangeListener(this);
        tgXiaochxu.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each branch writes to its own key. The view ids are distinct, so at most one branch runs
        // for a given toggle, and branch order has no effect. Ids not listed are ignored.
        if (buttonView.getId() == R.id.tgSaoyisao) {
            SaveUtils.putBoolean(this, StringDecoder.decode(""), isChecked);
        } else if (buttonView.getId() == R.id.tgYaoyiyao) {
            SaveUtils.putBoolean(this, StringDecoder.decode(""), isChecked);
        } else if (buttonView.getId() == R.id.tgKanyikan) {
            SaveUtils.putBoolean(this, StringDecoder.decode(""), isChecked);
        } else if (buttonView.getId() == R.id.tgSouyisou) {
            SaveUtils.putBoolean(this, StringDecoder.decode(""), isChecked);
        } else if (buttonView.getId() == R.id.tgFujinren) {
            SaveUtils.putBoolean(this, StringDecoder.decode(""), isChecked);
        } else if (buttonView.getId() == R.id.tgGouwu) {
            SaveUtils.putBoolean(this, StringDecoder.decode(""), isChecked);
        } else if (buttonView.getId() == R.id.tgYouxi) {
            SaveUtils.putBoolean(this, StringDecoder.decode(""), isChecked);
        } else if (buttonView.getId() == R.id.tgXiaochxu) {
            SaveUtils.putBoolean(this, StringDecoder.decode(""), isChecked);
        } else if (buttonView.getId() == R.id.tgZhibo) {
            SaveUtils.putBoolean(this, StringDecoder.decode(""), isChecked);
        } else if (buttonView.getId() == R.id.tgShipin) {
            SaveUtils.putBoolean(this, StringDecoder.decode(""), isChecked);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back image closes the screen. Other clicks are ignored.
        if (v.getId() == R.id.imgBack) {
            finish();
        }
    }
}
