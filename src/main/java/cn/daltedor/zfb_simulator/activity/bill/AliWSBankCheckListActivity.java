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

import cn.daltedor.dblibrary.bean.ali.AliWsBankCard;
import cn.daltedor.zfb_simulator.R;
import cn.daltedor.zfb_simulator.base.BaseActivity;

import util.text.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class AliWSBankCheckListActivity extends BaseActivity {

    private List<AliWsBankCard> banks = null;

    private ImageView imgBack;
    private TextView tvTop;
    private ListView lvBank;

    private int code = 0;


    public static void startActivity(Activity activity, int code) {
        Intent intent = new Intent(activity, AliWSBankCheckListActivity.class);
        intent.putExtra(StringDecoder.decode(""), code);
        activity.startActivity(intent);
    }

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_bank_check_list;
    }

    @Override
    protected boolean StatusBarTextColor() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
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
            public void onClick(View view) {
                finish();
            }
        });
        lvBank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == banks.size() - 1) {
                    AddWsBankActivity.startActivity(AliWSBankCheckListActivity.this);
                }
            }
        });
    }

    @Override
    public void initData() {
        banks.clear();
        List<AliWsBankCard> bankTemp = LitePal.findAll(AliWsBankCard.class);
        if (bankTemp != null) {
            if (bankTemp.size() > 0) {
                banks.addAll(bankTemp);
            }
        }
        AliWsBankCard bank = new AliWsBankCard();
        bank.setBankName(StringDecoder.decode(""));
        banks.add(bank);
        lvBank.setAdapter(new BanksAdapter());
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
            View view = View.inflate(AliWSBankCheckListActivity.this, R.layout.item_bank_check_list, null);
            ImageView imgCheck = (ImageView) view.findViewById(R.id.btn_check);
            TextView tvBankName = (TextView) view.findViewById(R.id.tv_bank_name);
            if (position != banks.size() - 1) {
                tvBankName.setText(banks.get(position).toString());
                imgCheck.setVisibility(View.GONE);
            } else {
                tvBankName.setText(banks.get(position).getBankName());
                imgCheck.setVisibility(View.VISIBLE);
            }
            return view;
        }
    }
}
