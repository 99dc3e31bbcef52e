package cn.daltedor.zfb_simulator.activity.bill;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daltedor.zfb_simulator.R;
import cn.daltedor.zfb_simulator.base.BaseActivity;

import util.text.StringDecoder;

public class AliBillEditTextActivity2 extends BaseActivity {
    @BindView(R.id.btn_complete)
    Button btn_complete;
    @BindView(R.id.textTitle)
    TextView textTitle;
    @BindView(R.id.edt_input)
    EditText edt_input;

    private String title;
    private String content;
    private String inputTyp;

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, AliBillEditTextActivity2.class));
    }

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_billedit_text;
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

    //弹出软键盘
    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }


    @Override
    public void initView() {
        title = getIntent().getStringExtra(StringDecoder.decode(""));
        content = getIntent().getStringExtra(StringDecoder.decode(""));
        inputTyp = getIntent().getStringExtra(StringDecoder.decode(""));
        textTitle.setText(title);
        edt_input.setText(content == null ? "" : content);
        showSoftInputFromWindow(this, edt_input);//弹出软键盘
        if (inputTyp != null) {
            if (inputTyp.equals(StringDecoder.decode(""))) {
                edt_input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            } else if (inputTyp.equals(StringDecoder.decode(""))) {
                edt_input.setInputType(InputType.TYPE_CLASS_PHONE);
            } else {
                edt_input.setInputType(InputType.TYPE_CLASS_TEXT);
            }
        } else {
            edt_input.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        btn_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveText();
            }
        });
        edt_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    protected void initListener() {

    }

    private void saveText() {
        //关闭软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(StringDecoder.decode(""));
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        String inputStr = edt_input.getText().toString();
        Intent intent = new Intent();
        intent.putExtra(StringDecoder.decode(""), inputStr);
        setResult(RESULT_OK, intent);
        finish();

    }

    @OnClick({R.id.btnBack, R.id.btn_saixuan})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
        }
    }

}
