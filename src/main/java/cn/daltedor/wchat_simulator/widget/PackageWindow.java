/*
 * Shows a full-screen, semi-transparent popup for opening a red packet message. The constructor
 * inflates the layout, fills in the sender name, the note and the avatar from the ChatMessage, and
 * attaches a layout animation. Tapping the open button starts an endlessly repeating animation and
 * calls getTimer. After 500 ms, getTimer returns to the UI thread through the Activity, marks the
 * packet read, sets its tip text, saves the packet and then the message, opens the receive or send
 * detail screen according to the message type, and dismisses the popup. The dismiss listener
 * clears the layout animation however the popup closes.
 */
package cn.daltedor.wchat_simulator.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.daltedor.dblibrary.bean.ChatMessage;
import cn.daltedor.dblibrary.bean.WRedPacket;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.activity.chat.PacketReceiveInfoActivity;
import cn.daltedor.wchat_simulator.activity.chat.PacketSendInfoActivity;
import cn.daltedor.wchat_simulator.customview.RoundRectImageView;
import cn.daltedor.wchat_simulator.utils.MsgType;

import com.bumptech.glide.Glide;
import com.valrolor.base.utils.TimeUtils;

import util.text.StringDecoder;

import java.util.Timer;
import java.util.TimerTask;

public class PackageWindow extends PopupWindow {
    private View menuview;
    private Context context;
    private ImageView group_award_close;
    private RoundRectImageView group_award_logo;
    private TextView group_award_name;
    private TextView group_award_object;
    /**
     * Holds the same object as context, but typed as Activity so the timer task can call
     * runOnUiThread.
     */
    private Activity mcontext;//用于在主线程中更新界面
    private RelativeLayout awardAnimationLayout;
    private Animation animationLayout;
    private ImageView openGroupAward;
    /**
     * The caller's message object itself; the timer callback changes its red packet and saves it.
     */
    private ChatMessage wChatMsg;

    /**
     * Stops the layout animation attached in the constructor once the popup is gone.
     */
    PopupWindow.OnDismissListener onDismissListener = new OnDismissListener() {
        @Override
        public void onDismiss() {
            awardAnimationLayout.clearAnimation();
        }
    };


    /**
     * wChatMsg must already carry a red packet, because getDesc is called on it without a null
     * check.
     */
    public PackageWindow(Activity context, ChatMessage wChatMsg, String userName) {
        super(context);
        this.context = context;
        this.mcontext = context;
        this.wChatMsg = wChatMsg;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(StringDecoder.decode(""));
        menuview = inflater.inflate(R.layout.pop_redpackag, null);
        //红包关闭按钮
        group_award_close = (ImageView) menuview.findViewById(R.id.group_award_close);
        group_award_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        group_award_logo = (RoundRectImageView) menuview.findViewById(R.id.group_award_logo);
        group_award_name = (TextView) menuview.findViewById(R.id.group_award_name);
        group_award_object = (TextView) menuview.findViewById(R.id.group_award_object);
        //开福利动画和点击事件
        awardAnimationLayout = (RelativeLayout) menuview.findViewById(R.id.award_animation_layout);
        openGroupAward = (ImageView) menuview.findViewById(R.id.open_group_award);
        animationLayout = AnimationUtils.loadAnimation(context, R.anim.award_anima);
        // The animation is attached with setAnimation rather than started, so it runs once the
        // layout is drawn inside the shown popup.
        awardAnimationLayout.setAnimation(animationLayout);
        openGroupAward.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                AwardRotateAnimation rotateAnimation = new AwardRotateAnimation();

                // A repeat count of -1 is Animation.INFINITE, so the animation keeps running until
                // clearAnimation is called in the timer callback.
                rotateAnimation.setRepeatCount(-1);  //无限重复

                openGroupAward.startAnimation(rotateAnimation);

                getTimer();

            }
        });
        String note = wChatMsg.getRedPacket().getDesc();
        group_award_name.setText(userName + StringDecoder.decode(""));
        // A null or empty note falls back to fixed text.
        group_award_object.setText(TextUtils.isEmpty(note) ? StringDecoder.decode("") : note);
        // Glide loads the avatar asynchronously and puts it into the logo view when it is ready.
        Glide.with(context).load(wChatMsg.getAvatar()).into(group_award_logo);

        // 设置弹出窗体的View
        this.setContentView(menuview);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // 拦截内容区域的所有触摸事件
        menuview.setOnTouchListener(new View.OnTouchListener() {

            // Child buttons still get their clicks first, because a view's touch listener only
            // sees events that its children did not consume.
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        setOnDismissListener(onDismissListener);
    }

    /**
     * 模拟500毫秒打开动画和打开详情，然后关闭弹框
     */
    private void getTimer() {
        /**
         * 定时器，500毫秒之后调转到【领取详情】并且关闭模拟窗口
         */
        Timer t = new Timer();
        // Timer runs the task on its own background thread, which is why every view and data
        // change is posted back with runOnUiThread.
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                mcontext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        openGroupAward.clearAnimation();//关闭动画
                        TimeUtils.getTime();
                        WRedPacket wRedPacket = wChatMsg.getRedPacket();
                        wRedPacket.setRead(true);
                        // Only RED_PACKAGE_INFO_RIGHT wraps the nick name between two fixed texts;
                        // every other type puts one fixed text after the name.
                        if (wChatMsg.getMessageType() == MsgType.RED_PACKAGE_INFO_RIGHT) {
                            wRedPacket.setPkgTip(StringDecoder.decode("") + wChatMsg.getNickName() + StringDecoder.decode(""));
                        } else {
                            wRedPacket.setPkgTip(wChatMsg.getNickName() + StringDecoder.decode(""));
                        }
                        // update() returns the packet, which replaces the local reference and is
                        // set back on the message before the message is saved, so the saved
                        // message holds the updated packet.
                        wRedPacket = wRedPacket.update();
                        wChatMsg.setRedPacket(wRedPacket);
                        wChatMsg.update();
                        // A message type other than these two opens no screen, but the popup is
                        // still dismissed below.
                        switch (wChatMsg.getMessageType()) {
                            case MsgType.RED_PACKAGE_INFO_LEFT:
                                PacketReceiveInfoActivity.startActivity(context, wChatMsg);
                                break;
                            case MsgType.RED_PACKAGE_INFO_RIGHT:
                                PacketSendInfoActivity.startActivity(context, wChatMsg);
                                break;
                        }
                        // Dismissing also triggers onDismissListener, which clears the layout
                        // animation.
                        dismiss();  //模拟窗口销毁

                    }
                });
            }
        }, 500); //定时任务
    }
}
