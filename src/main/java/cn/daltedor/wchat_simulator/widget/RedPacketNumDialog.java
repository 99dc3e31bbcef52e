/*
 * A dialog asks for a number and checks it against the member count of the current conversation.
 * setConvert and setSurplusCount must be called before show(): initView reads surplusCount once to
 * build the title, and Confirm reads convert. On Confirm, the text is parsed and the member ids of
 * convert are looked up. A number no larger than the member count goes to the listener and closes
 * the dialog. Empty, non-numeric or too-large input shows a toast and keeps the dialog open.
 */
package cn.daltedor.wchat_simulator.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import cn.daltedor.dblibrary.bean.ConversationMsg;
import cn.daltedor.dblibrary.bean.ChatMember;
import cn.daltedor.dblibrary.bean.WechatContact;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.utils.DataUtils;
import cn.daltedor.wchat_simulator.utils.StringUtil;

import com.luck.picture.lib.tools.ToastUtils;

import util.text.StringDecoder;

import java.util.List;

public class RedPacketNumDialog extends Dialog implements View.OnClickListener {
    private TextView tvTitle;
    private EditText etNumber;
    private TextView tvCancle;
    private TextView tvComfirm;

    /**
     * Read only when the title is built; 0 or more is shown in the title, and a negative value
     * chooses a fixed title.
     */
    private int surplusCount = 0;//剩余领取次数
    private NumListener listener;

    private Context context;
    private ConversationMsg convert;//当前聊天框

    private List<WechatContact> mList;

    public RedPacketNumDialog setConvert(ConversationMsg convert) {
        this.convert = convert;
        return this;
    }

    public RedPacketNumDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_red_num);
        initParam();
        initView();
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        etNumber = (EditText) findViewById(R.id.etNumber);
        tvCancle = (TextView) findViewById(R.id.tvCancle);
        tvComfirm = (TextView) findViewById(R.id.tvComfirm);

        tvCancle.setOnClickListener(this);
        tvComfirm.setOnClickListener(this);

        // "> -1" means 0 and up; for example, setSurplusCount(3) puts 3 between two fixed texts.
        if(surplusCount > -1){
            tvTitle.setText(StringDecoder.decode("") + surplusCount + StringDecoder.decode(""));
        }else{
            tvTitle.setText(StringDecoder.decode(""));
        }



    }

    private void initParam() {

        Window dialogWindow = this.getWindow();

        DisplayMetrics d = new DisplayMetrics(); // 获取屏幕宽高
        dialogWindow.getWindowManager().getDefaultDisplay().getMetrics(d);

        // The width is 82% of the screen, as in the other dialogs; for example, 720 px gives 590
        // px (590.4 truncated).
        dialogWindow.setLayout((int) (d.widthPixels * 0.82), ViewGroup.LayoutParams.WRAP_CONTENT);

        this.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvCancle) {
            dismiss();
        } else if (v.getId() == R.id.tvComfirm) {
            String s = etNumber.getText().toString();
            // Empty input shows a toast and returns, so the dialog stays open.
            if(TextUtils.isEmpty(s)){
                ToastUtils.s(getContext(), StringDecoder.decode(""));
                return;
            }
            try {
                // parseInt throws for non-digit text or values outside the int range, and the
                // catch below turns that into a toast.
                int num = Integer.parseInt(s);
                String memberIds = convert.getMemberIds();
                // When the conversation has no member ids, no check is made and the listener is
                // not called; the dialog simply closes.
                if(StringUtil.isNotNull(memberIds)){
                    List<ChatMember> members = DataUtils.getMembersByIds(memberIds.split(StringDecoder.decode("")));
                    // Compares against the members actually found; with 5 found, input 6 shows a
                    // toast and input 5 is passed on. Zero or negative numbers pass this check.
                    if(num > members.size()){
                        ToastUtils.s(getContext(), StringDecoder.decode(""));
                        return;
                    }else{
                        if(listener != null){
                            listener.onNumSetting(num);
                        }
                    }
                }

                // Reached only when no toast has returned early.
                dismiss();
            }catch (Exception e){
                ToastUtils.s(getContext(), StringDecoder.decode(""));
            }
        }
    }

    public RedPacketNumDialog setSurplusCount(int surplusCount) {
        this.surplusCount = surplusCount;
        return this;
    }

    public NumListener getListener() {
        return listener;
    }

    public RedPacketNumDialog setListener(NumListener listener) {
        this.listener = listener;
        return this;
    }

    public interface NumListener {
        void onNumSetting(int num);
    }
}
