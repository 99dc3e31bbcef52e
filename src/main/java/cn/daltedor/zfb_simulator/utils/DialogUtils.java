/*
 * Static helpers, plus one instance method, that build the app's dialogs. Most helpers configure a
 * custom dialog through its builder-style setters and show it at once. Those that return the
 * dialog let the caller dismiss or update it later. showLoading is the exception: it returns the
 * dialog without showing it.
 */
package cn.daltedor.zfb_simulator.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import cn.daltedor.dblibrary.bean.ali.AConvertMsg;
import cn.daltedor.dblibrary.bean.conver.PhotoInfo;
import cn.daltedor.wchat_simulator.widget.ListViewDialog;
import cn.daltedor.wchat_simulator.widget.TipDialog;
import cn.daltedor.wchat_simulator.widget.WebActNoDialog;
import cn.daltedor.zfb_simulator.R;
import cn.daltedor.zfb_simulator.base.BaseActivity;
import cn.daltedor.zfb_simulator.widget.ANavNumDialog;
import cn.daltedor.zfb_simulator.widget.DyhDialog;
import cn.daltedor.zfb_simulator.widget.GzhDialog;
import cn.daltedor.zfb_simulator.widget.SingleChatDialog;
import cn.daltedor.zfb_simulator.widget.TopViewDialog;
import cn.daltedor.zfb_simulator.widget.YueCashDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.jjobes.slidedatetimepicker.DateTimePicker;
import com.github.jjobes.slidedatetimepicker.TimeListener;

import util.text.k7j2f;

import java.util.Date;

public class DialogUtils {
    /**
     * Set only by dialog(); each call overwrites the previous reference. Callers use it to dismiss
     * the list dialog from their item listener.
     */
    public Dialog dialog;


    /**
     * Shows a list of the given strings in a dialog that closes on an outside touch. Picking an
     * item does not close it, so the listener must call dismiss on the dialog field itself.
     */
    public void dialog(Context context, String[] array, AdapterView.OnItemClickListener listener) {

        View root = View.inflate(context, R.layout.dialog, null);
        ListView lv = (ListView) root.findViewById(R.id.listview);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.item_menu_list, R.id.tv_item, array);

        lv.setAdapter(adapter);
        dialog = new Dialog(context, R.style.alarm_alert);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        lv.setOnItemClickListener(listener);
    }

    /**
     * Not shown here; the caller must call show() and later dismiss(). The dialog cannot be closed
     * by touching outside it. The cast requires R.drawable.dialog_pay_loading to be a frame
     * animation, or it throws ClassCastException.
     */
    public static Dialog showLoading(Context context) {
        Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_pay_loading); // layout xml
        dialog.setCanceledOnTouchOutside(false);
        ImageView animationIV = (ImageView) dialog.findViewById(R.id.animationIV);
        animationIV.setBackgroundResource(R.drawable.dialog_pay_loading);
        AnimationDrawable animation = (AnimationDrawable) animationIV.getBackground();
        animation.start();
        return dialog;
    }

    /**
     * Shown immediately, unlike showLoading. The returned dialog is the caller's handle for
     * dismissing it.
     */
    public static Dialog showWxLoading(Context context) {
        Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_wx_dialog); // layout xml
        dialog.show();
        return dialog;
    }


    /**
     * TextUtils.isEmpty treats null and "" alike, so a missing title or message is simply left
     * out. The single positive button only dismisses the dialog.
     */
    public static void showPicUpDialog(Context context, String titlestr, String messagestr) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(titlestr)) {
            builder.setTitle(titlestr);
        }
        if (!TextUtils.isEmpty(messagestr)) {
            builder.setMessage(messagestr);
        }
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        builder.setPositiveButton(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""), listener);
        builder.create().show();
    }

    /**
     * Opens a 24-hour date-time picker starting at the current moment. The chosen value is
     * delivered through the TimeListener.
     */
    public static void showTimeDialog(BaseActivity act, TimeListener lt) {
        new DateTimePicker.Builder(act.getSupportFragmentManager())
                .setListener(lt)
                .setInitialDate(new Date())
                .setIs24HourTime(true)
                .build().show();
    }

    /**
     * Same picker as showTimeDialog, but accepts any FragmentActivity.
     */
    public static void showTimeDialog_(FragmentActivity act, TimeListener lt) {
        new DateTimePicker.Builder(act.getSupportFragmentManager())
                .setListener(lt)
                .setInitialDate(new Date())
                .setIs24HourTime(true)
                .build().show();
    }

    /**
     * Shows the dialog with the given amount and free values and returns it, so the caller can
     * dismiss it.
     */
    public static YueCashDialog showYueCashDialog(BaseActivity act, double amount, double free, YueCashDialog.CashListener lt) {
        YueCashDialog dialog = new YueCashDialog(act).setAmount(amount).setFree(free).setListener(lt);
        dialog.show();
        return dialog;
    }

    /**
     * Shows a titled list; item clicks go to the BaseQuickAdapter listener. No handle is returned,
     * so closing it is left to the dialog or its listener.
     */
    public static void showListDialog(BaseActivity act, String title, String[] arr, BaseQuickAdapter.OnItemClickListener lt) {
        new ListViewDialog(act)
                .setTitle(title)
                .setItemTexts(arr)
                .setListener(lt)
                .show();
    }

    public static void showTipDialog(Activity act, String txt, String clk, TipDialog.OnTipListener lt) {
        new TipDialog(act)
                .setContent(txt)
                .setCancelTxt(clk)
                .setListener(lt)
                .show();
    }

    public static SingleChatDialog showSingleChatDialog(Activity act, SingleChatDialog.SingleChatListener lt) {
        SingleChatDialog dialog = new SingleChatDialog(act).setListener(lt);
        dialog.show();
        return dialog;
    }

    /**
     * Shows the dialog for the given AConvertMsg and returns it so the caller can dismiss it.
     */
    public static GzhDialog showGzhSetDialog(Activity act, AConvertMsg conver, GzhDialog.GzhListener lt) {
        GzhDialog dialog = new GzhDialog(act).setConver(conver).setListener(lt);
        dialog.show();
        return dialog;
    }

    public static WebActNoDialog showWebActNoDialog(Activity act, PhotoInfo info, WebActNoDialog.SelectListener lt) {
        WebActNoDialog dialog = new WebActNoDialog(act).setPhotoInfo(info).setListener(lt);
        dialog.show();
        return dialog;
    }

    public static DyhDialog showDyhSetDialog(Activity act, AConvertMsg conver, DyhDialog.DyhListener lt) {
        DyhDialog dialog = new DyhDialog(act).setConver(conver).setListener(lt);
        dialog.show();
        return dialog;
    }

    public static TopViewDialog showTopViewDialog(Activity act, TopViewDialog.DyhListener lt) {
        TopViewDialog dialog = new TopViewDialog(act).setListener(lt);
        dialog.show();
        return dialog;
    }


    /**
     * Like showListDialog, returns nothing; results arrive only through the NavNumListener.
     */
    public static void showNavNumDialog(FragmentActivity act, ANavNumDialog.NavNumListener lt) {
        new ANavNumDialog(act)
                .setListener(lt)
                .show();
    }


}
