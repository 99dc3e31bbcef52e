package cn.daltedor.zfb_simulator.activity.chat;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.daltedor.dblibrary.bean.TxtSelect;
import cn.daltedor.dblibrary.bean.ali.AChatMsg;
import cn.daltedor.dblibrary.bean.ali.AConvertMsg;
import cn.daltedor.dblibrary.utils.DbUtil;
import cn.daltedor.wchat_simulator.adapter.SysMsgAdapter;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.zfb_simulator.R;

import com.chad.library.adapter.base.BaseQuickAdapter;

import util.text.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class AliSysMsgActivity extends BaseActivity implements View.OnClickListener {

    private View imgBack;
    private TextView tvTop, tvTopRight;
    //单信息
    private TextView tvMsgTxt;
    private View vSysItem;
    private ImageView ivPacketLeft;

    //转账信息
    private View vtransfer;
    private TextView tvTsfLeft, tvTsfRight;

    //列表信息
    private RecyclerView recyclerView;

    private SysMsgAdapter adapter;
    private List<TxtSelect> list;
    private AChatMsg message;
    private String chatId;
    private AConvertMsg convert;

    String curSysTxt = "";

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_ali_sysmsg;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected boolean StatusBarTextColor() {
        return true;
    }

    @Override
    protected void initView() {

        imgBack = findViewById(R.id.imgBack);
        tvTop = findViewById(R.id.tvTop);
        tvTopRight = findViewById(R.id.tvTopRight);
        vSysItem = findViewById(R.id.vSysItem);
        ivPacketLeft = findViewById(R.id.ivPacketLeft);
        vtransfer = findViewById(R.id.vtransfer);
        tvMsgTxt = findViewById(R.id.tvMsgTxt);
        tvTsfLeft = findViewById(R.id.tvTsfLeft);
        tvTsfRight = findViewById(R.id.tvTsfRight);
        recyclerView = findViewById(R.id.recyclerView);

        tvTop.setText(StringDecoder.decode(""));
        tvTopRight.setText(StringDecoder.decode(""));
        tvTopRight.setVisibility(View.VISIBLE);

        adapter = new SysMsgAdapter(R.layout.item_add_sysmsg, null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<TxtSelect> lists = AliSysMsgActivity.this.adapter.getData();
                TxtSelect txtSelect = AliSysMsgActivity.this.adapter.getItem(position);
                for (TxtSelect select : lists) {
                    select.setSelected(false);
                }
                txtSelect.setSelected(true);
                AliSysMsgActivity.this.adapter.notifyDataSetChanged();

                refreshDemo(txtSelect);
            }
        });
    }

    private void refreshDemo(TxtSelect txtSelect) {
        String lastTxt = txtSelect.getText();
        if (convert != null) {
            lastTxt = lastTxt.replace(StringDecoder.decode(""), "" + convert.getTitle());
            lastTxt = lastTxt.replace(StringDecoder.decode(""), "" + convert.getTitle());
        }

        tvMsgTxt.setText("");
        vtransfer.setVisibility(View.GONE);
        vSysItem.setVisibility(View.VISIBLE);
        ivPacketLeft.setVisibility(View.GONE);

        //转账
        if (lastTxt.contains(StringDecoder.decode("")) || lastTxt.contains(StringDecoder.decode(""))) {
            vtransfer.setVisibility(View.VISIBLE);
            vSysItem.setVisibility(View.GONE);
            String temp = StringDecoder.decode("");
            String[] strArr = lastTxt.split(temp);
            if (strArr.length == 2) {
                tvTsfLeft.setText(strArr[0] + temp);
                tvTsfRight.setText(strArr[1]);
            }

        } else {
            //系统消息
            String flag = StringDecoder.decode("");
            if (lastTxt.contains(flag)) {
                lastTxt = String.format(StringDecoder.decode(""), lastTxt.replace(flag, ""), flag);
            }
        }

        curSysTxt = lastTxt;
        tvMsgTxt.setText(Html.fromHtml(lastTxt));
    }

    @Override
    protected void initData() {
        list = new ArrayList<>();
        adapter.setNewData(list);

        Bundle extras = getIntent().getExtras(); //得到传过来的bundle

        String chatIdKey = StringDecoder.decode("");
        if(extras.containsKey(chatIdKey)){
            message = (AChatMsg) extras.getSerializable(StringDecoder.decode(""));
            if(message != null){
                curSysTxt = message.getContent();
                tvMsgTxt.setText(Html.fromHtml(curSysTxt));
            }
            chatId = extras.getString(chatIdKey);
            convert = DbUtil.getAConvertById(chatId);

            list.add(new TxtSelect(StringDecoder.decode("")));
            list.add(new TxtSelect(StringDecoder.decode("")));
            list.add(new TxtSelect(StringDecoder.decode("")));
            list.add(new TxtSelect(StringDecoder.decode("")));
            list.add(new TxtSelect(StringDecoder.decode("")));
            list.add(new TxtSelect(StringDecoder.decode("")));
            list.add(new TxtSelect(StringDecoder.decode("")));
            list.add(new TxtSelect(StringDecoder.decode("")));
            list.add(new TxtSelect(StringDecoder.decode("")));
            list.add(new TxtSelect(StringDecoder.decode("")));
            list.add(new TxtSelect(StringDecoder.decode("")));
            list.add(new TxtSelect(StringDecoder.decode("")));
            list.add(new TxtSelect(StringDecoder.decode("")));
        }

    }

    @Override
    protected void initListener() {
        imgBack.setOnClickListener(this);
        tvTopRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;

            case R.id.tvTopRight:
                saveSysMsg();
                break;
        }
    }

    private void saveSysMsg() {
        if (TextUtils.isEmpty(curSysTxt)) {
            showToast(StringDecoder.decode(""));
            return;
        }

        //更新
        if (message != null) {
            message.setContent(curSysTxt);
            AChatMsg aChat = message.clone();
            LitePal.deleteAll(AChatMsg.class, StringDecoder.decode(""), "" + message.getMsgId());
            aChat.save();
        }
        //创建
        else {
            long currentTimeMillis = System.currentTimeMillis();
            AChatMsg aChatMsg = new AChatMsg();
            aChatMsg.setChatId(convert.getChatId());
            aChatMsg.setMsgId(currentTimeMillis + "");
            aChatMsg.setCreateTime(currentTimeMillis);
            aChatMsg.setContent(curSysTxt);
            aChatMsg.setMessageType(17);
            aChatMsg.save();

            //更新会话
            convert.setContent(curSysTxt);
            DbUtil.updateAConvertContent(convert.getChatId(), curSysTxt);
        }

        setResult(RESULT_OK);
        finish();
    }
}
