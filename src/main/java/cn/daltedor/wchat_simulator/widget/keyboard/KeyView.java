/*
 * Compound view that inflates the keyboard layout into itself and builds the twelve key labels
 * once, in its constructor. The labels sit in a list of single-entry maps that callers read
 * through getValueList, in the order the keypad adapters use.
 */
package cn.daltedor.wchat_simulator.widget.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import cn.daltedor.wchat_simulator.R;

import util.text.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class KeyView extends RelativeLayout {
    private RelativeLayout layoutBack;
    Context context;
    private ArrayList<Map<String, String>> valueList;

    public RelativeLayout getLayoutBack() {
        return layoutBack;
    }

    public ArrayList<Map<String, String>> getValueList() {
        return valueList;
    }

    public KeyView(Context context) {
        // Chains to the two-argument constructor with null attributes, so both paths share one
        // setup.
        this(context,null);
    }
    public KeyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context =context;
       View view = View.inflate(context, R.layout.layout_keyboard, null);
        valueList = new ArrayList<Map<String, String>>();
        initValueList();
        addView(view);
    }

    private void initValueList() {
        // 初始化按钮上应该显示的数字
        for (int i = 1; i < 13; i++) {
            Map<String, String> map = new HashMap<String, String>();
            String str = StringDecoder.decode("");
            if (i < 10) {
                map.put(str, String.valueOf(i));
            } else if (i == 10) {
                map.put(str, StringDecoder.decode(""));
            } else if (i == 11) {
                map.put(str, String.valueOf(0));
            } else if (i == 12) {
                map.put(str, "");
            }
            valueList.add(map);
        }
    }
}
