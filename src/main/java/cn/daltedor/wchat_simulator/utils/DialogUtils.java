/*
 * Static helpers that build, show and track the app's dialogs. A progress dialog and one general
 * dialog are kept in static fields so later calls can dismiss them. Most other helpers configure
 * one of the app's widget dialogs through chained setters, show it, and either drop it or return
 * it so the caller can keep a handle. Each static field holds only the latest dialog of its kind,
 * and a new one replaces the reference without dismissing the old one. The loading dialogs from
 * showWxLoading and showLoading are not tracked and must be dismissed through the returned object.
 */
package cn.daltedor.wchat_simulator.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.daltedor.dblibrary.bean.ConversationMsg;
import cn.daltedor.dblibrary.bean.WalletRecord;
import cn.daltedor.dblibrary.bean.conver.PhotoInfo;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.wchat_simulator.widget.AvatarListDialog;
import cn.daltedor.wchat_simulator.widget.CenterEditDialog;
import cn.daltedor.wchat_simulator.widget.ContactNumDialog;
import cn.daltedor.wchat_simulator.widget.DurationSetDialog;
import cn.daltedor.wchat_simulator.widget.DyhDialog;
import cn.daltedor.wchat_simulator.widget.GroupChatDialog;
import cn.daltedor.wchat_simulator.widget.GzhDialog;
import cn.daltedor.wchat_simulator.widget.ListViewDialog;
import cn.daltedor.wchat_simulator.widget.NavNumDialog;
import cn.daltedor.wchat_simulator.widget.NewDyncDialog;
import cn.daltedor.wchat_simulator.widget.NewDyncDialogvcard;
import cn.daltedor.wchat_simulator.widget.PcLoginStateDialog;
import cn.daltedor.wchat_simulator.widget.RedPacketNumDialog;
import cn.daltedor.wchat_simulator.widget.SelectHeadDialog;
import cn.daltedor.wchat_simulator.widget.SelectMemberDialog;
import cn.daltedor.wchat_simulator.widget.SingleChatDialog;
import cn.daltedor.wchat_simulator.widget.TipDialog;
import cn.daltedor.wchat_simulator.widget.VioceSetDialog;
import cn.daltedor.wchat_simulator.widget.WalletSetDialog;
import cn.daltedor.wchat_simulator.widget.WebActNoDialog;
import cn.daltedor.wchat_simulator.widget.WxzfSetDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.jjobes.slidedatetimepicker.DateTimePicker;
import com.github.jjobes.slidedatetimepicker.TimeListener;
import com.valrolor.base.widget.NumberDialog;

import java.util.Date;

public class DialogUtils {
    /**
     * Latest progress dialog created by showProgressDialog and read by closeProgressDialog; it
     * stays null until the first call.
     */
    private static LoadingDailog loadingDailog;
    /**
     * Latest dialog created by showdialog or showListDialog_, returned by getDialog and dismissed
     * by closedialog; showdialog1, showWxLoading and showLoading use their own local dialogs and
     * leave this field untouched.
     */
    private static Dialog dialog;

    /*
     * 显示进度条
     */
    public static void showProgressDialog(Context context, String messages) {
        // Both cancel options are on, so back or a tap outside can dismiss the dialog without
        // closeProgressDialog; the static reference then still points at a dismissed dialog, which
        // the isShowing check in closeProgressDialog handles.
        LoadingDailog.Builder loadBuilder = new LoadingDailog.Builder(context)
                .setCancelable(true)
                .setCancelOutside(true);
        // A message that StringUtil.isNull rejects is simply not set on the builder.
        if (!StringUtil.isNull(messages)) {
            loadBuilder.setMessage(messages);
        }
        // Overwrites any earlier reference, so an earlier progress dialog still on screen can no
        // longer be closed through closeProgressDialog.
        loadingDailog = loadBuilder.create();
        loadingDailog.show();
    }

    /*
     * 关闭进度条
     */
    public static void closeProgressDialog() {
        // Has no effect when no progress dialog was ever shown or the last one is already
        // dismissed, so repeated calls do nothing.
        if (loadingDailog != null && loadingDailog.isShowing()) {
            loadingDailog.dismiss();
        }
    }

    /**
     * Returns the dialog last created by showdialog or showListDialog_, or null before either ran;
     * it may already be dismissed.
     */
    public static Dialog getDialog() {
        return dialog;
    }

    /**
     * Wraps an already inflated view in a centered, wrap-content dialog with the MyDialog2 style
     * and mystyle animation, and stores it in the shared field. Outside touches do not close it,
     * so the view itself needs a way to reach closedialog.
     */
    public static void showdialog(Activity mContext, View view) {
        dialog = new Dialog(mContext, R.style.MyDialog2);//用自定义主题创建dialog形式的popup
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();//显示dialog
        // The window is adjusted after show(), and the new layout params are pushed to it through
        // setAttributes at the end.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);//居中显示
        window.setWindowAnimations(R.style.mystyle);//动画

        //设置窗口内间距
        window.getDecorView().setPadding(0, 0, 0, 0);
        // With the decor padding cleared, WRAP_CONTENT lets the window shrink to the content
        // view's measured size.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;

        window.setAttributes(params);
    }
    /**
     * Shows a dialog the caller owns at full width. The parameter shadows the static field, so
     * getDialog and closedialog never see this dialog; the caller closes it, for example with
     * closedialog1. Unlike showdialog, it keeps the dialog's own gravity and outside-touch
     * setting.
     */
    public static void showdialog1(Activity mContext, View view,Dialog dialog) {
        dialog.setContentView(view);
        dialog.show();//显示dialog
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.mystyle);//动画

        //设置窗口内间距
        window.getDecorView().setPadding(30, 0, 30, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        // MATCH_PARENT width combined with the 30-pixel left and right decor padding leaves a
        // 30-pixel margin on each side of the content.
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;

        window.setAttributes(params);
    }

    /**
     * Dismisses only the dialog in the shared field; the reference is kept, so a later call
     * targets the same dialog again.
     */
    public static void closedialog() {
        if (dialog != null) {
            dialog.dismiss();//关闭dialog
        }
    }

    /**
     * Null-tolerant dismiss for dialogs the caller holds itself, such as those from showdialog1,
     * showWxLoading or showLoading.
     */
    public static void closedialog1(Dialog dialog) {
        if (dialog != null) {
            dialog.dismiss();//关闭dialog
        }
    }


    /**
     * 通用通知窗口  文字提示
     */
    public static void showTips(Activity mContext,String title, String msg) {
        // Fills the tip layout's title and message and hands it to showdialog, so the tip replaces
        // the shared dialog and is closed with closedialog.
        View v = View.inflate(mContext,R.layout.dialog_tip,null);
        TextView tvTitle=v.findViewById(R.id.tvTitle);
        TextView tvMsg=v.findViewById(R.id.tvMsg);
        tvTitle.setText(title);
        tvMsg.setText(msg);
        showdialog(mContext,v);
    }

    /**
     * 显示列表dialog
     */
    public void showListDialog_(Context context, String[] array, AdapterView.OnItemClickListener listener) {
        // Although this is an instance method, it writes the static shared dialog, so the list can
        // be closed with closedialog. Each array string becomes one item_menu_list row with its
        // text in tv_item.
        View view = View.inflate(context, R.layout.dialog_list, null);
        ListView listView = view.findViewById(R.id.listview);
        ArrayAdapter arrayAdapter = new ArrayAdapter(context, R.layout.item_menu_list, R.id.tv_item, array);

        listView.setAdapter(arrayAdapter);

        dialog = new Dialog(context, R.style.alarm_alert);
        dialog.setContentView(view);//将布局设置给Dialog
        dialog.setCanceledOnTouchOutside(true);//点击加载框以外的区域可关闭
        dialog.show();

        // Item clicks do not dismiss the dialog by themselves, so the listener has to close it
        // through closedialog.
        listView.setOnItemClickListener(listener);
    }

    /**
     * Builds a new ListViewDialog on each call; its click listener is a BaseQuickAdapter listener,
     * unlike the AdapterView listener used by showListDialog_.
     */
    public static void showListDialog(Activity context, String title, String[] array, BaseQuickAdapter.OnItemClickListener listener) {
        new ListViewDialog(context).setTitle(title)
                .setItemTexts(array)
                .setListener(listener)
                .show();
    }

    public static void showContactNumDialog(BaseActivity context, ContactNumDialog.NavNumListener listener) {
        new ContactNumDialog(context)
                .setListener(listener)
                .show();
    }

    public static void showNavNumDialog(FragmentActivity context, NavNumDialog.NavNumListener listener) {
        new NavNumDialog(context)
                .setListener(listener)
                .show();
    }

    /**
     * 显示红包数量 金额设置弹窗
     */
    public static void showRedNumDialog(BaseActivity context, ConversationMsg msg, int surplusCount, RedPacketNumDialog.NumListener listener) {
        // The conversation message and the remaining count are set before the listener, and the
        // dialog is shown at once without being kept, so results arrive only through the listener.
        new RedPacketNumDialog(context)
                .setConvert(msg)
                .setSurplusCount(surplusCount)
                .setListener(listener)
                .show();
    }


    /**
     * 常规信息提示
     */
    public static void showTipDialog(Activity context, String content, String msg, TipDialog.OnTipListener listener) {
        // The msg argument is used as the cancel text, not as body text.
        new TipDialog(context)
                .setContent(content)
                .setCancelTxt(msg)
                .setListener(listener)
                .show();
    }

    /**
     * 无取消按钮信息提示
     */
    public static void showNoCancleTipDialog(Activity context, String content, TipDialog.OnTipListener listener) {
        // Sets no cancel text and turns on setNoCancle instead, in contrast to the two-text
        // variant above.
        new TipDialog(context)
                .setContent(content)
                .setNoCancle(true)
                .setListener(listener)
                .show();
    }


    /**
     * 常规信息提示
     */
    public static void showTipDialog(BaseActivity context, String content, String tip, String msg, TipDialog.OnTipListener listener) {
        // Four-text variant: tip goes to the cancel text and msg goes to the check text.
        new TipDialog(context)
                .setContent(content)
                .setCancelTxt(tip)
                .setCheckTxt(msg)
                .setListener(listener)
                .show();
    }

    /**
     * Opens the slide date-time picker on the activity's support fragment manager, starting at the
     * current moment in 24-hour mode; the chosen value comes back through the TimeListener.
     */
    public static void showTimeDialog(FragmentActivity manager, TimeListener listener) {
        new DateTimePicker.Builder(manager.getSupportFragmentManager())
                .setListener(listener)
                .setInitialDate(new Date())
                .setIs24HourTime(true)
                .build()
                .show();
    }

    public static void showHeadDialog(BaseActivity manager, SelectHeadDialog.HeadSelectListener listener) {
        new SelectHeadDialog(manager)
                .setListener(listener)
                .show();

    }

    /**
     * chatId and the single flag are set before the listener; nothing is returned, so the
     * selection reaches the caller only through the listener.
     */
    public static void showMemberDialog(BaseActivity manager,String chatId,boolean single, SelectMemberDialog.HeadSelectListener listener) {
        new SelectMemberDialog(manager)
                .setChatId(chatId)
                .setSingle(single)
                .setListener(listener)
                .show();

    }

    /**
     * Same as the two-argument showHeadDialog, plus the needEdit flag.
     */
    public static void showHeadDialog(BaseActivity manager, boolean needEdit, SelectHeadDialog.HeadSelectListener listener) {
        new SelectHeadDialog(manager)
                .setNeedEdit(needEdit)
                .setListener(listener)
                .show();

    }


    /**
     * 输入指定字符长度
     */
    public static void showNumberDialog(FragmentActivity context, String title, int max, NumberDialog.NumberLisener listener) {
        // max goes to setLimitNumber as the length limit for the entered text.
        new NumberDialog(context)
                .setTitle(title)
                .setLimitNumber(max)
                .setLisener(listener)
                .show();

    }

    /**
     * 新建文字 图片文字 组图
     */
    public static void showNewDyncDialog(BaseActivity context, boolean type, NewDyncDialog.NewDyncListener listener) {
        // The boolean type goes to setDync; showLimitDyncDialog builds the same dialog and adds a
        // limit.
        new NewDyncDialog(context)
                .setDync(type)
                .setListener(listener)
                .show();
    }
    /**
     * 新建文字 图片文字 组图
     */
    public static void showNewDyncDialogvcard(BaseActivity context, boolean type, NewDyncDialogvcard.NewDyncListener listener) {
        new NewDyncDialogvcard(context)
                .setDync(type)
                .setListener(listener)
                .show();
    }

    public static void showLimitDyncDialog(BaseActivity context, boolean type, int limit
            , NewDyncDialog.NewDyncListener listener) {
        new NewDyncDialog(context)
                .setDync(type)
                .setLimit(limit)
                .setListener(listener)
                .show();
    }

    /**
     * 公众号配置
     */
    public static GzhDialog showGzhSetDialog(BaseActivity context, ConversationMsg msg, GzhDialog.GzhListener listener) {
        // The helpers that return their dialog, such as this one and the other set, chat, avatar
        // and wallet helpers, give the caller a handle for later updates or dismissal. The local
        // name shadows the static field, which stays unchanged.
        GzhDialog dialog = new GzhDialog(context)
                .setConver(msg)
                .setListener(listener);
        dialog.show();
        return dialog;
    }

    public static WebActNoDialog showWebActNoDialog(Activity context, PhotoInfo selectedImg, WebActNoDialog.SelectListener listener) {
        WebActNoDialog dialog = new WebActNoDialog(context)
                .setPhotoInfo(selectedImg)
                .setListener(listener);
        dialog.show();
        return dialog;
    }

    /**
     * 取值配置
     */
    public static AvatarListDialog showAvatarListDialog(Activity context, PhotoInfo selectedImg, AvatarListDialog.SelectListener listener) {
        AvatarListDialog dialog = new AvatarListDialog(context)
                .setPhotoInfo(selectedImg)
                .setListener(listener);
        dialog.show();
        return dialog;
    }

    /**
     * 订阅号配置
     */
    public static DyhDialog showDyhSetDialog(BaseActivity context, ConversationMsg msg, DyhDialog.DyhListener listener) {
        DyhDialog dialog = new DyhDialog(context)
                .setConver(msg)
                .setListener(listener);
        dialog.show();
        return dialog;
    }

    public static void showLoginStateDialog(BaseActivity context, PcLoginStateDialog.LoginStateListener listener) {
        new PcLoginStateDialog(context)
                .setListener(listener)
                .show();
    }


    /**
     * 微信支付配置
     */
    public static WxzfSetDialog showWxzfSetDialog(BaseActivity context,
            WxzfSetDialog
            .WxzfListener listener){
        WxzfSetDialog dialog = new WxzfSetDialog(context)
                .setListener(listener);
        dialog.show();
        return dialog;
    }

    /**
     * 微信单聊
     */
    public static SingleChatDialog showSingleChatDialog(BaseActivity context, SingleChatDialog.SingleChatListener listener) {
        SingleChatDialog dialog = new SingleChatDialog(context)
                .setListener(listener);
        dialog.show();
        return dialog;
    }
    /**
     * 微信群聊
     */
    public static GroupChatDialog showGroupChatDialog(BaseActivity context, GroupChatDialog.GroupChatListener listener) {
        GroupChatDialog dialog = new GroupChatDialog(context)
                .setListener(listener);
        dialog.show();
        return dialog;
    }

    public static void showVioceDialog(BaseActivity context, VioceSetDialog.VioceListener listener) {
        new VioceSetDialog(context)
                .setListener(listener)
                .show();
    }

    public static void showDurationDialog(BaseActivity context, DurationSetDialog.DurationListener listener) {
        new DurationSetDialog(context)
                .setListener(listener)
                .show();
    }

    /**
     * Shows a plain layout dialog in the CustomDialog style and returns it untracked, so the
     * caller must dismiss the returned object, for example with closedialog1.
     */
    public static Dialog showWxLoading(Context context) {
        Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_wx_dialog);
        dialog.show();
        return dialog;
    }

    /**
     * Unlike showWxLoading, this builds the dialog without showing it, so the caller calls show()
     * on the result; outside touches will not close it.
     */
    public static Dialog showLoading(Context context) {
        Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_pay_loading);
        dialog.setCanceledOnTouchOutside(false);
        ImageView animationIV = dialog.findViewById(R.id.animationIV);
        // The drawable is set as the background and then cast, so dialog_pay_loading has to be a
        // frame animation or the cast throws ClassCastException; the animation is started before
        // the dialog appears.
        animationIV.setBackgroundResource(R.drawable.dialog_pay_loading);
        AnimationDrawable animationDrawable = (AnimationDrawable) animationIV.getBackground();
        animationDrawable.start();
        return dialog;
    }

    public static void showEditDialog(Activity context, String title, String msg, CenterEditDialog.OnClickListener listener) {
        // Delegates to the five-argument overload with 0 as the input type.
        showEditDialog(context, title, msg, 0, listener);
    }

    public static void showEditDialog(Activity context, String title, String msg, int type, CenterEditDialog.OnClickListener listener) {
        new CenterEditDialog(context)
                .setTitleText(title)
                .setContentText(msg)
                .setInputType(type)
                .setListener(listener)
                .show();
    }

    /**
     * Passes InputType.TYPE_CLASS_NUMBER as the input type so the field takes numeric entry.
     */
    public static void showEditDialogNumber(Activity context, String title, String msg, int type, CenterEditDialog.OnClickListener listener) {
        new CenterEditDialog(context)
                .setTitleText(title)
                .setContentText(msg)
                .setInputType(InputType.TYPE_CLASS_NUMBER)
                .setListener(listener)
                .show();
    }

    /**
     * The record and type are applied before the listener, and the shown dialog is returned to the
     * caller.
     */
    public static WalletSetDialog showWalletSetDialog(BaseActivity context, WalletRecord record,int type, WalletSetDialog.WalletListener listener) {
        WalletSetDialog dialog = new WalletSetDialog(context)
                .setRecord(record)
                .setType(type)
                .setListener(listener);

        dialog.show();
        return dialog;
    }



}
