/*
 * Shows a single-field editor whose title, starting text and keyboard type come from the launching
 * intent, and returns the typed text with RESULT_OK. initView reads the three extras, fills the
 * views, focuses the field and asks for the soft keyboard to stay visible. The complete button
 * runs saveText, which hides the keyboard, refuses empty input with a toast, and otherwise puts
 * the text under a decoded key and finishes. The static startActivity passes no extras, so
 * launched that way the title and content stay null and the field uses plain text input.
 */
package cn.daltedor.zfb_simulator.activity.bill;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daltedor.zfb_simulator.R;
import cn.daltedor.zfb_simulator.base.BaseActivity;

import util.text.StringDecoder;

public class AliBillEditTextActivity extends BaseActivity{

    @BindView(R.id.edt_input)
    EditText edt_input;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.btn_complete)
    Button btn_complete;

    private String title; // 标题
    private String content; // 输入框已有内容
    private String inputTyp; // 输入类型

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, AliBillEditTextActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_billedit_text;
    }

    @Override
    public void initView() {
        //获取传过来的
        title = getIntent().getStringExtra(StringDecoder.decode(""));
        content = getIntent().getStringExtra(StringDecoder.decode(""));
        inputTyp = getIntent().getStringExtra(StringDecoder.decode(""));

        // 设置标题
        textTitle.setText(title);
        // 设置输入框内容
        edt_input.setText((content == null) ? "" : content);
        // Focus is requested before the keyboard mode is set, so the keyboard opens on this field.
        showSoftInputFromWindow(this,edt_input);

        // 设置输入类型
        if (inputTyp != null) {
            // Two decoded type names select a decimal number pad or a phone pad; any other name,
            // or no extra at all, gives ordinary text input.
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
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null ) {
                    int len = s.length();
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * SOFT_INPUT_STATE_ALWAYS_VISIBLE makes the window show the keyboard when it gains focus, with
     * no separate InputMethodManager call.
     */
    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        activity.getWindow().
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * 关闭软键盘，内容不为空时将其作为结果返回并关闭页面
     */
    private void saveText(){
        InputMethodManager imm = (InputMethodManager) getSystemService(StringDecoder.decode(""));
        // Hiding the keyboard first means it also closes when empty input keeps the screen open.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);

        String text = edt_input.getText().toString();
        //检查内容
        if(TextUtils.isEmpty(text)){
            // Empty input shows a toast and returns without a result, leaving the editor open.
            Toast.makeText(this, StringDecoder.decode(""),Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        // The text travels back to the launching activity under this decoded key.
        intent.putExtra(StringDecoder.decode(""),text);
        setResult(RESULT_OK,intent);
        finish();
    }

    /**
     * Only btnBack has a case; the other bound id falls through to default and does nothing.
     */
    @OnClick({R.id.btnBack, 2131427575})
    public void onClick(View view) {
        switch (view.getId()) {
            //返回
            case R.id.btnBack:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean StatusBarTextColor() {
        return false;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }
}
