/*
 * Drives an on-screen numeric keypad that edits an EditText in place of the system keyboard. init
 * stores the activity and field, builds a twelve-entry key list, binds that list to the grid
 * inside the activity's VirtualKeyboardView, then wires the close button and the field. Taps on
 * the grid append a key's value to the trimmed field text or delete its last character, and
 * clicking the field hides the system soft input and shows the panel. initListener runs inside
 * init, so activity and edt must be set beforehand.
 */
package cn.daltedor.wchat_simulator.widget.keyboard;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;

import cn.daltedor.wchat_simulator.R;

import util.text.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 虚拟数字键盘
 */

public class PopKeyboard {
    /**
     * Twelve single-entry maps in grid order: positions 0–8 hold "1"–"9", 9 holds a decoded
     * special value, 10 holds "0" and 11 holds "" for the delete key.
     */
    private ArrayList<Map<String, String>> valueList;
    private VirtualKeyboardView virtualKeyboardView;
    private GridView gridView;
    private Activity activity;
    private Animation exitAnim;
    private View view = null;
    private EditText edt;
    private RelativeLayout back;
    int select = 0;

    /**
     * Must run before the keypad works: the value list has to exist before setupView hands it to
     * the adapter. Returns this so calls can be chained.
     */
    public PopKeyboard init(Activity activity, EditText edt) {
        this.edt = edt;
        this.activity = activity;
        initValueList();
        // 自定义布局
        virtualKeyboardView = activity.findViewById(R.id.virtualKeyboardView);
        gridView = virtualKeyboardView.getGridView();
        setupView();
        initListener();
        return this;
    }

    private void initValueList() {
        valueList = new ArrayList<Map<String, String>>();
        // i runs 1 to 12, so key i lands at list position i - 1.
        for (int i = 1; i < 13; i++) {
            Map<String, String> map = new HashMap<String, String>();
            String keyName = StringDecoder.decode("");
            if (i < 10) {
                map.put(keyName, String.valueOf(i));
            } else if (i == 10) {
                map.put(keyName,  StringDecoder.decode(""));
            } else if (i == 11) {
                map.put(keyName, String.valueOf(0));
            } else if (i == 12) {
                map.put(keyName, "");
            }
            valueList.add(map);
        }
    }

    private void setupView() {
        KeyBoardAdapter keyBoardAdapter = new KeyBoardAdapter(activity, valueList);
        gridView.setAdapter(keyBoardAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击0~9按钮
                if (position < 11) {
                    // Positions 0–10 are the entry keys; the text is trimmed before appending, so
                    // trailing spaces are dropped when it is written back.
                    String amount = edt.getText().toString().trim();
                    // Appends only while the text is under 12 characters: with 11 characters one
                    // more key gives 12, and later taps are ignored.
                    if (amount.length() < 12) {// 最多输入12个字符
                        String specialText = StringDecoder.decode("");
                        // Position 9 appends the special text directly instead of reading its map
                        // entry.
                        if (position != 9) {String valueKey = StringDecoder.decode("");
                            amount = amount + valueList.get(position).get(valueKey);
                        } else {
                            amount = amount + specialText;
                        }
                        edt.setText(amount);

                        // 设置后光标到末尾
                        String logTag = StringDecoder.decode("");
                        Log.e(logTag, logTag + amount.length());
                        // Without the special text the cursor goes straight to the end.
                        if (!amount.contains(specialText)) {
                            edt.setSelection(amount.length());
                        } else {
                            if (amount.length() < 5) {
                                try{
                                    edt.setSelection(amount.length());
                                } catch (Exception e){

                                }
                            } else {
                                // Both branches leave the cursor at the end of the field.
                                edt.setSelection(4);
                                edt.setSelection(edt.getText().toString().length());
                            }
                        }
                    }
                    // 点击退格键
                } else if (position == 11) {
                    // Delete key: drops the last character, and does nothing when the field is
                    // empty.
                    String amount = edt.getText().toString().trim();
                    // 判断是否还有文字
                    if (amount.length() > 0) {
                        amount = amount.substring(0, amount.length() - 1);
                        edt.setText(amount);
                        // 设置后光标到末尾
                        edt.setSelection(amount.length());
                    }
                }
            }
        });
    }

    /**
     * 设置键盘的点击监听及添加动画
     */
    public void initListener() {
        // 监听关闭按钮
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plays the exit animation on the panel, then sets it to GONE.
                exitAnim = AnimationUtils.loadAnimation(activity, R.anim.push_bottom_out);
                virtualKeyboardView.startAnimation(exitAnim);
                virtualKeyboardView.setVisibility(View.GONE);
            }
        });

        // With no field, the keypad still edits nothing and no click handling is added.
        if (edt != null) {
            edt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the system soft input for the field's window, then reveals the custom
                    // panel only if it is currently gone.
                    InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(StringDecoder.decode(""));
                    inputManager.hideSoftInputFromWindow(edt.getWindowToken(), 0);
                    if (virtualKeyboardView.getVisibility() == View.GONE) {
                        virtualKeyboardView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }
}
