/*
 * Shows the detail of a stored bill whose type is 1, after first showing a placeholder panel for a
 * short delay. initView shows rl_huangchong, hides the content, and posts message 1 to mHandler
 * 200 ms later. The handler swaps the two panels and calls initData. initData reads the bill from
 * the launching intent's extras and fills the text fields, choosing which rows to show by the
 * bill's style. Views are injected by this activity's binding class, and onClick closes the screen
 * from the back button.
 */
package cn.daltedor.zfb_simulator.activity.bill;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daltedor.dblibrary.bean.ali.AliBill;
import cn.daltedor.zfb_simulator.R;
import cn.daltedor.zfb_simulator.base.BaseActivity;
import cn.daltedor.zfb_simulator.widget.CircleImageView;

import com.valrolor.base.utils.TimeUtils;
import com.zhy.android.percent.support.PercentRelativeLayout;

import util.text.StringDecoder;

import java.text.DecimalFormat;

public class RedDetailActivity extends BaseActivity {
    @BindView(R.id.ivAvatar)
    CircleImageView ivAvatar;
    @BindView(R.id.textUserName)
    TextView textUserName;
    @BindView(R.id.textTransferAmount)
    TextView textTransferAmount;
    @BindView(R.id.textTransferExplain)
    TextView textTransferExplain;
    @BindView(R.id.textCreateTime)
    TextView textCreateTime;
    @BindView(R.id.textOrderNo)
    TextView textOrderNo;
    @BindView(R.id.textMerChan)
    TextView textMerChan;
    @BindView(R.id.tvOrderType)
    TextView tvOrderType;
    @BindView(R.id.rl_huangchong)
    PercentRelativeLayout rl_huangchong;
    @BindView(R.id.ll_contentview)
    LinearLayout ll_contentview;

    @BindView(R.id.rv_fkfs)
    LinearLayout rv_fkfs;
    @BindView(R.id.rv_wljl)
    LinearLayout rv_wljl;
    @BindView(R.id.rv_ts)
    LinearLayout rv_ts;

    private AliBill aliBill;

    public static void startActivity(Activity activity) {
        // Opens this screen from the given activity with a plain intent.
        activity.startActivity(new Intent(activity, RedDetailActivity.class));
    }

    @Override
    protected int onLayoutRes() {
        // The layout returned here must contain every id that the binding class looks up.
        return R.layout.activity_red_detail;
    }

    @Override
    protected void initView() {
        rl_huangchong.setVisibility(View.VISIBLE);
        ll_contentview.setVisibility(View.GONE);
        // The 200 ms delay keeps the placeholder on screen before the content appears. The message
        // carries only its what code, 1, which must match the case in mHandler.
        mHandler.sendEmptyMessageDelayed(1, 200);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Created as a field with no Looper argument, so it posts to the looper of the thread that
     * constructs the activity. Only what == 1 does anything.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    rl_huangchong.setVisibility(View.GONE);
                    ll_contentview.setVisibility(View.VISIBLE);
                    // Data is filled after the content panel becomes visible, so an early return
                    // in initData leaves a visible but unfilled panel.
                    initData();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void initData() {
        aliBill = (AliBill) getIntent().getExtras().getSerializable(StringDecoder.decode(""));
        if (aliBill == null)
            return;
        // Only type 1 bills are shown here. For example, a bill with type 2 returns here and every
        // field keeps its layout default.
        if (aliBill.getType() != 1)
            return;
        String tbr = "";
        DecimalFormat df = new DecimalFormat(StringDecoder.decode(""));
        // The amount is formatted with the DecimalFormat pattern above and then prefixed with a
        // fixed text in each branch below.
        tbr = df.format(aliBill.getAmount());
        // Style 1 shows the bill's own name and the rv_wljl row. Any other style shows a fixed
        // name and the rv_fkfs and rv_ts rows instead. Both branches set all three rows, so the
        // two sets never show together.
        if (aliBill.getStyle() == 1) {
            textTransferExplain.setText(StringDecoder.decode(""));
            textUserName.setText(aliBill.getName());
            textTransferAmount.setText(StringDecoder.decode("") + tbr);
            rv_fkfs.setVisibility(View.GONE);
            rv_ts.setVisibility(View.GONE);
            rv_wljl.setVisibility(View.VISIBLE);

        } else {
            rv_fkfs.setVisibility(View.VISIBLE);
            textTransferExplain.setText(StringDecoder.decode(""));
            textUserName.setText(StringDecoder.decode(""));
            textTransferAmount.setText(StringDecoder.decode("") + tbr);
            rv_ts.setVisibility(View.VISIBLE);
            rv_wljl.setVisibility(View.GONE);
        }
        textOrderNo.setText(aliBill.getOrderNo());
        textMerChan.setText(aliBill.getMerchNo());
        long time = aliBill.getCreateTime();
        // The creation time is a long value that TimeUtils.getStrByGreen formats with a fixed
        // pattern text.
        textCreateTime.setText(TimeUtils.getStrByGreen(time, StringDecoder.decode("")));
        tvOrderType.setText(aliBill.getCategory());

    }

    @OnClick(R.id.btnBack)
    public void onClick(View view) {
        // Only the btnBack id finishes the activity; clicks from any other view are ignored.
        if (view.getId() == R.id.btnBack) {
            finish();
        }
    }


    @Override
    public int getMarkerId() {
        // Gives the base class the id of this layout's vwatermark view.
        return R.id.vwatermark;
    }


    @Override
    protected void initListener() {

    }

    @Override
    protected boolean StatusBarTextColor() {
        return false;
    }
}
