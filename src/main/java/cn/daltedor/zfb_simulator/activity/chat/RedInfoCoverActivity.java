/*
 * Shows the cover screen of a received red packet for the chat message passed in the launching
 * intent. Each time the screen resumes, initData reads that message back from the intent, looks up
 * the first matching contact row through LitePal, and fills the avatar, name, description and
 * amount views. This relies on initView having bound the view fields before onResume runs. Tapping
 * the check button opens the detail screen for the same message and closes this one.
 */
package cn.daltedor.zfb_simulator.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.daltedor.dblibrary.bean.ali.AChatMsg;
import cn.daltedor.dblibrary.bean.ali.ARedPacket;
import cn.daltedor.dblibrary.bean.ali.AliContact;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.zfb_simulator.R;
import cn.daltedor.zfb_simulator.widget.CircleImageView;

import com.valrolor.base.utils.GlideHelp;

import util.text.StringDecoder;

import java.util.List;

import org.litepal.LitePal;

public class RedInfoCoverActivity   extends BaseActivity {

    private View btnBack;
    private View tvCheckPack;
    private RelativeLayout rl_back;
    private CircleImageView imgSendUser;
    private TextView textSendUserName;
    private TextView textSendDesc;
    private TextView textAmount;

    private AChatMsg message;
    private AliContact contact;
    private ARedPacket packet;


    /**
     * The message travels as a Serializable extra, so its key must match the one initData reads
     * with getSerializableExtra.
     */
    public static void startActivity(Context mContext, AChatMsg message) {
        Intent intent = new Intent(mContext, RedInfoCoverActivity.class);
        intent.putExtra(StringDecoder.decode(""), message);
        mContext.startActivity(intent);
    }




    private View contentViewGroup;
    /**
     * The first child of the content frame is looked up once and cached, so this only works after
     * the layout has been set; before that getChildAt(0) returns null.
     */
    protected void setFitSystemWindow(boolean fitSystemWindow) {
        if(contentViewGroup == null) {
            contentViewGroup = ((ViewGroup)findViewById(android.R.id.content)).getChildAt(0);
        }
        contentViewGroup.setFitsSystemWindows(fitSystemWindow);
    }
    /**
     * On API 21 and up, content is laid out under a translucent status bar; on API 19 and 20 only
     * the translucent flag is set; below 19 nothing changes.
     */
    protected void setHalfTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_receive_cover;
    }

    /**
     * initData runs on every resume, so all the views are filled again each time the screen comes
     * back to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public void initView() {
        // btnBack and rl_back are looked up by the same id, so they hold the same view, and the
        // listener set last in initListener is the one that stays.
        btnBack = findViewById(R.id.rl_back);
        tvCheckPack = findViewById(R.id.tvCheckPack);
        rl_back = findViewById(R.id.rl_back);
        imgSendUser = findViewById(R.id.imgSendUser);
        textSendUserName = findViewById(R.id.textSendUserName);
        textSendDesc = findViewById(R.id.textSendDesc);
        textAmount = findViewById(R.id.textAmount);
    }

    @Override
    public void initData() {
        message = (AChatMsg)getIntent().getSerializableExtra(StringDecoder.decode(""));

        // Only the first row of the query result is kept; if no row matches, contact keeps its
        // earlier value.
        List<AliContact> finds = LitePal.where(StringDecoder.decode(""), StringDecoder.decode("")).find(AliContact.class);
        if(finds != null && finds.size() > 0){
            contact = finds.get(0);
        }
        // With no message extra, the screen keeps its layout defaults.
        if(message != null) {
            packet = message.getRedPacket();
            GlideHelp.LoadPic(imgSendUser, GlideHelp.getUseUrl(message.getAvatar()));
            textSendUserName.setText(message.getNickName()+StringDecoder.decode(""));
            String msgDesc = "";
            // Type 10 messages show a fixed description; every other type reads it from the red
            // packet, so those messages need a non-null packet.
            if(message.getMessageType() == 10){

                msgDesc = StringDecoder.decode("");
            }else {
                msgDesc = packet.getDesc();
            }
            textSendDesc.setText(msgDesc);

            Typeface typeface = Typeface.createFromAsset(textAmount.getContext().getAssets(), StringDecoder.decode(""));
            // Joining with an empty string turns the amount into text, so a null amount shows as
            // the word null.
            textAmount.setText(packet.getAmount()+"");
            textAmount.setTypeface(typeface);



        }
    }

    @Override
    protected void initListener() {
        //  返回
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //查看红包领取详情
        tvCheckPack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing after the jump means pressing back on the detail screen does not
                // return to this cover.
                ReceiveRedInfoActivity.startActivity(RedInfoCoverActivity.this,message);
                //跳转之后 再关闭当前页面
                finish();
            }
        });

    }

    @Override
    protected boolean StatusBarTextColor() {
        return false;
    }

}
