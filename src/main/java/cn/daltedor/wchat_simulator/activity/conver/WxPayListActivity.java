/*
 * Shows the stored payment-transfer records as a list and lets the user add, edit, delete or clear
 * them. initData runs initView and then initListener: views are bound, a saved background picture
 * is applied, and shake, click and long-click handlers are wired. Each onResume reloads every
 * WPayTransfer row from LitePal in a fixed order and passes it to a TrancationAdapter, which is
 * built once and refreshed after that. delete and the clear confirmation also reload the rows and
 * refresh that same adapter. Editing is routed by the record's type, and the title-bar menu opens
 * a new record of a chosen kind or clears everything.
 */
package cn.daltedor.wchat_simulator.activity.conver;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.daltedor.dblibrary.bean.ConversationMsg;
import cn.daltedor.dblibrary.bean.WPayTransfer;
import cn.daltedor.dblibrary.utils.HttpUtils;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.activity.WebViewActivity;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.wchat_simulator.fragment.ShakeUtils;
import cn.daltedor.wchat_simulator.utils.DialogUtils;
import cn.daltedor.wchat_simulator.widget.TipDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valrolor.base.utils.GlideHelp;
import com.valrolor.base.utils.SaveUtils;

import util.text.StringDecoder;

import java.util.List;

import org.litepal.LitePal;

/**
 * Acts as the click listener for the back icon, title bar, settings icon, transaction bar and both
 * keyboard toggles, and dispatches on the clicked view's id in onClick.
 */
public class WxPayListActivity extends BaseActivity implements View.OnClickListener {
    //列表
    private ListView listView;
    /**
     * Created on the first onResume and reused afterwards; delete and the clear confirmation call
     * refresh on it directly, so they rely on onResume having run first.
     */
    private TrancationAdapter adapter;
    /**
     * Rows most recently read from the database; onResume, delete and the clear confirmation
     * replace the whole list instead of editing it.
     */
    private List<WPayTransfer> list;
    /**
     * Forwarded onResume and onPause, so shake detection runs only while this screen is in the
     * foreground.
     */
    private ShakeUtils mShakeUtils;
    private Vibrator myVibrator;

    private ImageView btnBack;
    private View tvTitleBar;
    private View ivSetting;
    private ImageView imgTingtong;
    //底部
    private LinearLayout llBottom;
    private LinearLayout llKeyBord;
    private RelativeLayout llTransaction;
    //编辑状态
    private LinearLayout llBottom2;
    private LinearLayout llKeyBord2;
    private ImageView ivBgchatPay;
    private RelativeLayout layoutEdit;

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_wechatpay;
    }

    @Override
    public int getMarkerId() {
        return R.id.vwatermark;
    }

    @Override
    protected void initData() {
        initView();
        initListener();
    }

    /**
     * Passes no extras, so the screen gets its content only from the database in onResume.
     */
    public static void startActivity(Context mContext) {
        Intent intent = new Intent(mContext, WxPayListActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mShakeUtils.onResume();
        list = LitePal.order(StringDecoder.decode("")).find(WPayTransfer.class);
        // With 0 or 1 rows the list stacks from the top; with 2 or more it stacks from the bottom,
        // so the newest end is visible first.
        if (list != null && list.size() > 1) {
            listView.setStackFromBottom(true);
        } else {
            listView.setStackFromBottom(false);
        }
        // Reuses the existing adapter so the ListView keeps one adapter instance across resumes.
        if (adapter != null) {
            adapter.refresh(list);
        } else {
            adapter = new TrancationAdapter(this, list);
            listView.setAdapter(adapter);
        }
    }

    @Override
    protected void onPause() {
        // Stops shake detection while the screen is not in the foreground.
        super.onPause();
        mShakeUtils.onPause();
    }


    @Override
    protected boolean StatusBarTextColor() {
        return true;
    }

    @Override
    public void initView() {

        // The flag is read once and captured by the shake listener, so a later change to the saved
        // value has no effect until initView runs again.
        boolean isYaoyiyao = SaveUtils.getBoolean(this, StringDecoder.decode(""), false);
        // The decoded service name selects the system service, and the result is cast to Vibrator.
        myVibrator = (Vibrator) getSystemService(StringDecoder.decode(""));

        mShakeUtils = new ShakeUtils(this);
        mShakeUtils.setOnShakeListener(new ShakeUtils.OnShakeListener() {
            @Override
            public void onShake() {
                // Only acts when the saved flag is false. It shows a toast, cancels any running
                // vibration and plays the pattern once, because a repeat index of -1 means no
                // repeat. It then opens WebViewActivity with a bundle holding a URL built from
                // HttpUtils.VIDEOHELP, one more string and a false boolean.
                if (!isYaoyiyao) {
                    Toast.makeText(WxPayListActivity.this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                    myVibrator.cancel();
                    long[] pattern = {};
                    myVibrator.vibrate(pattern, -1);
                    Bundle bd = new Bundle();
                    String url = HttpUtils.VIDEOHELP + StringDecoder.decode("");
                    bd.putString(StringDecoder.decode(""), url);
                    bd.putString(StringDecoder.decode(""), StringDecoder.decode(""));
                    bd.putBoolean(StringDecoder.decode(""), false);
                    startActivity(WebViewActivity.class, bd);
                }
            }
        });


        btnBack = (ImageView) findViewById(R.id.iv_back);
        tvTitleBar = findViewById(R.id.tvTitleBar);
        ivSetting = findViewById(R.id.ivSetting);
        imgTingtong = (ImageView) findViewById(R.id.imgTingtong);
        listView = (ListView) findViewById(R.id.listview);

        llBottom = (LinearLayout) findViewById(R.id.llbottom);
        llKeyBord = (LinearLayout) findViewById(R.id.llkeybord);
        llTransaction = (RelativeLayout) findViewById(R.id.lltransaction);
        //编辑状态
        llBottom2 = (LinearLayout) findViewById(R.id.llbottom2);
        llKeyBord2 = (LinearLayout) findViewById(R.id.llkeybord2);
        ivBgchatPay = (ImageView) findViewById(R.id.ivBgchatPay);
        layoutEdit = (RelativeLayout) findViewById(R.id.layoutEdit);

        // A separate saved flag controls whether imgTingtong is shown; the default false hides it.
        if (SaveUtils.getBoolean(this, StringDecoder.decode(""), false)) {
            imgTingtong.setVisibility(View.VISIBLE);
        } else {
            imgTingtong.setVisibility(View.GONE);
        }


        // Three saved background settings: status, image URL and drawable resource id, with
        // defaults 0, empty and 0.
        int photoStatus = SaveUtils.getInt(getApplicationContext(), StringDecoder.decode(""), 0);
        String photoUrl = SaveUtils.getString(getApplicationContext(), StringDecoder.decode(""), "");
        int photoId = SaveUtils.getInt(getApplicationContext(), StringDecoder.decode(""), 0);

        //个性化开关判断
        iniGuideView(getClass().getSimpleName(), R.drawable.wx_guide_zhifu);
        // Status 1 loads the prefixed URL into ivBgchatPay, but only when the saved URL is
        // non-empty. Status 2 decodes the saved drawable resource id into a bitmap. Status 0 and
        // any other value leave the layout's own background.
        switch (photoStatus) {
            //默认
            default:
                break;
            //网络图片
            case 1:

                if (!TextUtils.isEmpty(photoUrl)) {

                    GlideHelp.LoadPic(ivBgchatPay, StringDecoder.decode("") + photoUrl);
                }

                break;
            //抠图
            case 2:

                Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), photoId);
                ivBgchatPay.setImageBitmap(bitmap1);


                break;
        }

        // A tap opens WPayTsferActivity only for types 1 and 2; taps on other types do nothing.
        // Passing the record as an extra requires WPayTransfer to be Serializable or Parcelable.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WPayTransfer trancation = adapter.getItem(position);
                int type = trancation.getType();
                if (type == 1 || type == 2) {
                    Intent intent = new Intent(WxPayListActivity.this, WPayTsferActivity.class);
                    intent.putExtra(StringDecoder.decode(""), trancation);
                    startActivity(intent);
                }
            }
        });

        // The long-press opens a two-entry menu: position 0 edits and position 1 deletes.
        // Returning true consumes the long press, so the item-click handler does not also fire.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Declared final so the anonymous dialog listener can capture the record that was
                // pressed.
                final WPayTransfer transfer = adapter.getItem(position);
                DialogUtils.showListDialog(WxPayListActivity.this,
                        StringDecoder.decode(""), new String[]{StringDecoder.decode(""),StringDecoder.decode("")}, new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                switch (position) {
                                    case 0:
                                        modify(transfer);
                                        break;
                                    case 1:
                                        delete(transfer);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                return true;
            }
        });


    }

    /**
     * Each type picks its editor. Types 1 and 2 share ChangeActivity with mode 0, and each of
     * types 3 to 10 opens its own screen with the record as an extra. Any other type opens
     * nothing. Changes made there show up when onResume reloads the list.
     */
    private void modify(WPayTransfer transfer) {

        switch (transfer.getType()) {
            case 1:
            case 2:
                ChangeActivity.startActivity(this, transfer, 0);
                break;
            case 3:
                //红包退款
                Intent intent3 = new Intent(this, PacketBackActivity.class);
                intent3.putExtra(StringDecoder.decode(""), transfer);
                startActivity(intent3);
                break;
            case 4:
                //退款到零钱
                Intent intent4 = new Intent(this, TransferBackActivity.class);
                intent4.putExtra(StringDecoder.decode(""), transfer);
                startActivity(intent4);
                break;
            case 5:
                //已收款
                Intent intent5 = new Intent(this, ReceiptedActivity.class);
                intent5.putExtra(StringDecoder.decode(""), transfer);
                startActivity(intent5);
                break;
            case 6:
                //买单
                Intent intent6 = new Intent(this, PayOrderActivity.class);
                intent6.putExtra(StringDecoder.decode(""), transfer);
                startActivity(intent6);
                break;
            case 7:
                Intent intent7 = new Intent(this, BusinissActivity.class);
                intent7.putExtra(StringDecoder.decode(""), transfer);
                startActivity(intent7);
                break;
            case 8:
                //二维码
                Intent intent8 = new Intent(this, CodeActivity.class);
                intent8.putExtra(StringDecoder.decode(""), transfer);
                startActivity(intent8);
                break;
            case 9:
                //账单
                Intent intent9 = new Intent(this, AccountActivity.class);
                intent9.putExtra(StringDecoder.decode(""), transfer);
                startActivity(intent9);
                break;
            case 10:
                //转账到银行卡
                Intent intent10 = new Intent(this, TransfertobankActivity.class);
                intent10.putExtra(StringDecoder.decode(""), transfer);
                startActivity(intent10);
                break;
        }

    }

    /**
     * Deletes the rows that match the condition for this record's wpayId, then reloads the list
     * with findAll. That reload has no order clause, unlike onResume, so the order is only
     * re-applied on the next resume. Nothing happens while list is still null.
     */
    public void delete(WPayTransfer trancation) {
        if (list != null) {
            // Concatenating with an empty string turns the numeric id into the String argument the
            // condition needs.
            LitePal.deleteAll(WPayTransfer.class, StringDecoder.decode(""), "" + trancation.getWpayId());
            list = LitePal.findAll(WPayTransfer.class);
            if (list != null && list.size() > 1) {
                listView.setStackFromBottom(true);
            } else {
                listView.setStackFromBottom(false);
            }
            // This refresh assumes the adapter was already built by onResume.
            adapter.refresh(list);

        }
    }

    @Override
    public void initListener() {
        btnBack.setOnClickListener(this);
        tvTitleBar.setOnClickListener(this);
        ivSetting.setOnClickListener(this);
        llKeyBord.setOnClickListener(this);
        llTransaction.setOnClickListener(this);
        llKeyBord2.setOnClickListener(this);
    }

    private void clearBill() {
        // Nothing changes unless the user confirms; onCancelBack does nothing.
        TipDialog.OnTipListener listener = new TipDialog.OnTipListener() {
            @Override
            public void onConfirmBack() {
                // After deleting every row the reload returns no rows, so the list stacks from the
                // top and the adapter shows an empty list.
                LitePal.deleteAll(WPayTransfer.class);
                list = LitePal.findAll(WPayTransfer.class);
                if (list != null && list.size() > 1) {
                    listView.setStackFromBottom(true);
                } else {
                    listView.setStackFromBottom(false);
                }
                adapter.refresh(list);

                // Sets one ConversationMsg column to an empty string for every row that matches
                // the condition, so conversation rows are updated along with the cleared bills.
                ContentValues values = new ContentValues();
                values.put(StringDecoder.decode(""), "");
                LitePal.updateAll(ConversationMsg.class, values, StringDecoder.decode(""), StringDecoder.decode(""));
            }

            @Override
            public void onCancelBack() {

            }
        };

        DialogUtils.showTipDialog(WxPayListActivity.this, StringDecoder.decode(""),
                StringDecoder.decode(""), listener);
    }

    @Override
    public void onClick(View v) {
        // The llkeybord branch does nothing. llkeybord2 swaps the edit bar back to the normal
        // bottom bar and moves focus to layoutEdit.
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.llkeybord) {

        } else if (v.getId() == R.id.llkeybord2) {
            llBottom2.setVisibility(View.GONE);
            llBottom.setVisibility(View.VISIBLE);
            layoutEdit.requestFocus();
        } else if (v.getId() == R.id.ivSetting || v.getId() == R.id.lltransaction
                || v.getId() == R.id.tvTitleBar) {

            // A ten-entry menu. Positions 0 to 8 open the same screens as modify but pass no
            // record. Position 0 matches types 1 and 2, and each position from 1 to 8 matches type
            // position plus 2; for example, position 3 opens ReceiptedActivity, the screen modify
            // uses for type 5. Position 9 asks before clearing all bills.
            DialogUtils.showListDialog(WxPayListActivity.this, StringDecoder.decode(""), new String[]{StringDecoder.decode(""), StringDecoder.decode(""),
                            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")},
                    new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                            switch (position) {
                                case 0:
                                    // Passes null instead of a record, unlike modify, with the
                                    // same mode 0.
                                    ChangeActivity.startActivity(WxPayListActivity.this, null, 0);
                                    break;
                                case 1:
                                    //红包退款
                                    Intent intent3 = new Intent(WxPayListActivity.this, PacketBackActivity.class);
                                    startActivity(intent3);
                                    break;
                                case 2:
                                    //退款到零钱
                                    Intent intent4 = new Intent(WxPayListActivity.this, TransferBackActivity.class);
                                    startActivity(intent4);
                                    break;
                                case 3:
                                    //已收款
                                    Intent intent5 = new Intent(WxPayListActivity.this, ReceiptedActivity.class);
                                    startActivity(intent5);
                                    break;
                                case 4:
                                    //买单
                                    Intent intent6 = new Intent(WxPayListActivity.this, PayOrderActivity.class);
                                    startActivity(intent6);
                                    break;
                                case 5:
                                    Intent intent7 = new Intent(WxPayListActivity.this, BusinissActivity.class);
                                    startActivity(intent7);
                                    break;
                                case 6:
                                    //二维码
                                    Intent intent8 = new Intent(WxPayListActivity.this, CodeActivity.class);
                                    startActivity(intent8);
                                    break;
                                case 7:
                                    //账单
                                    Intent intent9 = new Intent(WxPayListActivity.this, AccountActivity.class);
                                    startActivity(intent9);
                                    break;
                                case 8:
                                    //转账到银行卡
                                    Intent intent10 = new Intent(WxPayListActivity.this, TransfertobankActivity.class);
                                    startActivity(intent10);
                                    break;
                                case 9:
                                    clearBill();
                                    break;

                                default:
                                    break;
                            }
                        }
                    });

        }
    }
}
