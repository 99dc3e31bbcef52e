/*
 * Offers five tappable level rows and returns the chosen one to the caller as a decoded string
 * under a decoded key with RESULT_OK. Every click ends in finish, so the screen closes after a
 * single tap. The lifecycle hooks from BaseActivity are left empty, and this class does not read
 * the bound input field or row fields.
 */
package cn.daltedor.zfb_simulator.activity.bill;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daltedor.zfb_simulator.R;
import cn.daltedor.zfb_simulator.base.BaseActivity;

import util.text.StringDecoder;

public class AliBillEditSelectActivity extends BaseActivity {


    @BindView(R.id.edt_input)
    EditText edt_input;
    @BindView(R.id.level_common)
    RelativeLayout level_common;
    @BindView(R.id.level_gold)
    RelativeLayout level_gold;
    @BindView(R.id.level_platinum)
    RelativeLayout level_platinum;
    @BindView(R.id.level_diamonds)
    RelativeLayout level_diamonds;
    @BindView(R.id.level_null)
    RelativeLayout level_null;

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, AliBillEditSelectActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_billedit_select;
    }

    @Override
    public void initView() {


    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @OnClick({R.id.btnBack, R.id.level_common, R.id.level_gold, R.id.level_platinum, R.id.level_diamonds, R.id.level_null,})
    public void onClick(View view) {
        // Built on every click, but attached as a result only for the five level rows.
        Intent intent = new Intent();
        switch (view.getId()) {
            //返回
            case R.id.btnBack:
                // Back sets no result, so the caller receives the activity's default cancelled
                // result.
                break;
            case R.id.level_common:
                intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                setResult(RESULT_OK,intent);
                break;
            case R.id.level_gold:
                intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                setResult(RESULT_OK,intent);
                break;
            case R.id.level_platinum:
                intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                setResult(RESULT_OK,intent);
                break;
            case R.id.level_diamonds:
                intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                setResult(RESULT_OK,intent);
                break;
            case R.id.level_null:
                intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                setResult(RESULT_OK,intent);
                break;
            default:
                break;
        }
        // Runs for every id, including back and any unmatched id, so no click leaves the screen
        // open.
        finish();
    }

    @Override
    protected boolean StatusBarTextColor() {
        return false;
    }

    @Override
    protected void initListener() {

    }

}
