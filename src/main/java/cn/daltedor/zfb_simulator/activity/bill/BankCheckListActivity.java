/*
 * Shows the bank cards stored in the LitePal database, followed by one extra entry that is
 * appended after them. initData clears the shared banks list, refills it and sets a new adapter on
 * every onResume, so coming back from another screen shows the current rows. Tapping the last row
 * opens AddBankActivity, and taps on other rows do nothing. An int code is passed in as an intent
 * extra and read in initView.
 */
package cn.daltedor.zfb_simulator.activity.bill;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.daltedor.dblibrary.bean.ali.AliBankCard;
import cn.daltedor.wchat_simulator.activity.bank.AddBankActivity;
import cn.daltedor.zfb_simulator.R;
import cn.daltedor.zfb_simulator.base.BaseActivity;

import util.text.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/*
* 银行卡列表
* */
public class BankCheckListActivity extends BaseActivity {


    private ListView lvBank;
    /**
     * This one list is shared by initData, the click listener and the adapter. It is created in
     * initView and refilled in place afterwards.
     */
    private List<AliBankCard> banks = null;
    private int code = 0;

    private ImageView imgBack;
    private TextView tvTop;

    /**
     * code travels as an int extra under a decoded key, and initView reads it back with 0 as the
     * default.
     */
    public static void startActivity(Activity activity, int code) {
        Intent intent = new Intent(activity, BankCheckListActivity.class);
        intent.putExtra(StringDecoder.decode(""), code);
        activity.startActivity(intent);
    }

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_bank_check_list;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded on every resume, not only on creation.
        initData();
    }

    @Override
    public void initView() {
        code = getIntent().getIntExtra(StringDecoder.decode(""), 0);
        banks = new ArrayList<>();
        imgBack = (ImageView) findViewById(R.id.imgBack);
        tvTop = (TextView) findViewById(R.id.tvTop);
        lvBank = (ListView) findViewById(R.id.lvBank);
        tvTop.setText(StringDecoder.decode(""));
    }

    @Override
    public void initListener() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lvBank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last index always holds the entry appended in initData. With no stored cards
                // the list has one row at index 0, and tapping it opens the add screen.
                if (position == banks.size() - 1) {
                    AddBankActivity.startActivity(BankCheckListActivity.this);
                }
            }
        });
    }

    @Override
    public void initData() {
        // Clearing first stops the stored cards and the appended entry from being added again on
        // each resume.
        banks.clear();
        List<AliBankCard> ban = LitePal.findAll(AliBankCard.class);
        if (ban != null && ban.size() > 0) {
            banks.addAll(ban);
        }
        // last entry is the "add card" item
        AliBankCard bankCard = new AliBankCard();
        // The appended entry has only its bank name set, and nothing is saved to the database for
        // it.
        bankCard.setBankName(StringDecoder.decode(""));
        banks.add(bankCard);


        // A fresh adapter is set each time. It reads banks directly, so its count includes the
        // appended entry.
        lvBank.setAdapter(new BanksAdapter());
    }

    @Override
    protected boolean StatusBarTextColor() {
        return false;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, and convertView is not reused.
            View v = View.inflate(BankCheckListActivity.this, R.layout.item_bank_check_list, null);
            ImageView btnCheck = (ImageView) v.findViewById(R.id.btn_check);
            TextView tv_bank_name = (TextView) v.findViewById(R.id.tv_bank_name);
            // The appended entry shows its bank name with the check icon visible. Stored cards
            // show their toString() text with the icon hidden.
            if (position == banks.size() - 1) {
                tv_bank_name.setText(banks.get(position).getBankName());
                btnCheck.setVisibility(View.VISIBLE);
            } else {
                tv_bank_name.setText(banks.get(position).toString());
                btnCheck.setVisibility(View.GONE);
            }


            return v;
        }
    }
}
