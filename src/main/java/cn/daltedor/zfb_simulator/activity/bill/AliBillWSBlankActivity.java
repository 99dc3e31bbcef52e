package cn.daltedor.zfb_simulator.activity.bill;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daltedor.zfb_simulator.R;
import cn.daltedor.zfb_simulator.base.BaseActivity;

import util.text.StringDecoder;

public class AliBillWSBlankActivity extends BaseActivity {
    @BindView(R.id.tvTop)
    TextView tvTop;
    @BindView(R.id.tv_time)
    RelativeLayout btn_wsblank;

    public static void startActivity(Activity activity, int code) {
        Intent intent = new Intent(activity, AliBillWSBlankActivity.class);
        intent.putExtra(StringDecoder.decode(""), code);
        activity.startActivity(intent);
    }

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_alibillwsblank;
    }

    @Override
    protected boolean StatusBarTextColor() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void initView() {
        tvTop.setText(StringDecoder.decode(""));
    }

    @Override
    protected void initListener() {

    }
    @OnClick({R.id.imgBack, R.id.btn_wsblank})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.btn_wsblank:

                AddWsBankActivity.bankName = StringDecoder.decode("");
                finish();
                break;

        }
    }
}
