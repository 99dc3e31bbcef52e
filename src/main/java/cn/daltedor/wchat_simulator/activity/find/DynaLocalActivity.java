/*
 * A small form for a location's city and address. It is prefilled from the launching intent's
 * extras and sends both values back through a result intent when the user completes it.
 */
package cn.daltedor.wchat_simulator.activity.find;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.wchat_simulator.contract.WxChatContract;
import cn.daltedor.wchat_simulator.utils.ScreenUtils;

import util.text.StringDecoder;

public class DynaLocalActivity extends BaseActivity implements WxChatContract.View, View.OnClickListener {

    private RelativeLayout rlTitle;
    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvComplete;

    private EditText edtCity;
    private EditText edtAddr;

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_dyna_local;
    }

    @Override
    protected void initView() {
        rlTitle = (RelativeLayout) findViewById(R.id.rlTitle);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvTitle = (TextView) findViewById(R.id.tv_bar_title);
        tvComplete = (TextView) findViewById(R.id.tvComplete);
        tvTitle.setText(StringDecoder.decode(""));
        tvComplete.setText(StringDecoder.decode(""));

        edtCity = (EditText) findViewById(R.id.edt_city);
        edtAddr = (EditText) findViewById(R.id.edt_addr);

        rlTitle.setPadding(0, ScreenUtils.getInstance().getStatusBarHeight(this), 0, 0);
    }

    @Override
    protected void initData() {
        // Missing extras become "", so the fields start empty instead of receiving null.
        Intent intent = getIntent();
        if (intent != null) {
            String city = intent.getStringExtra(StringDecoder.decode(""));
            String addr = intent.getStringExtra(StringDecoder.decode(""));
            edtCity.setText(city == null ? "" : city);
            edtAddr.setText(addr == null ? "" : addr);
        }
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
        tvComplete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;

            case R.id.tvComplete:

                // Both values are required; if either is empty, a toast appears and the screen
                // stays open.
                String city = edtCity.getText().toString();
                String addr = edtAddr.getText().toString();

                if (TextUtils.isEmpty(city) || TextUtils.isEmpty(addr)) {

                    showToast(StringDecoder.decode(""));
                } else {
                    // The values return as extras with RESULT_OK. The back button finishes without
                    // setting a result, so the caller sees RESULT_CANCELED.
                    Intent intent = new Intent();
                    intent.putExtra(StringDecoder.decode(""), city);
                    intent.putExtra(StringDecoder.decode(""), addr);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }

                break;
        }
    }


    /**
     * These contract callbacks have empty bodies and are not called from this screen.
     */
    @Override
    public void onSuccess(String successMsg) {

    }

    @Override
    public void onFailed(String errorMsg) {

    }

    @Override
    protected boolean StatusBarTextColor() {
        return true;
    }
}
