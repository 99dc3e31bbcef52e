/*
 * A full-screen popup that shows a red packet's number and, once its button is tapped, marks the
 * packet read, saves it and opens a detail screen. The constructor takes the packet's existing
 * number, or builds a new one with createPackNo when it is empty, and shows it after a decoded
 * prefix over a translucent dark background. A tap on the button starts getTimer. After 500 ms,
 * getTimer's task switches to the UI thread through the Activity, stores the read flag, the number
 * and a tip text with update(), then starts ReceiveRedInfoActivity for message type 8 or
 * SendRedInfoActivity for type 9 and dismisses. A generated number is only saved when that delayed
 * task runs.
 */
package cn.daltedor.zfb_simulator.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.daltedor.dblibrary.bean.ali.AChatMsg;
import cn.daltedor.dblibrary.bean.ali.ARedPacket;
import cn.daltedor.zfb_simulator.R;
import cn.daltedor.zfb_simulator.activity.chat.ReceiveRedInfoActivity;
import cn.daltedor.zfb_simulator.activity.chat.SendRedInfoActivity;

import com.valrolor.base.utils.TimeUtils;

import util.text.StringDecoder;

import java.util.Timer;
import java.util.TimerTask;

public class APackageWindow extends PopupWindow {


    private View menuview;
    private Context context;
    /**
     * The same object as context, kept typed as Activity so the timer thread can call
     * runOnUiThread.
     */
    private Activity mcontext;
    private Animation animationLayout;
    private TextView tvbianhao;
    private AChatMsg wChatMsg;
    private String packNo;
    private RelativeLayout btnView;

    public APackageWindow(Activity context, AChatMsg wChatMsg, String packNo) {
        super(context);
        this.context = context;
        this.mcontext = context;
        this.wChatMsg = wChatMsg;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(StringDecoder.decode(""));
        menuview = inflater.inflate(R.layout.pop_ali_redpackag, null);
        tvbianhao = (TextView)menuview.findViewById(R.id.tvbianhao);
        btnView = (RelativeLayout)menuview.findViewById(R.id.btnView);
        animationLayout = AnimationUtils.loadAnimation(context, R.anim.award_anima);

        // The message must carry a red packet, because its fields are read here without a null
        // check.
        ARedPacket redPacket = wChatMsg.getRedPacket();
        redPacket.getDesc();
        this.packNo = redPacket.getPackNo();
        // A null or empty number gets a fresh random one, so an unsaved packet can show a
        // different number each time the popup is built.
        if (TextUtils.isEmpty(this.packNo)){
            this.packNo = createPackNo();
        }
        tvbianhao.setText(StringDecoder.decode("") + this.packNo);

        this.setContentView(menuview);
        this.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // An ARGB colour with alpha 0xb0 (176/255, about 69% opaque) over black, which dims the
        // screen behind the content.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        // Returning true consumes any touch that reaches the root view, so only the button's click
        // handler reacts to taps.
        menuview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        this.setOnDismissListener(onDismissListener);
        btnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTimer();
            }
        });

    }
    PopupWindow.OnDismissListener onDismissListener = new OnDismissListener() {
        @Override
        public void onDismiss() {
        }
    };

    private void getTimer() {

        // The task runs on the Timer's background thread, so all view, database and activity work
        // inside it is posted to the UI thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                mcontext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        TimeUtils.getTime();
                        ARedPacket redPacket = wChatMsg.getRedPacket();
                        // Marking the packet read and saving the shown number makes any later
                        // display reuse that number rather than generating a new one.
                        redPacket.setRead(true);
                        redPacket.setPackNo(packNo);
                        // 9: sent red envelope, 8: received red envelope
                        if (wChatMsg.getMessageType() == 9) {

                            // Type 9 places the nickname between two decoded strings. Every other
                            // type gets the nickname followed by a decoded suffix.
                            redPacket.setPkgTip(StringDecoder.decode("")+wChatMsg.getNickName()+StringDecoder.decode(""));
                        } else
                            redPacket.setPkgTip(wChatMsg.getNickName()+StringDecoder.decode(""));
                        // The packet returned by update() is set on the message before
                        // wChatMsg.update(), so the message is saved pointing at that object.
                        ARedPacket u = redPacket.update();
                        wChatMsg.setRedPacket(u);
                        wChatMsg.update();

                        // Types other than 8 and 9 open no screen and just dismiss.
                        switch (wChatMsg.getMessageType()){
                            case 8:
                            {
                                ReceiveRedInfoActivity.startActivity(APackageWindow.this.context,wChatMsg);
                            }
                            break;
                            case 9:
                            {
                                SendRedInfoActivity.startActivity(APackageWindow.this.context,wChatMsg);
                            }
                            break;
                        }

                        dismiss();


                    }
                });
            }
        }, 500);

    }

    /**
     * Builds the number as the TimeUtils.getTimess() text followed by three random digit blocks.
     * The last block is (1 + r*9) * 10^7, which lies in [10^7, 10^8) and so always has 8 digits.
     * For example, r = 0.5 gives 55000000.
     */
    public String createPackNo() {

        String packno = "" + (int) ((1 + Math.random() * 9) * 1000000000);
        String packno2 = "" + (int) ((1 + Math.random() * 9) * 1000000000);
        String packno3 = "" + (int) ((1 + Math.random() * 9) * 10000000);

        String times = TimeUtils.getTimess();
        String packNo = (times + packno + packno2 + packno3);
        return packNo;
    }
}
