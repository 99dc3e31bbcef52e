/*
 * Shows bill detail records read with LitePal; an int type stored in the fragment arguments
 * selects which query runs. initView reads the type, and initData runs the matching query, builds
 * a BalanceDetailAdapter and attaches it to the list. A long press on a row opens a dialog.
 * Choosing its item deletes that record and reruns initData, which queries again and sets a new
 * adapter.
 */
package cn.daltedor.zfb_simulator.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.daltedor.dblibrary.bean.ali.AliBillDetail;
import cn.daltedor.zfb_simulator.R;
import cn.daltedor.zfb_simulator.adapter.BalanceDetailAdapter;
import cn.daltedor.zfb_simulator.base.BaseFragment;
import cn.daltedor.zfb_simulator.utils.DialogUtils;

import util.text.StringDecoder;

import java.util.List;

import org.litepal.LitePal;

public class BalanceFragment extends BaseFragment implements View.OnClickListener {
    private static BalanceFragment meFragment;
    private ListView lv_bill;
    private BalanceDetailAdapter mBalanceDetailAdapter;
    private DialogUtils dialogUtils;
    private List<AliBillDetail> mList;
    /**
     * Read from the arguments in initView; only the values 1, 2 and 3 select a query in initData.
     */
    private int type;

    public BalanceFragment() {
    }

    @SuppressLint("ValidFragment")
    public BalanceFragment( int type) {
        Bundle args = new Bundle();
        args.putInt(StringDecoder.decode(""), type);
        setArguments(args);
    }


    @Override
    protected void initView(View rootView) {
        lv_bill = (ListView) rootView.findViewById(R.id.lv_bill);
        // getArguments() returns null when the fragment was made through the no-argument
        // constructor and setArguments was never called, and then this line throws.
        type = getArguments().getInt(StringDecoder.decode(""));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    protected void initData() {
        // For any other type no query runs, and mList keeps its previous value, which is null on
        // the first load.
        switch (type) {
            case 1:
                mList = LitePal.order(StringDecoder.decode("")).find(AliBillDetail.class);
                break;
            case 2:
                mList = LitePal.where(StringDecoder.decode(""), StringDecoder.decode("")).order(StringDecoder.decode("")).find(AliBillDetail.class);
                break;
            case 3:
                mList = LitePal.where(StringDecoder.decode(""), StringDecoder.decode("")).order(StringDecoder.decode("")).find(AliBillDetail.class);
                break;
        }

        mBalanceDetailAdapter = new BalanceDetailAdapter(getActivity(), mList);
        lv_bill.setAdapter(mBalanceDetailAdapter);
        lv_bill.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The record is captured here, so the delete acts on the row that was long-pressed
                // even though the dialog callback's own position parameter shadows this one.
                AliBillDetail aliBillDetail = mList.get(position);

                String[] strings = new String[]{StringDecoder.decode("")};
                dialogUtils = new DialogUtils();
                dialogUtils.dialog(getActivity(), strings, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Whichever dialog item is clicked, the captured record is deleted; the
                        // dialog shows a single entry.
                        aliBillDetail.delete();
                        // Rerunning initData replaces mList and the adapter with fresh query
                        // results, so the deleted row disappears.
                        initData();
                        dialogUtils.dialog.dismiss();
                    }
                });

                // Returning false leaves the long click unconsumed, so the ListView may still
                // treat the touch as an ordinary item click.
                return false;
            }
        });

    }

    @Override
    protected int onLayoutRes() {
        return R.layout.fragment_balance;
    }

    @Override
    protected boolean StatusBarTextColor() {
        return true;
    }

}
