/*
 * Lets the user pick a payment method and hands it back to the calling screen as an activity
 * result. On each resume, getDate rebuilds the shared banks list from three fixed entries followed
 * by every AliBankCard stored through LitePal, then sets a new BanksAdapter over it. Tapping a row
 * puts the card's bank name, or its toString text when it has a card number, under a decoded key
 * and finishes with RESULT_OK.
 */
package cn.daltedor.zfb_simulator.activity.bill;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daltedor.dblibrary.bean.ali.AliBankCard;
import cn.daltedor.wchat_simulator.activity.bank.AddBankActivity;
import cn.daltedor.zfb_simulator.R;
import cn.daltedor.zfb_simulator.base.BaseActivity;

import util.text.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class AliBillEditPayTypActivity extends BaseActivity{

    @BindView(R.id.edt_input)
    EditText edt_input;
    @BindView(R.id.btn_complete)
    Button btn_complete;
    @BindView(R.id.lv_paytype)
    ListView lvBank;

    /**
     * Backing list for both the adapter and the click handler; a clicked position indexes straight
     * into it.
     */
    private List<AliBankCard> banks = new ArrayList<>();

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, AliBillEditPayTypActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_billedit_paytype;
    }

    @Override
    public void initView() {
        lvBank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // getDate always adds three fixed entries, so once the list has loaded this guard
                // does not fire.
                if (banks == null || banks.size() == 0 ) {
                    return;
                }

                AliBankCard bank = banks.get(position);
                if ( bank != null ) {
                    Intent intent = new Intent();
                    String key = StringDecoder.decode("");
                    // Rows without a card number return only the bank name, matching what getView
                    // displays for them.
                    if ( bank.getCardNo() == null ) {
                        intent.putExtra(key, bank.getBankName());
                    } else {
                        intent.putExtra(key, bank.toString());
                    }
                    setResult(RESULT_OK,intent);
                    AliBillEditPayTypActivity.this.finish();
                }
            }
        });
    }

    @Override
    public void initData() {
        getDate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reading here makes a card saved in AddBankActivity show up when this screen returns
        // to the foreground.
        initData();
    }

    @OnClick({R.id.btnBack, R.id.tv_addnewcard})
    public void onClick(View view) {
        switch (view.getId()) {
            //返回
            case R.id.btnBack:
                finish();
                break;
            case R.id.tv_addnewcard:
                // 添加银行卡
                Intent intent = new Intent(this, AddBankActivity.class);
                startActivity(intent);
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
    protected void initListener() {

    }

    public void getDate() {
        // 获取数据库中的银行卡信息
        List<AliBankCard> bankCards ;
        bankCards = LitePal.findAll(AliBankCard.class);

        // Clearing first stops repeated resumes from stacking entries; without it, a second resume
        // would show six fixed rows.
        banks.clear();

        // 固定的三个支付方式
        AliBankCard bankCard_0 = new AliBankCard();
        bankCard_0.setBankName(StringDecoder.decode(""));
        // Ids 10000 to 10002 mark the fixed options; in this class they are only used as row tags
        // in getView.
        bankCard_0.setId(10000);
        banks.add(bankCard_0);

        AliBankCard bankCard_1 = new AliBankCard();
        bankCard_1.setBankName(StringDecoder.decode(""));
        bankCard_1.setId(10001);
        banks.add(bankCard_1);

        AliBankCard bankCard_2 = new AliBankCard();
        bankCard_2.setBankName(StringDecoder.decode(""));
        bankCard_2.setId(10002);
        banks.add(bankCard_2);

        // Stored cards follow the fixed entries, so stored card n sits at list position n + 3.
        banks.addAll(bankCards);

        // Setting a new adapter on each reload is what makes the list show the refreshed data.
        lvBank.setAdapter(new AliBillEditPayTypActivity.BanksAdapter());
    }


    private class BanksAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return banks.size();
        }

        @Override
        public Object getItem(int position) {
            return banks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh row on every call rather than reusing convertView.
            View view = View.inflate(AliBillEditPayTypActivity.this, R.layout.item_bank_list, null);
            TextView text = view.findViewById(R.id.tv_bank_name);
            if ( banks.get(position).getCardNo() != null ) {
                text.setText(banks.get(position).toString());
            } else {
                text.setText(banks.get(position).getBankName());
            }
            text.setTag(banks.get(position).getId());
            return view;
        }


    }
}
