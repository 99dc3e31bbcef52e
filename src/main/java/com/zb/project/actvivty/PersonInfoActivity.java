/*
 * Shows the signed-in user's profile and lets them rename, sign out or open a device-unbinding
 * page. initData reads a stored user record and a stored config through SaveUtils. It asks
 * PersonInfoPresenter for fresh profile data only when a field of the record matches, and it shows
 * or hides the membership and device rows from a config flag. The activity gives itself to the
 * presenter as the contract view: onSuccessful fills the views and caches the raw reply, and the
 * getters return values taken from the stored record. The mobile field set in onSuccessful is
 * later appended to the unbind URL.
 */
package com.zb.project.actvivty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.daltedor.dblibrary.utils.HttpUtils;
import cn.daltedor.wchat_simulator.utils.DialogUtils;
import cn.daltedor.wchat_simulator.utils.ScreenUtils;
import cn.daltedor.wchat_simulator.widget.TipDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.meg7.widget.CircleImageView;
import com.valrolor.base.utils.SaveUtils;
import com.zb.project.R;
import com.zb.project.actvivty.login.LoginActivity;
import com.zb.project.actvivty.webview.WebViewActivity;
import com.zb.project.base.BaseActivity;
import com.zb.project.contract.PersonInfoContract;
import com.zb.project.imgedite.MainImageActivity;
import com.zb.project.presenter.PersonInfoPresenter;
import com.zb.project.utils.Common;

import util.text.StringDecoder;

public class PersonInfoActivity extends BaseActivity implements PersonInfoContract.View {


    private TextView tvName;
    private TextView tvId;
    private TextView tvPhone;
    private TextView tvAddress;
    private TextView tvVIPType;
    private TextView tvEndTime;
    private TextView tvDevices;
    private ImageView imgBack;
    private RelativeLayout rlName,rlVIPType,rlEndTime;
    private TextView tvLoginOut;
    private PersonInfoPresenter presenter;
    /**
     * Raw stored user record; initData parses it into object, which getPhone and getRndPassword
     * read, so those need initData to have run.
     */
    private String userinfo;
    private JSONObject object;
    private RelativeLayout rvDevices;
    private CircleImageView circleImageView;
    private LinearLayout llDevices;
    private RelativeLayout llTitle;

    @Override
    protected void initView() {
        llDevices = findViewById(R.id.llDevices);

        llTitle = findViewById(R.id.llTitle);
        llTitle.setPadding(0,ScreenUtils.getInstance().getStatusBarHeight(this),0,0);
        circleImageView = findViewById(R.id.imgAvatar);
        tvName = findViewById(R.id.tvName);
        tvId = findViewById(R.id.tvId);
        tvPhone = findViewById(R.id.tvPhone);
        tvAddress = findViewById(R.id.tvAddress);
        tvVIPType = findViewById(R.id.tvVIPType);
        tvEndTime = findViewById(R.id.tvEndTime);
        tvDevices = findViewById(R.id.tvDevices);
        imgBack=  findViewById(R.id.img_back);
        rlName = findViewById(R.id.rlName);
        rlVIPType = findViewById(R.id.rlVIPType);
        rlEndTime = findViewById(R.id.rlEndTime);
        tvLoginOut = findViewById(R.id.tvLoginOut);
        rvDevices = findViewById(R.id.rvDevices);
    }
/**
 * Holds a decoded default until initData replaces it with the config field, which may be null.
 */
String showKF = StringDecoder.decode("");
    @Override
    protected void initData() {
        userinfo = SaveUtils.getString(this, StringDecoder.decode(""),"");
        object = JSON.parseObject(userinfo);
        String s = object.getString(StringDecoder.decode(""));
        // The profile is fetched only when this stored field equals the decoded value; otherwise
        // the text views keep their layout contents.
        if (s.equals(StringDecoder.decode(""))){
            presenter = new PersonInfoPresenter(this);
            presenter.getUserinfo();
        }
        String configStr = SaveUtils.getString(this, StringDecoder.decode(""), "");
        JSONObject jsonObject = JSON.parseObject(configStr);
        jsonObject.getString(StringDecoder.decode(""));
        showKF = jsonObject.getString(StringDecoder.decode(""));
        // A missing flag (null) is handled like a non-matching value: the VIP type, end time and
        // device rows are all hidden.
        if (showKF != null){
            if (showKF.equals(StringDecoder.decode(""))){
                rlVIPType.setVisibility(View.VISIBLE);
                rlEndTime.setVisibility(View.VISIBLE);
                rvDevices.setVisibility(View.VISIBLE);
            }else{
                rlVIPType.setVisibility(View.GONE);
                rlEndTime.setVisibility(View.GONE);
                rvDevices.setVisibility(View.GONE);
            }
        }else{
            rlVIPType.setVisibility(View.GONE);
            rlEndTime.setVisibility(View.GONE);
            rvDevices.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initListener() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rlName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen after opening the rename screen; reopening it runs initData
                // again and rebuilds the profile.
                startActivity(ChangeNameActivity.class);
                finish();
            }
        });
        tvLoginOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes two stored entries, then opens MainImageActivity and closes this screen.
                SaveUtils.deleShare(PersonInfoActivity.this,StringDecoder.decode(""));
                SaveUtils.deleShare(PersonInfoActivity.this,StringDecoder.decode(""));
                startActivity(MainImageActivity.class);
                finish();
            }
        });
        rvDevices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the confirm choice opens WebViewActivity with the URL and a second decoded
                // extra; cancel does nothing.
                DialogUtils
                    .showTipDialog(PersonInfoActivity.this, StringDecoder.decode(""),
                        StringDecoder.decode(""), new TipDialog.OnTipListener() {
                            @Override
                            public void onConfirmBack() {
                                // mobile stays "" until a successful reply sets it, so the URL
                                // then ends with the bare prefix.
                                String url = HttpUtils.UNBIND_M+mobile;
                                Bundle bundle =new Bundle();
                                bundle.putString(StringDecoder.decode(""),url);
                                bundle.putString(StringDecoder.decode(""),StringDecoder.decode(""));
                                Intent intent = new Intent(PersonInfoActivity.this, WebViewActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                            @Override
                            public void onCancelBack() {
                            }
                        });
            }
        });
    }
    String mobile = "";
    @Override
    public void onSuccessful(String data) {
        // The raw reply is logged and saved under a decoded key before it is parsed, so it is
        // cached whatever code it carries.
        logi(data);
        SaveUtils.putString(this, StringDecoder.decode(""), data);
        JSONObject jsonObject = JSON.parseObject(data);
        String code = jsonObject.getString(StringDecoder.decode(""));
        // This code shows the server message, sends the user to LoginActivity and closes the
        // profile.
        if (code.equals(StringDecoder.decode(""))) {
            showToast(jsonObject.getString(StringDecoder.decode("")));
            startActivity(LoginActivity.class);
            finish();
        } else if (code.equals(StringDecoder.decode(""))) {
            // The second code carries a nested data object whose fields fill the name, id, phone
            // and address rows.
            JSONObject jsonObject1 = jsonObject.getJSONObject(StringDecoder.decode(""));
            tvName.setText(jsonObject1.getString(StringDecoder.decode("")));
            tvId.setText(jsonObject1.getString(StringDecoder.decode("")));
            mobile = jsonObject1.getString(StringDecoder.decode(""));
            tvPhone.setText(mobile);
            tvAddress.setText(jsonObject1.getString(StringDecoder.decode("")));
            String vipType = jsonObject1.getString(StringDecoder.decode(""));
            // indexOf == 0 means the VIP type starts with the decoded prefix; in that case a fixed
            // label is shown and the end time is cleared.
            if (vipType.indexOf(StringDecoder.decode("")) == 0){
                tvVIPType.setText(StringDecoder.decode(""));
                tvEndTime.setText("");
            }else{
                tvVIPType.setText(vipType);
                tvEndTime.setText(jsonObject1.getString(StringDecoder.decode("")));
            }


            Glide.with(this).load(jsonObject1.getString(StringDecoder.decode(""))).into(circleImageView);
            String bindM = jsonObject1.getString(StringDecoder.decode(""));
            // String.split treats the decoded separator as a regex. If it yields 3 parts,
            // tvDevices shows 3 plus a decoded suffix, and three rows are added, labelled with a
            // decoded prefix followed by 0, 1 and 2.
            String[] split = bindM.split(StringDecoder.decode(""));
            tvDevices.setText(split.length+StringDecoder.decode(""));
            for (int i = 0; i < split.length; i++) {
                // Rows are inflated with no parent and appended to whatever llDevices already
                // holds.
                View view = getLayoutInflater().inflate(R.layout.devices,null);
                TextView tvDeviceNum = view.findViewById(R.id.tvDeviceNum);
                TextView tvDevice = view.findViewById(R.id.tvDevice);
                tvDeviceNum.setText(StringDecoder.decode("")+i);
                tvDevice.setText(split[i]);
                llDevices.addView(view);
            }

        }
    }

    @Override
    public String getName() {
        // Always returns null for the name.
        return null;
    }

    @Override
    public String getUUid() {
        // Returns the device id built by Common.commitUniqueID.
        return Common.commitUniqueID(this);
    }

    @Override
    public String getPhone() {
        // Returns "" instead of null when the stored record lacks the phone field.
        return object.getString(StringDecoder.decode(""))==null?"":object.getString(StringDecoder.decode(""));
    }

    @Override
    public String getRndPassword() {
        // Same null-to-empty rule as getPhone, for a different field of the stored record.
        return object.getString(StringDecoder.decode(""))==null?"":object.getString(StringDecoder.decode(""));
    }

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_person_info;
    }

    @Override
    protected boolean StatusBarTextColor() {
        return true;
    }
}
