/*
 * Shows the members of an existing conversation in a paged grid and returns the ones the user
 * picks. The member list comes only from the conversation named by chatId: its stored member-id
 * string is split and resolved through DataUtils. Pages of ten are built the same way as in the
 * head picker. Taps add to or remove from returnList, which is shared across all pages, in either
 * single or multi mode. Confirm delivers that list to the listener.
 */
package cn.daltedor.wchat_simulator.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.daltedor.dblibrary.bean.ChatMember;
import cn.daltedor.dblibrary.bean.ConversationMsg;
import cn.daltedor.dblibrary.bean.WechatContact;
import cn.daltedor.dblibrary.utils.DbUtil;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.utils.DataUtils;
import cn.daltedor.wchat_simulator.utils.StringUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.tools.ToastUtils;

import util.text.StringDecoder;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择成员弹窗
 */
public class SelectMemberDialog extends Dialog implements View.OnClickListener {

    private HeadSelectListener listener;
    private ViewPager viewPager;
    private CirclePageIndicator pointIndicator;
    private List<ChatMember> mList;

    private boolean isNeedEdit;

    private EditText etName;
    private TextView tvCancle;
    private TextView tvComfirm;

    /**
     * Must be set before show(), since initView reads it once in onCreate; when it is null, no
     * members load and the pager is empty.
     */
    private String chatId;

    /**
     * When true, a tap replaces the whole result with one member; when false, taps toggle
     * membership.
     */
    private boolean isSingle;

    /**
     * The one result list, fed by the click handlers of every page, so a multi selection can span
     * pages.
     */
    private List<ChatMember> returnList = new ArrayList<>();

    public SelectMemberDialog(@NonNull Context context) {
        super(context, R.style.MyDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_head);
        initParam();
        initView();
    }

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        pointIndicator = (CirclePageIndicator) findViewById(R.id.pointIndicator);
        etName = (EditText) findViewById(R.id.etName);
        tvCancle = (TextView) findViewById(R.id.tvCancle);
        tvComfirm = (TextView) findViewById(R.id.tvComfirm);

        tvCancle.setOnClickListener(this);
        tvComfirm.setOnClickListener(this);
        // mList stays null if chatId is missing, the conversation is not found, or it has no
        // member ids; the null check below then yields zero pages.
        if(chatId != null){ //从已存在的群组选择
            ConversationMsg convertById = DbUtil.getConvertById(chatId);
            if(convertById != null){
                String memberIds = convertById.getMemberIds();
                if(StringUtil.isNotNull(memberIds)){
                    // memberIds is stored as one delimited string; the pieces are passed as an id
                    // array to DataUtils for lookup.
                    String[] memberIdNames = memberIds.split(StringDecoder.decode(""));
                    mList = DataUtils.getMembersByIds(memberIdNames);
                }
            }
        }
        List<View> viewList = new ArrayList<>();
        if (mList != null && !mList.isEmpty()) {
            // Same ceiling-of-size/10 page count as the head dialog: 15 members gives 1.5 and two
            // pages.
            float tem = (float) mList.size() / 10;
            for (int i = 0; i < tem; i++) {
                int position = i + 1;
                viewList.add(getGridChildView(position));
            }
        }
        viewPager.setAdapter(new HeadPagerAdapter(viewList));

        pointIndicator.setViewPager(viewPager, viewList.size());
        pointIndicator.setVisibility(View.VISIBLE);
        pointIndicator.requestLayout();

        if (isNeedEdit) {
            etName.setVisibility(View.VISIBLE);
        } else {
            etName.setVisibility(View.GONE);
        }
    }

    private View getGridChildView(int position) {
        View view;
        view = View.inflate(getContext(), R.layout.item_page_head, null);
        RecyclerView gridview = (RecyclerView) view.findViewById(R.id.gridview);
        gridview.setLayoutManager(new GridLayoutManager(getContext(),5));
        List<ChatMember> dataList = new ArrayList<>();
        // Same split as the head dialog with the test inverted: with 15 members page 1 is 0–9 and
        // page 2, being above 15/10 = 1, takes 10–14.
        if (position > mList.size() / 10) {
            dataList.addAll(mList.subList((position - 1) * 10, mList.size()));
        } else {
            dataList.addAll(mList.subList((position - 1) * 10, position * 10));
        }
        MemberSelectAdapter headGridAdapter = new MemberSelectAdapter(R.layout.item_grid_head);
        gridview.setAdapter(headGridAdapter);
        headGridAdapter.setNewData(dataList);
        headGridAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ChatMember chatMember = headGridAdapter.getItem(position);
                // Single mode clears the flags of this page's items, marks the tapped one, and
                // resets returnList to hold only it.
                if(isSingle){
                    List<ChatMember> data = headGridAdapter.getData();
                    for (ChatMember chatMember2:data){
                        chatMember2.setSelected(false);
                    }
                    chatMember.setSelected(true);
                    returnList.clear();
                    returnList.add(chatMember);
                }else {
                    // Multi mode flips the item's flag and keeps returnList in step, removing the
                    // same object that was added.
                    if(chatMember.isSelected()){
                        chatMember.setSelected(false);
                        returnList.remove(chatMember);
                    }else {
                        chatMember.setSelected(true);
                        returnList.add(chatMember);
                    }
                }
                headGridAdapter.notifyDataSetChanged();
            }
        });
        return view;
    }

    private void clearSelected(List<WechatContact> weChatContacts) {
        if(weChatContacts.isEmpty()){
            return;
        }
        for (WechatContact contact : weChatContacts) {
            contact.setSelected(false);
        }
    }

    private void initParam() {
        Window win = getWindow();
        DisplayMetrics outMetrics = new DisplayMetrics();
        win.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // Same sizing as the head dialog: width 0.92 of screen width, and height 0.96 or 0.726 of
        // screen width depending on isNeedEdit.
        if(isNeedEdit){
            win.setLayout((int) (outMetrics.widthPixels * 0.92), (int) (outMetrics.widthPixels * 0.96));
        }else {
            win.setLayout((int) (outMetrics.widthPixels * 0.92), (int) (outMetrics.widthPixels * 0.726));
        }
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvCancle) {
            dismiss();
        }else if(v.getId() == R.id.tvComfirm){
            // Confirm is refused with a toast until at least one member is in returnList.
            if(returnList == null || returnList.isEmpty()){
                ToastUtils.s(getContext(),StringDecoder.decode(""));
                return;
            }
            if(listener != null){
                // The listener receives the returnList field itself, not a copy.
                listener.onSelectedHeads(returnList);
            }
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public boolean isSingle() {
        return isSingle;
    }

    public SelectMemberDialog setSingle(boolean single) {
        isSingle = single;
        return this;
    }

    public SelectMemberDialog setChatId(String chatId) {
        this.chatId = chatId;
        return this;
    }

    public HeadSelectListener getListener() {
        return listener;
    }

    public SelectMemberDialog setListener(HeadSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public boolean isNeedEdit() {
        return isNeedEdit;
    }

    public SelectMemberDialog setNeedEdit(boolean needEdit) {
        isNeedEdit = needEdit;
        return this;
    }

    public interface HeadSelectListener{
        void onSelectedHeads(List<ChatMember> list);
    }
}
