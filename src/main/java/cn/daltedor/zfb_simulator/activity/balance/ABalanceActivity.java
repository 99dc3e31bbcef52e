/*
 * Shows a balance screen with a formatted balance figure, up to three bill rows from the local
 * LitePal database, two remote header images and an optional user-picked background image. Taps
 * route to recharge, withdraw, bill-detail and photo-picking screens. initData rebuilds all
 * displayed content from SaveUtils storage and the database, and runs on every onResume and after
 * the balance dialog is confirmed. A background is chosen in two steps: a picker result is sent to
 * ClipActivity for cropping, and the cropped path is saved and shown. Before the recharge screen
 * opens, an account value and a watermark-state value are posted to a server endpoint.
 */
package cn.daltedor.zfb_simulator.activity.balance;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.daltedor.dblibrary.bean.ali.AliBillDetail;
import cn.daltedor.dblibrary.utils.HttpUtils;
import cn.daltedor.wchat_simulator.WConstant;
import cn.daltedor.wchat_simulator.activity.utils.ClipActivity;
import cn.daltedor.wchat_simulator.utils.DialogUtils;
import cn.daltedor.wchat_simulator.widget.TipDialog;
import cn.daltedor.zfb_simulator.R;
import cn.daltedor.zfb_simulator.adapter.BalanceDetailAdapter1;
import cn.daltedor.zfb_simulator.base.BaseActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.config.PictureConfig;
import com.valrolor.base.utils.GlideHelp;
import com.valrolor.base.utils.NumberUtils;
import com.valrolor.base.utils.SaveUtils;
import com.valrolor.base.utils.StatusBarCompat;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import util.text.StringDecoder;

import java.text.DecimalFormat;
import java.util.List;

import okhttp3.Call;

import org.litepal.LitePal;

public class ABalanceActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout btnRight;
    private FrameLayout btnBack;
    private TextView textBalance;
    private ImageView ivBalanceAddBg;
    private ImageView ivBalanceBottomBg;

    /**
     * PICK_PHOTO is 66, and it only serves to derive CROP_PHOTO, which is 68. onActivityResult
     * handles CROP_PHOTO and the picker library's CHOOSE_REQUEST.
     */
    private static final int PICK_PHOTO = 66;
    private static final int CROP_PHOTO = PICK_PHOTO + 2;

    private LinearLayout layoutAliRecharge;
    private LinearLayout layoutAliWithdraw;

    private ImageView vwatermark;

    private View btnAll;

    private ListView lv_bill;
    private ImageView img_zfb_ye1;
    private ImageView img_zfb_ye2;

    /**
     * Replaced on each initData call; the query caps it at three records.
     */
    private List<AliBillDetail> bills;
    private BalanceDetailAdapter1 adapter;

    private SharedPreferences sharedPreferences;

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, ABalanceActivity.class));
    }

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_ali_balance;
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public void initView() {
        StatusBarCompat.compat(this, Color.parseColor(StringDecoder.decode("")));
        sharedPreferences = getSharedPreferences(StringDecoder.decode(""), MODE_PRIVATE);
        btnRight = (FrameLayout) findViewById(R.id.btnRight);
        btnBack = (FrameLayout) findViewById(R.id.btnBack);
        textBalance = (TextView) findViewById(R.id.textBalance);
        ivBalanceAddBg = (ImageView) findViewById(R.id.ivBalanceAddBg);
        ivBalanceBottomBg = (ImageView) findViewById(R.id.ivBalanceBottomBg);

        vwatermark = (ImageView) findViewById(R.id.vwatermark);

        btnAll = findViewById(R.id.btnAll);
        lv_bill = (ListView) findViewById(R.id.lv_bill);
        img_zfb_ye1 = (ImageView) findViewById(R.id.img_zfb_ye1);
        img_zfb_ye2 = (ImageView) findViewById(R.id.img_zfb_ye2);


        // Typeface.createFromAsset throws at runtime if the font asset is missing, so the decoded
        // asset name must exist under assets.
        Typeface fontFace = Typeface.createFromAsset(getAssets(), StringDecoder.decode(""));
        textBalance.setTypeface(fontFace);
        layoutAliRecharge = (LinearLayout) findViewById(R.id.layoutAliRecharge);
        layoutAliWithdraw = (LinearLayout) findViewById(R.id.layoutAliWithdraw);
        iniGuideView(getClass().getSimpleName(), R.drawable.ali_guide_yue);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnBack) {
            finish();
        } else if (id == R.id.layoutAliRecharge) {
            // The request is asynchronous and its callbacks are empty, so the recharge screen
            // opens whether or not the post succeeds.
            APP_FFSY();
            AliRechargeActivity.startActivity(this);
        } else if (id == R.id.layoutAliWithdraw) {
            RolloutActivity.startActivity(this);
        } else if (id == R.id.btnRight || id == R.id.btnAll) {
            startActivity(new Intent(this, BillDetailActivity.class));
        } else if (id == R.id.ivBalanceAddBg || id == R.id.ivBalanceBottomBg) {
            selectSinglePhoto();
        } else if (id == R.id.textBalance) {
            TipDialog.OnTipListener listener = new TipDialog.OnTipListener() {
                @Override
                public void onConfirmBack() {
                    // On confirm, a decoded value is stored under a decoded key, and initData then
                    // redraws the balance from storage.
                    SaveUtils.putString(ABalanceActivity.this, StringDecoder.decode(""), StringDecoder.decode(""));
                    initData();
                }

                @Override
                public void onCancelBack() {
                }
            };
            DialogUtils.showTipDialog(this, StringDecoder.decode(""), StringDecoder.decode(""), listener);
        }
    }

    /**
     * Reads a stored JSON text and takes the account value from a nested object. If there is no
     * parsed object or no nested object, both parameters are sent as empty strings.
     */
    public void APP_FFSY() {
        String data = SaveUtils.getString(this, StringDecoder.decode(""), "");
        JSONObject obj = JSON.parseObject(data);

        String accoutKey = StringDecoder.decode("");
        String account_number = "";

        String watermarkKey = StringDecoder.decode("");
        String watermark_code = "";

        if (obj != null) {
            JSONObject alipay_assets = obj.getJSONObject(StringDecoder.decode(""));
            if (alipay_assets != null) {
                account_number = alipay_assets.getString(accoutKey);
                // One decoded code is sent when the watermark view is GONE and another otherwise.
                // This only runs when the nested object exists.
                watermark_code = vwatermark.getVisibility() == View.GONE ? StringDecoder.decode("") : StringDecoder.decode("");
            }
        }
        OkHttpUtils.post().url(HttpUtils.APP_FFSY)
                .addParams(accoutKey, account_number)
                .addParams(watermarkKey, watermark_code)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String arg0, int arg1) {
            }

        });
    }

    @Override
    public void initListener() {
        btnBack.setOnClickListener(this);
        layoutAliRecharge.setOnClickListener(this);
        layoutAliWithdraw.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        ivBalanceAddBg.setOnClickListener(this);
        textBalance.setOnClickListener(this);
        btnAll.setOnClickListener(this);
    }

    /**
     * Cancelled results, and results with null data, are ignored. Only an OK result carrying an
     * Intent moves the pick-then-crop flow forward.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case CROP_PHOTO:
                    String imagePath = data.getStringExtra(StringDecoder.decode(""));
                    if (!TextUtils.isEmpty(imagePath)) {
                        // A decoded prefix is joined to the bare path for Glide, and only the bare
                        // path is saved. initData rebuilds the same prefixed form when it reloads.
                        GlideHelp.LoadPic(ivBalanceBottomBg, StringDecoder.decode("") + imagePath);
                        SaveUtils.putString(this, StringDecoder.decode(""), imagePath);
                    }
                    break;
                case PictureConfig.CHOOSE_REQUEST:
                    String path = getSinglePhoto(data);
                    // This prefixed form is only logged; ClipActivity receives the bare path.
                    String url = StringDecoder.decode("") + path;
                    Log.e(StringDecoder.decode(""), url);
                    if (!TextUtils.isEmpty(path)) {
                        Intent intent = new Intent(this, ClipActivity.class);
                        intent.putExtra(StringDecoder.decode(""), path);
                        // Starting the crop screen with CROP_PHOTO brings its result back into the
                        // first case of this switch.
                        startActivityForResult(intent, CROP_PHOTO);
                    }
                    break;
            }
        }
    }

    @Override
    public void initData() {
        GlideHelp.LoadPic(img_zfb_ye1, WConstant.img_zfb_ye1);
        GlideHelp.LoadPic(img_zfb_ye2, WConstant.img_zfb_ye2);

        // Rows are sorted by a decoded order clause and limited to three, with a new adapter built
        // on each call.
        bills = LitePal.order(StringDecoder.decode("")).limit(3).find(AliBillDetail.class);
        adapter = new BalanceDetailAdapter1(this, bills);
        lv_bill.setAdapter(adapter);
        // Runs on every initData call, so the window flags are reapplied on each resume.
        setStatusBarFullTransparent();
        String temp = StringDecoder.decode("");
        String money = SaveUtils.getString(this, StringDecoder.decode(""), temp);

        // Double.parseDouble throws if the stored text is not numeric. If SaveUtils returns null,
        // the "" + money concatenation turns it into "null", which also throws.
        double balance = Double.parseDouble("" + money);
        String balanceStr;
        // Zero and non-zero balances go through different NumberUtils formatters. Either output is
        // parsed again on the line that applies the DecimalFormat pattern, so it must be plain
        // numeric text.
        if (balance == 0) {
            balanceStr = NumberUtils.getTow(balance);
        } else {
            balanceStr = NumberUtils.getTow2(balance);
        }

        String regex = StringDecoder.decode("");
        // DecimalFormat(String) uses the default locale's symbols, so the separators in balanceStr
        // depend on the device locale.
        DecimalFormat format = new DecimalFormat(regex);
        balanceStr = format.format(Double.parseDouble(balanceStr));
        // The formatted text is shown only if it differs from one decoded value and does not
        // contain another. If its first character matches a third decoded value, temp is put in
        // front of it. Any other case shows a fixed decoded text.
        if (!balanceStr.equals(StringDecoder.decode("")) && !balanceStr.contains(StringDecoder.decode(""))) {
                if (balanceStr.substring(0, 1).equals(StringDecoder.decode(""))) {
                    textBalance.setText(temp + balanceStr);
                } else {
                    textBalance.setText(balanceStr);
                }
        } else {
            textBalance.setText(StringDecoder.decode(""));
        }

        // setTextSize(float) takes sp, and sp times scaledDensity gives pixels, so 80 / fontScale
        // sp is always 80 px. For example, a scale of 3 gives about 26.67 sp. This applies only to
        // texts longer than 14 characters.
        float fontScale = getResources().getDisplayMetrics().scaledDensity;
        if (textBalance.getText().toString().length() > 14) {
            textBalance.setTextSize(80 / fontScale);
        }
        // A saved path hides the add prompt and shows the stored background. With no saved path,
        // the prompt is shown and the background is hidden.
        String imagePath = SaveUtils.getString(this, StringDecoder.decode(""), "");
        if (!TextUtils.isEmpty(imagePath)) {
            ivBalanceAddBg.setVisibility(View.GONE);
            ivBalanceBottomBg.setVisibility(View.VISIBLE);
            GlideHelp.LoadPic(ivBalanceBottomBg, StringDecoder.decode("") + imagePath);
        } else {
            ivBalanceAddBg.setVisibility(View.VISIBLE);
            ivBalanceBottomBg.setVisibility(View.GONE);
        }
    }

    @Override
    public int getMarkerId() {
        // The watermark id comes from the R class of the wchat_simulator package rather than this
        // module's R.
        return cn.daltedor.wchat_simulator.R.id.vwatermark;
    }

    @Override
    protected boolean StatusBarTextColor() {
        return true;
    }

    /**
     * On API 21 and up, content is laid out under a status bar that is drawn transparent. On API
     * 19 and 20, only the translucent flag is set, and lower levels are left unchanged.
     */
    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            Window window = getWindow();
            // The translucent-status flag takes precedence over setStatusBarColor, so it is
            // cleared before the color is set.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets the content extend behind the status bar
            // while keeping layout insets steady.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //添加Flag把状态栏设为可绘制模式
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏为透明
            window.setStatusBarColor(Color.TRANSPARENT);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
