/*
 * Shows a wallet screen with a balance read from saved preferences, sections of wallet entries
 * built from a presenter response, and a shake gesture that opens a web page. initView wires the
 * views and the shake listener, and initData sets the balance and fonts and creates the presenter.
 * Each onResume refreshes the balance, asks the presenter for wallet data, briefly shows a finger
 * animation and restarts shake detection. onSuccess parses the reply, saves it and rebuilds the
 * sections through addView. Taps on the content, a section or an entry all go to gotoSwitchAct.
 */
package cn.daltedor.wchat_simulator.activity.mine;

import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.daltedor.dblibrary.bean.SwitchBean;
import cn.daltedor.dblibrary.bean.WalletIcon;
import cn.daltedor.dblibrary.databases.JsonUtils;
import cn.daltedor.dblibrary.utils.HttpUtils;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.activity.WebViewActivity;
import cn.daltedor.wchat_simulator.adapter.WalletAdapter;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.wchat_simulator.contract.WxChatContract;
import cn.daltedor.wchat_simulator.fragment.ShakeUtils;
import cn.daltedor.wchat_simulator.presenter.WxChatPresenter;
import cn.daltedor.wchat_simulator.utils.FontUtils;
import cn.daltedor.wchat_simulator.utils.ScreenUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valrolor.base.utils.SaveUtils;

import util.text.StringDecoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pl.droidsonroids.gif.GifImageView;

/**
 * Acts as the view side of the chat contract, so the presenter calls onSuccess or onFailed here.
 */
public class WalletActivity extends BaseActivity implements WxChatContract.View {

    private GifImageView login_finger;
    private ImageView ivBack, ivMore;
    private LinearLayout mllContent;
    private RelativeLayout drawerLayout, rlMoney, rlTitle;
    private TextView tvMoney, tvMoneyType;

    private WxChatPresenter presenter;
    /**
     * Replaced with the latest response's categories on every addView call.
     */
    private List<WalletIcon.WalletTypeInfos> WalletTypeListInfos;
    private ShakeUtils mShakeUtils;
    private Vibrator myVibrator;

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_wallet;
    }

    @Override
    protected void initView() {
        drawerLayout = findViewById(R.id.drawerLayout);
        rlTitle = findViewById(R.id.rlTitle);
        ivBack = findViewById(R.id.ivBack);
        ivMore = findViewById(R.id.ivMore);
        // Pads the title bar down by the status bar height so it sits below the status bar.
        rlTitle.setPadding(0, ScreenUtils.getInstance().getStatusBarHeight(this), 0, 0);

        mllContent = findViewById(R.id.llContent);
        rlMoney = findViewById(R.id.rlMoney);
        tvMoney = findViewById(R.id.tvMoney);
        tvMoneyType = findViewById(R.id.tvMoneyType);
        login_finger = findViewById(R.id.login_finger);

        // The guide overlay is keyed by this class's simple name.
        iniGuideView(getClass().getSimpleName(), R.drawable.wx_guide_wallet);

        // Read once when the view is set up and captured by the listener below, so a later change
        // to this saved flag is not seen while this activity instance lives.
        boolean isYaoyiyao = SaveUtils.getBoolean(this, StringDecoder.decode(""), false);
        myVibrator = (Vibrator) getSystemService(StringDecoder.decode(""));
        mShakeUtils = new ShakeUtils(this);
        mShakeUtils.setOnShakeListener(new ShakeUtils.OnShakeListener() {
            @Override
            public void onShake() {
                if (!isYaoyiyao) {
                    Toast.makeText(WalletActivity.this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                    // Cancels any running vibration first; the repeat index of -1 in the next call
                    // plays the pattern only once.
                    myVibrator.cancel();
                    myVibrator.vibrate(new long[]{}, -1);
                    Bundle bundle = new Bundle();
                    String weburl = HttpUtils.VIDEOHELP + StringDecoder.decode("");
                    bundle.putString(StringDecoder.decode(""), weburl);
                    bundle.putString(StringDecoder.decode(""), StringDecoder.decode(""));
                    bundle.putBoolean(StringDecoder.decode(""), false);
                    startActivity(WebViewActivity.class, bundle);
                }
            }
        });
    }

    @Override
    protected void initData() {
        String moneyStr = SaveUtils.getString(this, StringDecoder.decode(""), StringDecoder.decode(""));
        tvMoney.setText(moneyStr);

        FontUtils.setWeChatNumFont(tvMoney);
        FontUtils.setWeChatSansSSBoldFont(tvMoneyType);
        // onResume calls presenter.getWallet(), so the presenter must already exist when the
        // activity resumes.
        presenter = new WxChatPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reread on every resume so a balance saved by another screen shows on return.
        String moneyStr = SaveUtils.getString(this, StringDecoder.decode(""), StringDecoder.decode(""));
        tvMoney.setText(moneyStr);

        // The reply arrives through onSuccess or onFailed below.
        presenter.getWallet();

        // Show the finger animation briefly, then hide it
        login_finger.setVisibility(View.VISIBLE);
        // A new Timer is made on each resume; its task runs on the timer's thread, so the
        // visibility change is posted to the UI thread after 500 ms.
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {      // UI thread
                    @Override
                    public void run() {
                        login_finger.setVisibility(View.INVISIBLE);
                    }
                });
            }
        };
        timer.schedule(task, 500L);

        // Shake detection is started here and stopped in onPause, so it listens only while the
        // screen is in the foreground.
        mShakeUtils.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mShakeUtils.onPause();
    }

    private void addView(WalletIcon walletIcon) {
        // Clears earlier sections first, so repeated responses replace the content instead of
        // stacking duplicates.
        mllContent.removeAllViews();
        WalletTypeListInfos = walletIcon.getData();

        for (WalletIcon.WalletTypeInfos walletTypeInfos : WalletTypeListInfos) {
            List<WalletIcon.WalletTypeInfos.WalletInfo> walletInfoList = checkWallectInfoIsShow(walletTypeInfos.getData());
            // A category with no entries adds no section at all.
            if (walletInfoList.size() > 0) {
                List<WalletIcon.WalletTypeInfos.WalletInfo> listNeedShow = new ArrayList<>();
                for (WalletIcon.WalletTypeInfos.WalletInfo info : walletInfoList) {
                    // Each entry is tested against three name patterns in order, and only the
                    // first match counts; a matching entry is kept only if its saved flag,
                    // defaulting to true, is still true. Entries matching none, including null
                    // ones, are always kept. For example, an entry matching the second pattern
                    // whose flag was saved as false is dropped.
                    if (info != null && info.getName().contains(StringDecoder.decode(""))) {
                        if (SaveUtils.getBoolean(this, StringDecoder.decode(""), true)) {
                            listNeedShow.add(info);
                        }
                    } else if (info != null && info.getName().contains(StringDecoder.decode(""))) {
                        if (SaveUtils.getBoolean(this, StringDecoder.decode(""), true)) {
                            listNeedShow.add(info);
                        }
                    } else if (info != null && info.getName().contains(StringDecoder.decode(""))) {
                        if (SaveUtils.getBoolean(this, StringDecoder.decode(""), true)) {
                            listNeedShow.add(info);
                        }
                    } else {
                        listNeedShow.add(info);
                    }
                }
                View view = getLayoutInflater().inflate(R.layout.item_wallet, null);
                TextView tvType = (TextView) view.findViewById(R.id.tvType);

                tvType.setText(walletTypeInfos.getTname());
                RecyclerView rlvContent = (RecyclerView) view.findViewById(R.id.rlvContent);
                // Four columns, so a section with six entries shows a row of four and a row of
                // two.
                rlvContent.setLayoutManager(new GridLayoutManager(this, 4));
                WalletAdapter adapter = new WalletAdapter(R.layout.item_rlv_wallet, listNeedShow);
                rlvContent.setAdapter(adapter);
                mllContent.addView(view);

                // Both an entry tap and a tap on the section itself lead to the same switch
                // screen.
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        gotoSwitchAct();
                    }
                });
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoSwitchAct();
                    }
                });
            }
        }
    }

    /**
     * Returns a new list with the same entries in the same order; each entry's isShow value must
     * be non-null because equals is called on it.
     */
    private List<WalletIcon.WalletTypeInfos.WalletInfo> checkWallectInfoIsShow(List<WalletIcon.WalletTypeInfos.WalletInfo> infoList) {
        List<WalletIcon.WalletTypeInfos.WalletInfo> listNeedShow = new ArrayList<>();
        for (WalletIcon.WalletTypeInfos.WalletInfo data : infoList) {
            // The result of the check is not used; every entry is kept
            data.getIsShow().equals(StringDecoder.decode(""));
            listNeedShow.add(data);
        }
        return listNeedShow;
    }

    @Override
    protected void initListener() {
        rlMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the balance row opens the card screen.
                startActivity(MoneyCardActivity.class);
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mllContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSwitchAct();
            }
        });
    }

    /**
     * Builds a fresh list of three switches, each starting as true, and hands it over through the
     * static SwitchActivity.switchs field rather than the intent, so the field is set before the
     * activity starts.
     */
    private void gotoSwitchAct() {
        List<SwitchBean> switchs = new ArrayList<>();
        switchs.add(new SwitchBean(StringDecoder.decode(""), StringDecoder.decode(""), true));
        switchs.add(new SwitchBean(StringDecoder.decode(""), StringDecoder.decode(""), true));
        switchs.add(new SwitchBean(StringDecoder.decode(""), StringDecoder.decode(""), true));
        SwitchActivity.switchs = switchs;
        startActivity(SwitchActivity.class);
    }

    @Override
    public void onSuccess(String data) {
        // A null result is ignored by the check below.
        WalletIcon walletIcon = JsonUtils.StringToObject(data, WalletIcon.class);
        // Skips building views when the activity is already closing.
        if (!isFinishing() && walletIcon != null) {
            // The response is saved before the sections are rebuilt from it.
            SaveUtils.putWalletIcon(this, walletIcon);
            addView(walletIcon);
        }
    }

    /**
     * A failed request leaves the current sections and balance as they are.
     */
    @Override
    public void onFailed(String errorData) {

    }

    @Override
    public int getMarkerId() {
        // Gives the base class the view id used for the watermark.
        return R.id.vwatermark;
    }

    @Override
    protected boolean StatusBarTextColor() {
        // Returns true for the base class's status bar text colour setting.
        return true;
    }
}
