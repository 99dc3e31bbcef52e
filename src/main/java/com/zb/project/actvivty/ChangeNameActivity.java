/*
 * Lets the user edit their display name and hands the save to PersonInfoPresenter, with this
 * activity acting as the contract's view. initData parses the saved user-info JSON once. The
 * getters read phone and rndPassword from that parsed object, take the device id from
 * Common.commitUniqueID and read the new name from the text field at call time. Both a successful
 * save and the back button start PersonInfoActivity and then close this screen.
 */
package com.zb.project.actvivty;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.daltedor.wchat_simulator.utils.ScreenUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valrolor.base.utils.SaveUtils;
import com.zb.project.R;
import com.zb.project.base.BaseActivity;
import com.zb.project.contract.PersonInfoContract;
import com.zb.project.presenter.PersonInfoPresenter;
import com.zb.project.utils.Common;

import util.text.StringDecoder;

public class ChangeNameActivity extends BaseActivity implements PersonInfoContract.View{

    private RelativeLayout llTitle;
    private ImageView imgBack;
    private EditText edtName;
    private TextView tvComplete;


    private PersonInfoPresenter presenter;
    private String userinfo;
    private JSONObject object;
    @Override
    protected boolean StatusBarTextColor() {
        return true;
    }

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_change_name;
    }

    @Override
    protected void initView() {
        llTitle = findViewById(R.id.llTitle);
        llTitle.setPadding(0, ScreenUtils.getInstance().getStatusBarHeight(this), 0, 0);
        imgBack = findViewById(R.id.img_back);
        edtName = findViewById(R.id.edtName);
        tvComplete = findViewById(R.id.tvComplete);
    }

    @Override
    protected void initData() {
        userinfo = SaveUtils.getString(this, StringDecoder.decode(""), "");
        object = JSON.parseObject(userinfo);
        // Created after object is parsed, so any getter the presenter calls already has the user
        // info to read.
        presenter = new PersonInfoPresenter(this);
    }

    @Override
    protected void initListener() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(PersonInfoActivity.class);
                finish();
            }
        });

        tvComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is not checked here; whatever the field holds, including empty text, is
                // what getName returns.
                presenter.changeName();
            }
        });
    }

    @Override
    public String getPhone() {
       // A missing key gives an empty string instead of null, so the presenter never receives null
       // for the phone; getRndPassword follows the same rule.
       return object.getString(StringDecoder.decode("")) ==null?"":object.getString(StringDecoder.decode(""));
    }

    @Override
    public String getRndPassword() {
        return object.getString(StringDecoder.decode(""))==null?"":object.getString(StringDecoder.decode(""));
    }

    @Override
    public String getUUid() {
        return Common.commitUniqueID(this);
    }

    @Override
    public String getName() {
        return edtName.getText().toString();
    }

    @Override
    public void onSuccessful(String result) {
        // Starts PersonInfoActivity again before finishing, the same route the back button takes.
        startActivity(PersonInfoActivity.class);
        finish();
    }


}
