/*
 * Lists the saved bank cards so one can be chosen, with a trailing row for adding a card. Each
 * onResume reloads every WBankCard through LitePal, appends a sentinel entry with id 0 and sets a
 * new adapter. Tapping a real card stores its id under a preferences key through SaveUtils and
 * finishes. Tapping the sentinel opens AddBankActivity, and the card saved there shows up on
 * return because of the reload. Each row compares its id with the stored one to draw the check
 * mark.
 */
package cn.daltedor.wchat_simulator.activity.bank;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.daltedor.dblibrary.bean.WBankCard;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.base.BaseActivity;

import com.valrolor.base.utils.SaveUtils;

import util.text.StringDecoder;

import java.util.List;

import org.litepal.LitePal;

public class BankSelectActivity extends BaseActivity {

    private ImageView ivBack;
    private ListView listview;
    /**
     * Reassigned on every refresh; the sentinel is always its last entry, which getView and the
     * item click both rely on.
     */
    private List<WBankCard> banks = null;

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, BankSelectActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_card_select;
    }

    @Override
    protected void initView() {
        ivBack = (ImageView) findViewById(R.id.imgBack);
        listview = (ListView) findViewById(R.id.listview);
        ((TextView) findViewById(R.id.tvTop)).setText(StringDecoder.decode(""));
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BankSelectActivity.this.finish();
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position indexes banks directly, the same list the adapter draws, so
                // the tapped row and the entry match.
                if(banks.get(position).getId() == 0){
                    AddBankActivity.startActivity(BankSelectActivity.this);
                }else{
                    int bankId = banks.get(position).getId();
                    // The chosen id persists across launches. Id 0 is reserved for the sentinel
                    // and is also the "nothing chosen" default read back in getView.
                    SaveUtils.putInt(BankSelectActivity.this, StringDecoder.decode(""), bankId);
                    BankSelectActivity.this.finish();
                }
            }
        });
    }

    @Override
    public void initData() {
        refreshDate();
    }

    public void refreshDate() {
        banks = LitePal.findAll(WBankCard.class);
        // Trailing entry with id 0 opens the "add card" screen
        WBankCard card = new WBankCard();
        card.setBankName(StringDecoder.decode(""));
        card.setId(0);
        banks.add(card);
        // A fresh adapter is set each time instead of notifying the old one, so the list redraws
        // from the reloaded banks.
        BanksAdapter adapter = new BanksAdapter();
        listview.setAdapter(adapter);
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
        public WBankCard getItem(int position) {
            return banks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewgroup) {
            // Each call inflates a new row and ignores the recycled view passed in.
            view = View.inflate(BankSelectActivity.this, R.layout.item_bank_select, null);
            TextView tv_bank_name = (TextView) view.findViewById(R.id.tv_bank_name);
            ImageView btn_check = (ImageView) view.findViewById(R.id.btn_check);
            TextView btnDelete = (TextView) view.findViewById(R.id.btnDelete);
            int bankId = SaveUtils.getInt(BankSelectActivity.this, StringDecoder.decode(""), 0);
            // The non-zero test keeps the sentinel, whose id is 0, from showing as checked when no
            // card has been chosen yet.
            if (bankId != 0 && banks.get(i).getId() == bankId) {
                btn_check.setBackgroundResource(R.drawable.aor);
            } else {
                btn_check.setBackgroundResource(R.drawable.aos);
            }
            // The sentinel shows the label stored as its bankName, while real cards show
            // getBankTxt.
            if(banks.get(i).getId() == 0){
                tv_bank_name.setText(banks.get(i).getBankName());
            }else{
                tv_bank_name.setText(banks.get(i).getBankTxt());
            }
            tv_bank_name.setTag(banks.get(i).getId());

            // The last row is always the sentinel, so only that row hides the delete button.
            if (i == banks.size() - 1) {
                btnDelete.setVisibility(View.GONE);
            } else {
                btnDelete.setVisibility(View.VISIBLE);
            }
            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deletes the card from the database and reloads the list. The stored selected
                    // id is left unchanged, so if it pointed at this card, no row shows as checked
                    // afterwards.
                    banks.get(i).delete();
                    refreshDate();
                }
            });
            return view;
        }
    }

}
