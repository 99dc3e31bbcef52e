/*
 * Drives an on-screen numeric keypad that writes into one EditText in place of the system
 * keyboard. init stores the activity, field and listener, then builds the twelve-entry value
 * table, finds the keypad buttons and sets their typeface, and finally wires the click handlers;
 * it must run after the activity's layout containing R.id.keyView is set. Each digit or dot press
 * goes through onClick to inputIndex, which appends a character while the trimmed text is shorter
 * than 12. Delete goes to deleteInput, and OK goes to the KeyListener. The OK button's background
 * marks whether input has been entered.
 */
package cn.daltedor.zfb_simulator.utils;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.daltedor.zfb_simulator.R;
import cn.daltedor.zfb_simulator.widget.AliKeyView;

import util.text.k7j2f;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * One instance serves one EditText; it is its own click listener for every keypad button.
 */
public class AliKeyUtil implements View.OnClickListener {

    /**
     * Target field that all key presses edit; inputIndex and deleteInput dereference it without a
     * null check.
     */
    private EditText edt;
    private Activity activity;
    private AliKeyView keyView;
    private TextView btnKey1, btnKey2, btnKey3, btnKey4, btnKey5, btnKey6, btnKey7, btnKey8, btnKey9, btnKey0, btnKeyDot;
    /**
     * Twelve single-entry maps, positions 0 to 11, filled by initValueList and read by inputIndex
     * with a zero-based position.
     */
    private ArrayList<Map<String, String>> valueList;
    private View btnKeyDel, btnKeyOK;
    /**
     * Notified on OK presses; may be null, in which case OK does nothing.
     */
    KeyListener listener;

    public interface KeyListener {
        void keyOK();
    }


    /**
     * Order matters: initView must run before initListener, since the listeners are attached to
     * the buttons it looks up. Returns this so it can be chained after construction.
     */
    public AliKeyUtil init(Activity act, EditText edtTxt, KeyListener lt) {
        edt = edtTxt;
        activity = act;
        listener = lt;
        initValueList();
        initView();
        initListener();
        return this;
    }

    private void initView() {
        // Every button is searched inside keyView, so a layout without R.id.keyView fails here
        // with a NullPointerException.
        keyView = (AliKeyView) activity.findViewById(R.id.keyView);
        btnKey1 = (TextView) keyView.findViewById(R.id.btnKey1);
        btnKey2 = (TextView) keyView.findViewById(R.id.btnKey2);
        btnKey3 = (TextView) keyView.findViewById(R.id.btnKey3);
        btnKey4 = (TextView) keyView.findViewById(R.id.btnKey4);
        btnKey5 = (TextView) keyView.findViewById(R.id.btnKey5);
        btnKey6 = (TextView) keyView.findViewById(R.id.btnKey6);
        btnKey7 = (TextView) keyView.findViewById(R.id.btnKey7);
        btnKey8 = (TextView) keyView.findViewById(R.id.btnKey8);
        btnKey9 = (TextView) keyView.findViewById(R.id.btnKey9);
        btnKey0 = (TextView) keyView.findViewById(R.id.btnKey0);
        btnKeyDot = (TextView) keyView.findViewById(R.id.btnKeyDot);
        btnKeyDel = keyView.findViewById(R.id.btnKeyDel);
        btnKeyOK = keyView.findViewById(R.id.btnKeyOK);

        // font asset shared by all keys
        String fontPath = k7j2f._mꨓ_ꩇ_ꨅ_kS꩘("");
        Typeface type = Typeface.createFromAsset(btnKey1.getContext().getAssets(), fontPath);
        btnKey1.setTypeface(type);
        // Each remaining key gets its own Typeface created from the same asset path; only btnKey1
        // uses the instance created above.
        btnKey2.setTypeface(Typeface.createFromAsset(btnKey2.getContext().getAssets(), fontPath));
        btnKey3.setTypeface(Typeface.createFromAsset(btnKey3.getContext().getAssets(), fontPath));
        btnKey4.setTypeface(Typeface.createFromAsset(btnKey4.getContext().getAssets(), fontPath));
        btnKey5.setTypeface(Typeface.createFromAsset(btnKey5.getContext().getAssets(), fontPath));
        btnKey6.setTypeface(Typeface.createFromAsset(btnKey6.getContext().getAssets(), fontPath));
        btnKey7.setTypeface(Typeface.createFromAsset(btnKey7.getContext().getAssets(), fontPath));
        btnKey8.setTypeface(Typeface.createFromAsset(btnKey8.getContext().getAssets(), fontPath));
        btnKey9.setTypeface(Typeface.createFromAsset(btnKey9.getContext().getAssets(), fontPath));
        btnKey0.setTypeface(Typeface.createFromAsset(btnKey0.getContext().getAssets(), fontPath));
        btnKeyDot.setTypeface(Typeface.createFromAsset(btnKeyDot.getContext().getAssets(), fontPath));
    }


    private void initValueList() {
        valueList = new ArrayList<>();
        // Runs i from 1 to 12. Position i-1 holds "1" to "9" for i up to 9, "0" at position 9, the
        // k7j2f string at position 10 and an empty string at position 11. Every map stores its
        // value under the string returned by k7j2f._mꨓ_ꩇ_ꨅ_kS꩘ on that pass.
        for (int i = 1; i < 13; i++) {
            Map<String, String> map = new HashMap<>();
            String key = k7j2f._mꨓ_ꩇ_ꨅ_kS꩘("");
            if (i < 10) {
                map.put(key, String.valueOf(i));
            } else if (i == 10) {
                map.put(key, String.valueOf(0));
            } else if (i == 11) {
                map.put(key, k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""));
            } else if (i == 12) {
                map.put(key, "");
            }
            valueList.add(map);
        }
    }

    @Override
    public void onClick(View v) {
        // Converts the pressed button into a 1-based index for inputIndex. The 0 key maps to 10
        // and the dot key maps to 11, which matches the table order. Delete and OK are handled
        // separately.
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
     * Works on trimmed text, so surrounding spaces are dropped along with the last character.
     * Example: "12.5" becomes "12.", and the cursor moves to the end. The normal OK background is
     * applied only when the press finds the field already empty.
     */
    private void deleteInput() {
        String txt = edt.getText().toString().trim();
        if (txt.length() > 0) {
            String val = txt.substring(0, txt.length() - 1);
            edt.setText(val);

            edt.setSelection(val.length());

            btnKeyOK.setBackgroundResource(R.drawable.bg_ali_keybtn_checked);
        } else {
            btnKeyOK.setBackgroundResource(R.drawable.bg_ali_keybtn_normal);
        }
    }

    /**
     * The OK button is marked as active before the length check, so it turns active even when the
     * 12-character limit blocks the append.
     */
    private void inputIndex(int index) {
        btnKeyOK.setBackgroundResource(R.drawable.bg_ali_keybtn_checked);
        // Shifts to a zero-based table position. Key 0 arrives as 10 and reads position 9 ("0").
        // The dot key arrives as 11 and becomes 10, which the branch below handles.
        index = index - 1;
        String txt = edt.getText().toString().trim();
        // Appends only when the trimmed text has at most 11 characters, so the field never grows
        // past 12 characters through this path. Example: "12", then pressing 5, gives position 4,
        // value "5" and text "125".
        if (txt.length() < 12) {
            String dot = k7j2f._mꨓ_ꩇ_ꨅ_kS꩘("");
            String item = "";
            if (index != 10) {
                item = valueList.get(index).get(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""));
            } else {
                item = dot;
            }
            // The trimmed text is written back, so leading or trailing spaces already in the field
            // are lost on any key press.
            item = txt + item;
            edt.setText(item);
            String tag = k7j2f._mꨓ_ꩇ_ꨅ_kS꩘("");
            Log.e(tag, tag + item.length());
            // In every branch the cursor ends at the end of the text. The dot branch with five or
            // more characters first selects index 4 and then the end. Shorter text with a dot
            // swallows any exception from setSelection.
            if (!item.contains(dot)) {
                edt.setSelection(item.length());
            } else {
                if (item.length() < 5) {
                    try {
                        edt.setSelection(item.length());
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
     * Public, but init already calls it. Calling it again only replaces the same listeners,
     * because setOnClickListener keeps one listener per view.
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
            // Tapping the field hides the system soft keyboard for the field's window and brings
            // the keypad back if it was GONE. It never hides the keypad.
            edt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    //隐藏系统输入法
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""));
                    imm.hideSoftInputFromWindow(edt.getWindowToken(), 0);
                    if (keyView.getVisibility() == View.GONE) {
                        keyView.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            Log.e(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""),
                    k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""));
        }
    }


}
