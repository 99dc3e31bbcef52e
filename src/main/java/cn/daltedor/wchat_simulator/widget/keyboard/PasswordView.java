/*
 * Payment password panel: inflates a layout with header views, six digit cells and a
 * VirtualKeyboardView grid fed by twelve key maps. Key taps fill the cells left to right or clear
 * the last one, tracked by currentIndex. A watcher on the sixth cell joins all six into the
 * password for OnPasswordInputFinish. Getters expose the header views for the caller to fill and
 * wire.
 */
package cn.daltedor.wchat_simulator.widget.keyboard;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.daltedor.wchat_simulator.R;

import util.text.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 支付密码面板：金额、手续费、6 格密码和数字键盘；输满 6 位交给 OnPasswordInputFinish
 */
public class PasswordView extends RelativeLayout {

    private static final int LENGTH = 6;

    private final TextView[] tvList = new TextView[LENGTH];
    private final ImageView imgCancel;
    private final ImageView imgBack;
    private final ImageView imgHead;
    private final TextView textAcount;
    private final TextView tvMoneyDel;
    private final ArrayList<Map<String, String>> valueList = new ArrayList<>();
    //KeyBoardAdapter 取键名用的 key
    private final String keyName = StringDecoder.decode("");
    /**
     * Index of the last filled cell; -1 when all are empty, 5 when full.
     */
    private int currentIndex = -1;

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = View.inflate(context, R.layout.layout_password_view, null);
        imgCancel = view.findViewById(R.id.imgCancel);
        imgBack = view.findViewById(R.id.imgBack);
        imgHead = view.findViewById(R.id.imgHead);
        textAcount = view.findViewById(R.id.textAcount);
        tvMoneyDel = view.findViewById(R.id.tvMoneyDel);
        tvList[0] = view.findViewById(R.id.tv_pass1);
        tvList[1] = view.findViewById(R.id.tv_pass2);
        tvList[2] = view.findViewById(R.id.tv_pass3);
        tvList[3] = view.findViewById(R.id.tv_pass4);
        tvList[4] = view.findViewById(R.id.tv_pass5);
        tvList[5] = view.findViewById(R.id.tv_pass6);
        VirtualKeyboardView keyboardView = view.findViewById(R.id.virtualKeyboardView);
        // Inflated without a parent, then added at full width and wrapped height.
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        initValueList();
        GridView gridView = keyboardView.getGridView();
        gridView.setAdapter(new KeyBoardAdapter(context, valueList));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Positions 0–8 and 10 are digit keys, position 9 is blank and does nothing, and
                // 11 deletes; e.g. with currentIndex 2, tapping position 10 puts "0" in the fourth
                // cell.
                if (position < 11 && position != 9) {
                    // Taps after the sixth digit are ignored.
                    if (currentIndex < LENGTH - 1) {
                        tvList[++currentIndex].setText(valueList.get(position).get(keyName));
                    }
                } else if (position == 11) {
                    // Clears the last filled cell and steps back; nothing happens when all cells
                    // are empty.
                    if (currentIndex >= 0) {
                        tvList[currentIndex--].setText("");
                    }
                }
            }
        });
    }

    private void initValueList() {
        // Builds twelve entries for i = 1 to 12: i 1–9 map to their digit, 11 to "0", and 10 and
        // 12 to empty labels, matching the grid positions handled above.
        for (int i = 1; i < 13; i++) {
            Map<String, String> map = new HashMap<>();
            if (i < 10) {
                map.put(keyName, String.valueOf(i));
            } else if (i == 11) {
                map.put(keyName, String.valueOf(0));
            } else {
                map.put(keyName, "");
            }
            valueList.add(map);
        }
    }

    /**
     * 输满 6 位时回调
     */
    public void setOnFinishInput(final OnPasswordInputFinish pass) {
        // Watches only the last cell, so the callback fires when it gains its single digit;
        // clearing it gives length 0 and no call.
        tvList[LENGTH - 1].addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 1 && pass != null) {
                    StringBuilder password = new StringBuilder();
                    // All earlier cells are filled by then, since cells fill strictly in order.
                    for (TextView tv : tvList) {
                        password.append(tv.getText());
                    }
                    pass.inputFinish(password.toString());
                }
            }
        });
    }

    public ImageView getImgCancel() {
        return imgCancel;
    }

    public ImageView getImgBack() {
        return imgBack;
    }

    public ImageView getImgHead() {
        return imgHead;
    }

    public TextView getTextAcount() {
        return textAcount;
    }

    public TextView getTvMoneyDel() {
        return tvMoneyDel;
    }
}
