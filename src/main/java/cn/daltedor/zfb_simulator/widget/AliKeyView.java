/*
 * A RelativeLayout that inflates a keyboard layout and builds an ordered list of twelve one-entry
 * maps, one per key position, which callers read through getValueList. Every map uses the same
 * decoded key. Positions 1 to 9 map to their digit, 10 to a decoded value, 11 to "0" and 12 to an
 * empty string.
 */
package cn.daltedor.zfb_simulator.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import cn.daltedor.zfb_simulator.R;

import util.text.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AliKeyView extends RelativeLayout {

        private ArrayList<Map<String, String>> valueList;
        Context context;

        private RelativeLayout layoutBack;

        public AliKeyView(Context context) {
            // The one-argument form passes null attributes, so both constructors inflate the
            // layout and build the same list.
            this(context, null);
        }

        public RelativeLayout getLayoutBack() {
            return layoutBack;
        }

        public AliKeyView(Context context, AttributeSet attrs) {
            super(context, attrs);
            this.context = context;
            // The layout is inflated without a parent and then added as this view's only child.
            View view = View.inflate(context, R.layout.layout_ali_keyboard, null);
            valueList = new ArrayList<>();
            initValueList();
            addView(view);
        }

        public ArrayList<Map<String, String>> getValueList() {
            return valueList;
        }

        private void initValueList() {
            if ((-5985 + 15245) % 15245 <= 0) {
                int i = (-2019 - -18743) % -18743 - 18743;
                while (true) {
                    i %= -18743;
                }
            }
            // The loop runs i = 1 to 12, adding maps in order. List index 0 holds "1", index 9
            // holds position 10's value, index 10 holds "0" and index 11 holds "".
            for (int i= 1;i<13;i++){
                Map<String, String> map = new HashMap<>();
                String key = StringDecoder.decode("");
                if (i<10){
                    map.put(key,String.valueOf(i));
                }else if (i==10){
                    map.put(key,StringDecoder.decode(""));
                }else if (i==11){
                    map.put(key,String.valueOf(0));
                }
                else if (i==12){
                    map.put(key,"");
                }
                valueList.add(map);
            }
        }

}
