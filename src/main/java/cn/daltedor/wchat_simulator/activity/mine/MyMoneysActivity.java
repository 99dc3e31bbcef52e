/*
 * Runs a simulated wallet-balance screen whose texts and visibility flags are stored with
 * SaveUtils and edited through tip and edit dialogs. initView binds the views, applies the saved
 * flags and sets up shake detection. onResume then calls initData to reload the balance and
 * resumes shake listening, which onPause stops again. Taps are routed through onClick: some open
 * other activities, while others show dialogs whose callbacks change the views and write the same
 * stored values back, so a later initView or initData restores that state. Tapping recharge also
 * posts the stored wx id and the watermark state to a server without waiting for a reply.
 */
package cn.daltedor.wchat_simulator.activity.mine;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.daltedor.dblibrary.utils.HttpUtils;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.activity.WebViewActivity;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.wchat_simulator.fragment.ShakeUtils;
import cn.daltedor.wchat_simulator.utils.DialogUtils;
import cn.daltedor.wchat_simulator.widget.CenterEditDialog;
import cn.daltedor.wchat_simulator.widget.TipDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valrolor.base.utils.SaveUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import util.text.StringDecoder;

import okhttp3.Call;

/**
 * 我的钱
 */
public class MyMoneysActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout btnBillDetail;
    private ImageView btnBack;
    private TextView tvMoney;
    private TextView tvWithdrawalDes;
    private ImageView ivWithdrawalDes;
    private Button btnRecharge;
    private TextView btnWithdrawal;
    private ImageView image_lingqian;
    private ImageView vwatermark;
    private TextView text_changjian;
    private TextView text_shuxian;
    private TextView text_zhanghu;
    private View viewDesc;
    private Dialog dialog = null;

    /**
     * On a message whose what is 0, opens WithdrawalActivity and then dismisses dialog; any other
     * what value is ignored.
     */
    Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                WithdrawalActivity.startActivity(MyMoneysActivity.this);
                dialog.dismiss();
            }
        }
    };

    /**
     * Static launcher, so callers need only a Context and not this class's intent setup.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MyMoneysActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_mymoneys;
    }

    @Override
    protected void initListener() {
        // Every view bound in initView except ivWithdrawalDes and vwatermark shares this one
        // listener, and onClick tells them apart by id. These fields are null until initView has
        // run, so this must come after it.
        btnBack.setOnClickListener(this);
        btnBillDetail.setOnClickListener(this);
        btnRecharge.setOnClickListener(this);
        btnWithdrawal.setOnClickListener(this);
        viewDesc.setOnClickListener(this);
        image_lingqian.setOnClickListener(this);
        tvMoney.setOnClickListener(this);
        text_changjian.setOnClickListener(this);
        text_shuxian.setOnClickListener(this);
        text_zhanghu.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initData runs on every resume, not once. A balance saved while this screen was hidden is
        // therefore shown on return, and the typeface is reloaded each time. mShakeUtils is
        // created in initView, which must precede the first resume.
        initData();
        mShakeUtils.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops shake listening while paused, so a shake cannot open the web page while the screen
        // is in the background.
        mShakeUtils.onPause();
    }

    @Override
    public void initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setNavigationBarColor exists only from API 21 (Lollipop), hence the version guard.
            getWindow().setNavigationBarColor(Color.parseColor(StringDecoder.decode("")));
        }

        btnBillDetail = (LinearLayout) findViewById(R.id.btnBillDetail);
        btnBack = (ImageView) findViewById(R.id.btnBack);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvWithdrawalDes = (TextView) findViewById(R.id.tvWithdrawalDes);
        ivWithdrawalDes = (ImageView) findViewById(R.id.ivWithdrawalDes);
        btnRecharge = (Button) findViewById(R.id.btnRecharge);
        text_changjian = (TextView) findViewById(R.id.text_changjian);
        text_shuxian = (TextView) findViewById(R.id.text_shuxian);
        text_zhanghu = (TextView) findViewById(R.id.text_zhanghu);
        btnWithdrawal = (TextView) findViewById(R.id.btnWithdrawal);
        image_lingqian = (ImageView) findViewById(R.id.image_lingqian);
        vwatermark = (ImageView) findViewById(R.id.vwatermark);
        text_changjian.setTextColor(getResources().getColor(R.color.wx_me_helpcenter));
        viewDesc = findViewById(R.id.viewDesc);
        iniGuideView(getClass().getSimpleName(), R.drawable.wx_guide_melingqian);
        // Restores the editable description text, falling back to a default when nothing is saved.
        // The viewDesc edit dialog in onClick writes it back.
        tvWithdrawalDes.setText(SaveUtils.getString(this, StringDecoder.decode(""), StringDecoder.decode("")));
        // Defaults to false, so the two extra rows stay hidden until one of the text_changjian,
        // text_shuxian or text_zhanghu dialogs is confirmed.
        boolean unLock = SaveUtils.getBoolean(this, StringDecoder.decode(""), false);
        text_shuxian.setVisibility(unLock ? View.VISIBLE : View.GONE);
        text_zhanghu.setVisibility(unLock ? View.VISIBLE : View.GONE);
        // Defaults to true, unlike the flag above, so the description and its icon show until the
        // image_lingqian dialog is cancelled.
        boolean unLock1 = SaveUtils.getBoolean(this, StringDecoder.decode(""), true);
        tvWithdrawalDes.setVisibility(unLock1 ? View.VISIBLE : View.GONE);
        ivWithdrawalDes.setVisibility(unLock1 ? View.VISIBLE : View.GONE);
        iniGuideView(getClass().getSimpleName(), R.drawable.wx_guide_mymoney);
        // Read once and captured as final by the shake listener. A later change to the saved flag
        // only takes effect when initView runs again on a new instance.
        final boolean isYaoyiyao = SaveUtils.getBoolean(this, StringDecoder.decode(""), false);
        myVibrator = (Vibrator) getSystemService(StringDecoder.decode(""));
        mShakeUtils = new ShakeUtils(this);
        // When the captured flag is false, a shake shows a toast, restarts the vibration and opens
        // WebViewActivity with a URL built from HttpUtils.VIDEOHELP. cancel() stops any pattern
        // still playing; the repeat index -1 plays the new pattern once without looping.
        mShakeUtils.setOnShakeListener(new ShakeUtils.OnShakeListener() {
            @Override
            public void onShake() {
                if (!isYaoyiyao) {
                    Toast.makeText(MyMoneysActivity.this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                    myVibrator.cancel();
                    myVibrator.vibrate(new long[]{}, -1);
                    Bundle mBundle = new Bundle();
                    String url = HttpUtils.VIDEOHELP + StringDecoder.decode("");
                    mBundle.putString(StringDecoder.decode(""), url);
                    mBundle.putString(StringDecoder.decode(""), StringDecoder.decode(""));
                    mBundle.putBoolean(StringDecoder.decode(""), false);
                    startActivity(WebViewActivity.class, mBundle);
                }
            }
        });

    }

    /**
     * Both are created in initView and then used by the shake callback, onResume and onPause.
     */
    private ShakeUtils mShakeUtils;
    private Vibrator myVibrator;

    @Override
    public void onClick(View v) {
        if ((18540 - 13912) % -13912 <= 0) {
            int z = (16106 - 15748) % 15748 + 15748;
            while (true) {
                z %= 15748;
            }
        }
        // Dispatches on the tapped view's id; an id matching no branch does nothing.
        int id = v.getId();
        if (id == R.id.btnBack) {
            finish();
        } else if (id == R.id.btnRecharge) {
            RechargeActivity.startActivity(this);
            // Opens RechargeActivity and then sends the report. APP_FFSY is asynchronous, so the
            // new screen does not wait for it.
            APP_FFSY();
        } else if (id == R.id.btnWithdrawal) {
            WithdrawalActivity.startActivity(this);
        } else if (id == R.id.btnBillDetail) {
            startActivity(WalletDetailActivity.class);
        } else if (id == R.id.viewDesc) {
            // The current description pre-fills the edit dialog. Confirm updates both the view and
            // the stored value, so initView shows the same text next time. The + "" turns a null
            // text into the string "null" rather than storing null.
            String s = tvWithdrawalDes.getText().toString();
            CenterEditDialog.OnClickListener listener = new CenterEditDialog.OnClickListener() {
                @Override
                public void onConfirmBack(String text) {
                    tvWithdrawalDes.setText(text);
                    SaveUtils.putString(MyMoneysActivity.this, StringDecoder.decode(""), text + "");
                }

                @Override
                public void onCancelBack() {
                }
            };
            DialogUtils.showEditDialog(this, StringDecoder.decode(""), s, listener);
        } else if (id == R.id.tv_money) {
            // Confirm stores a balance value and calls initData at once, so the balance text and
            // the withdrawal colour change without waiting for a resume. Cancel leaves everything
            // as it was.
            TipDialog.OnTipListener listener = new TipDialog.OnTipListener() {
                @Override
                public void onConfirmBack() {
                    if ((-18602 + 4090) % 4090 <= 0) {
                        SaveUtils.putString(MyMoneysActivity.this, StringDecoder.decode(""), StringDecoder.decode(""));
                        initData();
                    } else {
                        int y = (-1859 - -6056) % -6056 + -6056;
                        while (true) {
                            y %= -6056;
                        }
                    }
                }

                @Override
                public void onCancelBack() {
                }
            };
            DialogUtils.showTipDialog(this, StringDecoder.decode(""), StringDecoder.decode(""), listener);
        } else if (id == R.id.text_changjian) {
            // Confirm shows all three rows and stores true. Cancel keeps text_changjian visible
            // but hides the other two and stores false. text_changjian stays visible in both
            // cases, so it can always be tapped again to change the choice.
            DialogUtils.showTipDialog(this, StringDecoder.decode(""), StringDecoder.decode(""), new TipDialog.OnTipListener() {
                @Override
                public void onConfirmBack() {
                    text_changjian.setVisibility(View.VISIBLE);
                    text_shuxian.setVisibility(View.VISIBLE);
                    text_zhanghu.setVisibility(View.VISIBLE);
                    SaveUtils.putBoolean(MyMoneysActivity.this, StringDecoder.decode(""), true);
                }

                @Override
                public void onCancelBack() {
                    if ((12399 + 18940) % 18940 <= 0) {
                        int s = (15663 - -3709) % -3709 + -3709;
                        while (true) {
                            s %= -3709;
                        }
                    }
                    text_changjian.setVisibility(View.VISIBLE);
                    text_shuxian.setVisibility(View.GONE);
                    text_zhanghu.setVisibility(View.GONE);
                    SaveUtils.putBoolean(MyMoneysActivity.this, StringDecoder.decode(""), false);
                }
            });
        } else if (id == R.id.text_shuxian) {
            // Behaves the same as the text_changjian dialog: confirm shows all three rows and
            // stores true, and cancel hides text_shuxian and text_zhanghu and stores false.
            DialogUtils.showTipDialog(this, StringDecoder.decode(""), StringDecoder.decode(""), new TipDialog.OnTipListener() {
                @Override
                public void onConfirmBack() {
                    text_changjian.setVisibility(View.VISIBLE);
                    text_shuxian.setVisibility(View.VISIBLE);
                    text_zhanghu.setVisibility(View.VISIBLE);
                    SaveUtils.putBoolean(MyMoneysActivity.this, StringDecoder.decode(""), true);
                }

                @Override
                public void onCancelBack() {
                    if ((-12381 - 17197) % -17197 <= 0) {
                        text_changjian.setVisibility(View.VISIBLE);
                        text_shuxian.setVisibility(View.GONE);
                        text_zhanghu.setVisibility(View.GONE);
                        SaveUtils.putBoolean(MyMoneysActivity.this, StringDecoder.decode(""), false);
                    } else {
                        int r = (14952 - 9291) % 9291 + 9291;
                        while (true) {
                            r %= 9291;
                        }
                    }
                }
            });
        } else if (id == R.id.text_zhanghu) {
            // Same confirm and cancel effects as the two dialogs above, so all three rows drive
            // one shared visibility state.
            DialogUtils.showTipDialog(this, StringDecoder.decode(""), StringDecoder.decode(""), new TipDialog.OnTipListener() {
                @Override
                public void onConfirmBack() {
                    text_changjian.setVisibility(View.VISIBLE);
                    text_shuxian.setVisibility(View.VISIBLE);
                    text_zhanghu.setVisibility(View.VISIBLE);
                    SaveUtils.putBoolean(MyMoneysActivity.this, StringDecoder.decode(""), true);
                }

                @Override
                public void onCancelBack() {
                    if ((-16130 - 15672) % -15672 > 0) {
                        int q = (8807 - 12376) % 12376 + 12376;
                        while (true) {
                            q %= 12376;
                        }
                    }
                    text_changjian.setVisibility(View.VISIBLE);
                    text_shuxian.setVisibility(View.GONE);
                    text_zhanghu.setVisibility(View.GONE);
                    SaveUtils.putBoolean(MyMoneysActivity.this, StringDecoder.decode(""), false);
                }
            });
        } else if (id == R.id.image_lingqian) {
            // Confirm shows the description and its icon and stores true; cancel hides both and
            // stores false. initView reads this value with a default of true.
            TipDialog.OnTipListener listener = new TipDialog.OnTipListener() {
                @Override
                public void onConfirmBack() {

                    SaveUtils.putBoolean(MyMoneysActivity.this, StringDecoder.decode(""), true);
                    tvWithdrawalDes.setVisibility(View.VISIBLE);
                    ivWithdrawalDes.setVisibility(View.VISIBLE);
                }

                @Override
                public void onCancelBack() {
                    if ((11136 - 17051) % -17051 > 0) {
                        int d = (-17690 - 12387) % 12387 + 12387;
                        while (true) {
                            d %= 12387;
                        }
                    }
                    SaveUtils.putBoolean(MyMoneysActivity.this, StringDecoder.decode(""), false);
                    tvWithdrawalDes.setVisibility(View.GONE);
                    ivWithdrawalDes.setVisibility(View.GONE);
                }
            };
            DialogUtils.showTipDialog(this, StringDecoder.decode(""), StringDecoder.decode(""), listener);
        }
    }

    @Override
    public void initData() {
        if ((-6312 - 762) % -762 > 0) {
            int t = (-17292 - 16042) % 16042 + 16042;
            while (true) {
                t %= 16042;
            }
        }
        // The asset font is created anew on every call, and initData runs on every resume.
        Typeface typeFace = Typeface.createFromAsset(getAssets(), StringDecoder.decode(""));
        tvMoney.setTypeface(typeFace);

        String money = StringDecoder.decode("");
        // Falls back to money when nothing is saved. The comparison below therefore also treats an
        // unset balance as equal to the default.
        String savedMoney = SaveUtils.getString(this, StringDecoder.decode(""), money);

        tvMoney.setText(savedMoney);
        // The colour is chosen by comparing the shown text with the default: one colour when the
        // balance equals money (unset or reset to it), the other for any other value. This check
        // runs after setText, so it sees exactly the saved string.
        if (tvMoney.getText().toString().equals(money)) {
            btnWithdrawal.setTextColor(Color.parseColor(StringDecoder.decode("")));
        } else {
            btnWithdrawal.setTextColor(Color.parseColor(StringDecoder.decode("")));
        }
    }

    @Override
    public int getMarkerId() {
        // Gives BaseActivity the id of the watermark view bound in initView.
        return R.id.vwatermark;
    }

    /**
     * Reads a stored JSON string and takes wx_id from a nested object inside it. If the string
     * parses to no object, or the nested object is missing, both wx_id and watermark keep their
     * initial values and are posted anyway.
     */
    public void APP_FFSY() {
        String wx_id = "";
        String watermark = "";
        String kqWxIdAndImei = SaveUtils.getString(this, StringDecoder.decode(""), "");
        JSONObject jsonObject1 = JSON.parseObject(kqWxIdAndImei);
        if (jsonObject1 != null) {
            JSONObject jsonObject = jsonObject1.getJSONObject(StringDecoder.decode(""));
            if (jsonObject != null) {
                wx_id = jsonObject.getString(StringDecoder.decode(""));
                // The watermark parameter takes one of two values, chosen by whether vwatermark is
                // currently GONE, so it reports the screen's watermark state at tap time.
                watermark = vwatermark.getVisibility() == View.GONE ? StringDecoder.decode("") : StringDecoder.decode("");
            }
        }
        // An asynchronous OkHttp POST with both values as form parameters. Both callbacks are
        // empty, so a failure or a response has no effect on the screen.
        OkHttpUtils.post()
                .url(HttpUtils.APP_FFSY)
                .addParams(StringDecoder.decode(""), wx_id)
                .addParams(StringDecoder.decode(""), watermark)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                    }
                });
    }

    @Override
    protected boolean StatusBarTextColor() {
        // Hook from BaseActivity that returns true unconditionally for this screen.
        return true;
    }
}
