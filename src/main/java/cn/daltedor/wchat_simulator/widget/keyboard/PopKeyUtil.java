/*
 * Drives an on-screen numeric keypad found in the activity layout and types into one EditText.
 * init must run first, setting up in order the label list, the key views and fonts, then the click
 * listeners, since listeners need the views and key presses need the labels. Digit and dot keys
 * append up to 12 characters, delete drops the last one, OK calls back the caller, and tapping the
 * field hides the system keyboard and shows the keypad.
 */
package cn.daltedor.wchat_simulator.widget.keyboard;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.daltedor.wchat_simulator.R;

import util.text.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PopKeyUtil implements View.OnClickListener {
    private EditText edt;
    private Activity activity;

    private TextView btnKey1;
    private TextView btnKey2;
    private TextView btnKey3;

    private TextView btnKey4;
    private TextView btnKey5;
    private TextView btnKey6;

    private TextView btnKey7;
    private TextView btnKey8;
    private TextView btnKey9;

    private TextView btnKeyDot;
    private TextView btnKey0;
    private View btnKeyDel;
    private View btnKeyOK;
    private KeyView keyView;
    /**
     * Receives OK presses; when null, OK does nothing.
     */
    KeyListener listener;
    /**
     * Separate from KeyView's list: indices 0 to 8 hold "1" to "9", index 9 holds "0", index 10 a
     * decoded label and index 11 an empty one.
     */
    private ArrayList<Map<String, String>> valueList;

    public interface KeyListener {
        void keyOK();
    }

    /**
     * Returns this so creation and setup can be chained; the activity must already hold a KeyView
     * with id keyView, or initView throws a NullPointerException.
     */
    public PopKeyUtil init(Activity activity, EditText mEt, final KeyListener listener) {
        this.edt = mEt;
        this.activity = activity;
        this.listener = listener;

        initValueList();
        initView();
        initListener();

        return this;
    }

    private void initView() {

        keyView = (KeyView) activity.findViewById(R.id.keyView);

        btnKey1 = keyView.findViewById(R.id.btnKey1);
        btnKey2 = keyView.findViewById(R.id.btnKey2);
        btnKey3 = keyView.findViewById(R.id.btnKey3);

        btnKey4 = keyView.findViewById(R.id.btnKey4);
        btnKey5 = keyView.findViewById(R.id.btnKey5);
        btnKey6 = keyView.findViewById(R.id.btnKey6);

        btnKey7 = keyView.findViewById(R.id.btnKey7);
        btnKey8 = keyView.findViewById(R.id.btnKey8);
        btnKey9 = keyView.findViewById(R.id.btnKey9);

        btnKey0 = keyView.findViewById(R.id.btnKey0);
        btnKeyDot = keyView.findViewById(R.id.btnKeyDot);

        btnKeyDel = keyView.findViewById(R.id.btnKeyDel);
        btnKeyOK = keyView.findViewById(R.id.btnKeyOK);

        // All digit keys and the dot key share one asset font; createFromAsset throws a
        // RuntimeException if the asset path cannot be found.
        String fontPath = StringDecoder.decode("");
        Typeface typeFace1 = Typeface.createFromAsset(btnKey1.getContext().getAssets(), fontPath);
        btnKey1.setTypeface(typeFace1);
        Typeface typeFace2 = Typeface.createFromAsset(btnKey2.getContext().getAssets(), fontPath);
        btnKey2.setTypeface(typeFace2);
        Typeface typeFace3 = Typeface.createFromAsset(btnKey3.getContext().getAssets(), fontPath);
        btnKey3.setTypeface(typeFace3);
        Typeface typeFace4 = Typeface.createFromAsset(btnKey4.getContext().getAssets(), fontPath);
        btnKey4.setTypeface(typeFace4);
        Typeface typeFace5 = Typeface.createFromAsset(btnKey5.getContext().getAssets(), fontPath);
        btnKey5.setTypeface(typeFace5);
        Typeface typeFace6 = Typeface.createFromAsset(btnKey6.getContext().getAssets(), fontPath);
        btnKey6.setTypeface(typeFace6);
        Typeface typeFace7 = Typeface.createFromAsset(btnKey7.getContext().getAssets(), fontPath);
        btnKey7.setTypeface(typeFace7);
        Typeface typeFace8 = Typeface.createFromAsset(btnKey8.getContext().getAssets(), fontPath);
        btnKey8.setTypeface(typeFace8);
        Typeface typeFace9 = Typeface.createFromAsset(btnKey9.getContext().getAssets(), fontPath);
        btnKey9.setTypeface(typeFace9);
        Typeface typeFace0 = Typeface.createFromAsset(btnKey0.getContext().getAssets(), fontPath);
        btnKey0.setTypeface(typeFace0);
        Typeface typeFacelo = Typeface.createFromAsset(btnKeyDot.getContext().getAssets(), fontPath);
        btnKeyDot.setTypeface(typeFacelo);

    }

    private void initValueList() {
        // 初始化按钮上应该显示的数字
        valueList = new ArrayList<>();

        for (int i = 1; i < 13; i++) {
            Map<String, String> map = new HashMap<>();
            String str = StringDecoder.decode("");
            if (i < 10) {
                map.put(str, String.valueOf(i));
            } else if (i == 10) {
                map.put(str, String.valueOf(0));
            } else if (i == 11) {
                map.put(str, StringDecoder.decode(""));
            } else if (i == 12) {
                map.put(str, "");
            }
            valueList.add(map);
        }

    }


    @Override
    public void onClick(View v) {
        // Key ids map to positions 1 to 11, which inputIndex shifts to list indices 0 to 10, e.g.
        // btnKey0 passes 10 and reads index 9, "0".
        int id = v.getId();
        if (id == R.id.btnKey1) {
            inputIndex(1);
        } else if (id == R.id.btnKey2) {
            inputIndex(2);
        } else if (id == R.id.btnKey3) {
            inputIndex(3);
        } else if (id == R.id.btnKey4) {
            inputIndex(4);
        } else if (id == R.id.btnKey5) {
            inputIndex(5);
        } else if (id == R.id.btnKey6) {
            inputIndex(6);
        } else if (id == R.id.btnKey7) {
            inputIndex(7);
        } else if (id == R.id.btnKey8) {
            inputIndex(8);
        } else if (id == R.id.btnKey9) {
            inputIndex(9);
        } else if (id == R.id.btnKey0) {
            inputIndex(10);
        } else if (id == R.id.btnKeyDot) {
            inputIndex(11);
        } else if (id == R.id.btnKeyDel) {
            deleteInput();
        } else if (id == R.id.btnKeyOK) {
            if (listener != null) {
                listener.keyOK();
            }
        }

    }

    /**
     * 删除
     */
    private void deleteInput() {
        // The text is trimmed before the last character is cut, so surrounding spaces are dropped
        // too, and the cursor is put back at the end.
        String currentStr = edt.getText().toString().trim();
        if (currentStr.length() > 0) {
            String newStr = currentStr.substring(0, currentStr.length() - 1);
            edt.setText(newStr);
            edt.setSelection(newStr.length());

            // OK's look follows whether the text was non-empty before this press: deleting "1"
            // leaves "" with the normal background, and only another delete on empty text switches
            // it.
            btnKeyOK.setBackgroundResource(R.drawable.bg_keybtn_normal);

        } else {
            btnKeyOK.setBackgroundResource(R.drawable.bg_keybtn_normalnull);

        }

    }

    /**
     * 输入数字下标
     */
    private void inputIndex(int position) {
        // Set on every key press, even when the length limit stops the append.
        btnKeyOK.setBackgroundResource(R.drawable.bg_keybtn_normal);
        int i = position - 1;
        String currentStr = edt.getText().toString().trim();
        // Trimmed length must be under 12, so the text reaches at most 12 characters: 11 plus one
        // key make 12, and later presses are ignored.
        if (currentStr.length() < 12) {
            String str = StringDecoder.decode("");
            String newStr = "";
            // Index 10 is the dot key and appends str directly; every other index appends the
            // label stored in valueList.
            if (i != 10) {
                newStr = currentStr + valueList.get(i).get(StringDecoder.decode(""));
            } else {
                newStr = currentStr + str;
            }

            edt.setText(newStr);
            String logText = StringDecoder.decode("");
            Log.e(logText, logText + newStr.length());
            // Each branch moves the cursor to the end of the new text; when the text contains str
            // and is shorter than 5, an exception from setSelection is ignored, and from length 5
            // on, the cursor goes to 4 first and then to the end.
            if (!newStr.contains(str)) {
                edt.setSelection(newStr.length());
            } else {
                if (newStr.length() < 5) {
                    try {
                        edt.setSelection(newStr.length());
                    } catch (Exception e) {

                    }
                } else {
                    edt.setSelection(4);
                    edt.setSelection(edt.getText().toString().length());
                }
            }
        }

    }


    /**
     * Must run after initView, since it registers this as click listener on each key view found
     * there.
     */
    public void initListener() {

        btnKey1.setOnClickListener(this);
        btnKey2.setOnClickListener(this);
        btnKey3.setOnClickListener(this);

        btnKey4.setOnClickListener(this);
        btnKey5.setOnClickListener(this);
        btnKey6.setOnClickListener(this);

        btnKey7.setOnClickListener(this);
        btnKey8.setOnClickListener(this);
        btnKey9.setOnClickListener(this);

        btnKey0.setOnClickListener(this);
        btnKeyDot.setOnClickListener(this);

        btnKeyDel.setOnClickListener(this);
        btnKeyOK.setOnClickListener(this);

        if (edt != null) {
            edt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(StringDecoder.decode(""));
                    // Flag 0 passes no hide conditions, so the system keyboard is hidden and only
                    // the custom keypad stays.
                    imm.hideSoftInputFromWindow(edt.getWindowToken(), 0); //强制隐藏键盘
                    // Only a GONE keypad is made visible; an INVISIBLE one stays as it is.
                    if (keyView.getVisibility() == View.GONE) {
                        keyView.setVisibility(View.VISIBLE);
                    }
                }

            });
        }

    }

}
