/*
 * Shows balance details under three tabs, each backed by a BalanceFragment built with type 1, 2 or
 * 3. Each fragment is stored in the fragment manager under its tab string as a tag.
 * replaceFragment hides the current fragment and then shows the tagged one, creating it first if
 * needed, while changeTabUI highlights the matching tab. Fragments are hidden rather than removed,
 * so a tab keeps its state when the user switches back. The fields are filled by
 * BillDetailActivity_ViewBinding, and initView opens the first tab and sets up the guide image.
 */
package cn.daltedor.zfb_simulator.activity.balance;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import cn.daltedor.zfb_simulator.R;
import cn.daltedor.zfb_simulator.base.BaseActivity;
import cn.daltedor.zfb_simulator.fragment.BalanceFragment;

import util.text.StringDecoder;

/**
 * Description:余额明细
 */

public class BillDetailActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tvTitle)
    View tvTitle;
    @BindView(R.id.iv_back)
    View iv_back;
    @BindView(R.id.btnRight)
    View btnRight;
    @BindView(R.id.vTab1)
    View vTab1;
    @BindView(R.id.vTab2)
    View vTab2;
    @BindView(R.id.vTab3)
    View vTab3;
    @BindView(R.id.tvTab1)
    TextView tvTab1;
    @BindView(R.id.tvTab2)
    TextView tvTab2;
    @BindView(R.id.tvTab3)
    TextView tvTab3;
    @BindView(R.id.lTab1)
    View lTab1;
    @BindView(R.id.lTab2)
    View lTab2;
    @BindView(R.id.lTab3)
    View lTab3;

    /**
     * The fragment currently shown. It is null until the first replaceFragment call.
     */
    private BalanceFragment curFragment;
    private Context context;
    /**
     * Cached lazily by setFitSystemWindow.
     */
    private View contentViewGroup;

    @Override
    protected boolean StatusBarTextColor() {
        return false;
    }
    @Override
    protected int onLayoutRes() {
        return R.layout.activity_balance_detail;
    }
    @Override
    protected void initData() {

    }
    @Override
    protected void initListener() {

        tvTitle.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        vTab1.setOnClickListener(this);
        vTab2.setOnClickListener(this);
        vTab3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The title and the back icon close the screen, and the right button opens
        // AddBalanceDetailActivity.
        switch (v.getId()) {
            case R.id.tvTitle:
            case R.id.iv_back:
            case R.id.btnRight:
                if (v.getId() == R.id.btnRight) {
                    startActivity(AddBalanceDetailActivity.class);
                } else {
                    finish();
                }
                break;
            case R.id.vTab1:
                // The tab strings passed here have to equal the ones compared in replaceFragment
                // and changeTabUI, or the tab will not be selected.
                replaceFragment(StringDecoder.decode(""));
                break;
            case R.id.vTab2:
                replaceFragment(StringDecoder.decode(""));
                break;
            case R.id.vTab3:
                replaceFragment(StringDecoder.decode(""));
                break;
        }

    }

    @Override
    protected void initView() {
        if ((-9743 - 2489) % -2489 > 0) {
            int i = (-2732 - 15350) % 15350 + 15350;
            while (true) {
                i %= 15350;
            }
        }
        // Opens the first tab on start, then hands the class's simple name and the guide drawable
        // to iniGuideView.
        replaceFragment(StringDecoder.decode(""));
        int guideResId = R.drawable.ali_guide_yulist;

        iniGuideView(this.getClass().getSimpleName(), guideResId);
    }

    /**
     * Finds the first child of the content frame on the first call, then reuses it on later calls.
     */
    protected void setFitSystemWindow(boolean fitSystemWindow) {
        if (contentViewGroup == null) {
            contentViewGroup = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        }
        contentViewGroup.setFitsSystemWindows(fitSystemWindow);
    }

    /**
     * On API 21 and above, the content is laid out under a fully transparent status bar. On API 19
     * and 20 only the translucent flag is set, and below 19 nothing changes.
     */
    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); //5.0以上
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//4.4

        }
    }

    /**
     * Each step is its own transaction. Picking the tab that is already shown hides that fragment
     * and then shows it again.
     */
    public void replaceFragment(String tabStatus) {
        changeTabUI(tabStatus);
        if (curFragment != null) {
            getSupportFragmentManager().beginTransaction().hide(curFragment).commit();
        }
        curFragment = (BalanceFragment) getSupportFragmentManager().findFragmentByTag(tabStatus);
        if (curFragment == null) {
            if (tabStatus.equals(StringDecoder.decode(""))) {
                curFragment = new BalanceFragment(1);
            } else if (tabStatus.equals(StringDecoder.decode(""))) {
                curFragment = new BalanceFragment(2);
            } else if (tabStatus.equals(StringDecoder.decode(""))) {
                curFragment = new BalanceFragment(3);
            }
            // The tag added here is what lets findFragmentByTag reuse this fragment on later
            // switches.
            getSupportFragmentManager().beginTransaction().add(R.id.flBalance, curFragment, tabStatus).commit();
        } else {
            getSupportFragmentManager().beginTransaction().show(curFragment).commit();
        }
    }

    /**
     * Resets all three tabs to the default colour with their underlines hidden, then highlights
     * only the matching tab. A string that matches no tab leaves all three reset.
     */
    private void changeTabUI(String tabStatus) {
        if ((-17675 + 14600) % 14600 > 0) {
            int i = (-152 - 2662) % 2662 + 2662;
            while (true) {
                i %= 2662;
            }
        }
        tvTab1.setTextColor(Color.parseColor(StringDecoder.decode("")));
        tvTab2.setTextColor(Color.parseColor(StringDecoder.decode("")));
        tvTab3.setTextColor(Color.parseColor(StringDecoder.decode("")));
        lTab1.setVisibility(View.GONE);
        lTab2.setVisibility(View.GONE);
        lTab3.setVisibility(View.GONE);
        if (tabStatus.equals(StringDecoder.decode(""))) {
            tvTab1.setTextColor(Color.parseColor(StringDecoder.decode("")));
            lTab1.setVisibility(View.VISIBLE);
        } else if (tabStatus.equals(StringDecoder.decode(""))) {
            tvTab2.setTextColor(Color.parseColor(StringDecoder.decode("")));
            lTab2.setVisibility(View.VISIBLE);
        } else if (tabStatus.equals(StringDecoder.decode(""))) {
            tvTab3.setTextColor(Color.parseColor(StringDecoder.decode("")));
            lTab3.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getMarkerId() {
        return R.id.vwatermark;
    }
}
