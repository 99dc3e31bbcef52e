/*
 * Shows the profile header for the account row that a LitePal query selects: avatar, nickname and
 * account number. The view refreshes both in initData and on every resume, so edits made on
 * WMeInfoActivity appear when the user returns. All three profile rows open WMeInfoActivity, and
 * the presenter callbacks are left empty.
 */
package cn.daltedor.wchat_simulator.activity.mine;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.daltedor.dblibrary.bean.AccountInfo;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.wchat_simulator.contract.WxChatContract;
import cn.daltedor.wchat_simulator.utils.ScreenUtils;

import com.bumptech.glide.Glide;

import util.text.StringDecoder;

import java.util.List;

import org.litepal.LitePal;

public class WGrenInfoActivity extends BaseActivity implements WxChatContract.View, View.OnClickListener {
    private RelativeLayout rlTitle,btnME,btnName,btnCode;
    private ImageView ivBack;
    private ImageView imgHead;
    private TextView tvName;
    private TextView tvWxCode;
    @Override
    protected int onLayoutRes() {
        return R.layout.activity_wx_geren;
    }

    @Override
    protected void initView() {
        rlTitle = findViewById(R.id.rlTitle);
        ivBack = findViewById(R.id.ivBack);
        imgHead = findViewById(R.id.imgHead);
        tvName = findViewById(R.id.tvName);
        tvWxCode = findViewById(R.id.tvWxCode);
        btnME = findViewById(R.id.btnME);
        btnName = findViewById(R.id.btnName);
        btnCode = findViewById(R.id.btnCode);

        // A top padding equal to the status bar height keeps the title bar below the status bar.
        rlTitle.setPadding(0,ScreenUtils.getInstance().getStatusBarHeight(this),0,0);
    }

    @Override
    protected void initData() {
        refreshView();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshView();
    }

    private void refreshView(){
        // Only the first matching row is used; with no match, the views keep their layout
        // defaults.
        List<AccountInfo> accountInfos = LitePal.where(StringDecoder.decode(""), StringDecoder.decode("")).find(AccountInfo.class);
        if(accountInfos != null && accountInfos.size() > 0){
            AccountInfo info = accountInfos.get(0);
            // Glide is skipped for a null or empty avatar path, so the previously shown image
            // stays.
            if(info.getAvatar() != null && info.getAvatar().length() > 0){
                String message = StringDecoder.decode("") + info.getAvatar();
                // Logs the avatar path at error level before loading it.
                Log.e(StringDecoder.decode(""),message);
                Glide.with(this).load(info.getAvatar()).into(imgHead);
            }

            tvName.setText(info.getNickName());
            tvWxCode.setText(info.getWxNum());
        }

    }
    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
        btnME.setOnClickListener(this);
        btnName.setOnClickListener(this);
        btnCode.setOnClickListener(this);
    }

    @Override
    protected boolean StatusBarTextColor() {
        return true;
    }

    @Override
    public void onFailed(String msg) {

    }

    @Override
    public void onSuccess(String msg) {

    }

    @Override
    public void onClick(View view) {
        // The three rows lead to the same screen; only the back icon closes this one.
        switch (view.getId()){
            case R.id.ivBack:
                finish();
                break;
            case R.id.btnME:
                startActivity(WMeInfoActivity.class);
                break;
            case R.id.btnName:
                startActivity(WMeInfoActivity.class);
                break;
            case R.id.btnCode:
                startActivity(WMeInfoActivity.class);
                break;
        }
    }
}
