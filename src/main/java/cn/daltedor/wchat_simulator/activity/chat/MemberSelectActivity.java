/*
 * Lets the user tick group members and then add them to, or remove them from, a stored
 * ConversationMsg. initView reads a delete flag and the conversation from the intent extras, sets
 * the titles, and calls initListener, which creates the adapter and wires the buttons. On each
 * resume, initData calls refreshDate, which fills the adapter with current members in delete mode
 * or with other members in add mode. Row taps and the select-all button flip the selected flag on
 * the ChatMember objects in the adapter's list. The confirm button collects those flagged members,
 * applies them to the conversation, replaces its stored rows, and finishes with RESULT_OK.
 */
package cn.daltedor.wchat_simulator.activity.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.daltedor.dblibrary.bean.ChatMember;
import cn.daltedor.dblibrary.bean.ConversationMsg;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.base.BaseActivity;
import cn.daltedor.wchat_simulator.utils.DataUtils;
import cn.daltedor.wchat_simulator.utils.StringUtil;

import com.bumptech.glide.Glide;
import com.valrolor.base.utils.GlideHelp;

import util.text.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * 群成员选择界面
 * */
public class MemberSelectActivity extends BaseActivity {

    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvTopRight;
    private TextView tvTopRight2;
    private ListView listview;
    /**
     * True means the list shows current members and confirm removes the ticked ones; false means
     * it shows other members and confirm adds them.
     */
    private boolean isDelete;
    private MemberSelectAdapter adapter;

    /**
     * Conversation being edited; stays null when the extras lack it, and then both refreshDate and
     * the confirm button return without doing anything.
     */
    ConversationMsg convert;

    /**
     * 启动界面
     */
    public static void startActivity(Activity activity) {
        // The intent carries no extras, so a screen opened this way has isDelete false and convert
        // null, and it shows an empty list.
        Intent intent = new Intent(activity, MemberSelectActivity.class);

        activity.startActivity(intent);

    }

    @Override
    protected boolean StatusBarTextColor() {
        return false;
    }

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_card_select;
    }

    @Override
    protected void initView() {
        ivBack = findViewById(R.id.imgBack);
        tvTitle = findViewById(R.id.tvTop);
        tvTopRight = findViewById(R.id.tvTopRight);
        tvTopRight2 = findViewById(R.id.tvTopRight2);
        listview = findViewById(R.id.listview);

        // An empty Bundle stands in for missing extras, so the lookups below fall back to false or
        // absent instead of failing on null.
        Bundle bundle = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        isDelete = bundle.getBoolean(StringDecoder.decode(""), false);
        String key = StringDecoder.decode("");
        if(bundle.containsKey(key)){
            convert=(ConversationMsg) bundle.getSerializable(key);
        }


        if (isDelete) {
            tvTitle.setText(StringDecoder.decode(""));
        }else {
            tvTitle.setText(StringDecoder.decode(""));
        }
        // Both top-right buttons are shown: the first confirms the selection and the second
        // selects every row.
        tvTopRight.setVisibility(View.VISIBLE);
        tvTopRight2.setVisibility(View.VISIBLE);
        tvTopRight.setText(StringDecoder.decode(""));
        tvTopRight2.setText(StringDecoder.decode(""));
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The member list is rebuilt on every resume, and the adapter receives whatever list the
        // database query returns.
        initData();
    }

    @Override
    public void initListener() {
        // The adapter starts with a null list, so getCount reports 0 until refreshDate supplies
        // members.
        adapter = new MemberSelectAdapter(null);
        listview.setAdapter(adapter);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvTopRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (convert == null) {
                    return;
                }
                List<ChatMember> chatMembers = adapter.getSelectList();
                if (isDelete) {
                     // The result of deleteMerber or addMerber is assigned back to convert,
                     // because the lines below save the returned object.
                     convert=convert.deleteMerber(chatMembers);
                }else {
                    convert=convert.addMerber(chatMembers);
                }
                // Deletes the stored ConversationMsg rows matched by the condition, with this chat
                // id as its argument, and then saves the updated object, so that object takes
                // their place.
                LitePal.deleteAll(ConversationMsg.class, StringDecoder.decode(""), "" + convert.getChatId());
                convert.save();
                MemberSelectActivity.this.setResult(RESULT_OK);
                finish();
            }
        });
        tvTopRight2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<ChatMember> data = adapter.getList();
                // Marks every loaded member as selected; getSelectList will then return the whole
                // list.
                if (null != data && !data.isEmpty()) {
                    for (ChatMember chatMember : data) {
                        chatMember.setSelected(true);//当前条选中
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list the adapter draws, so a tap toggles that row's
                // flag, and the redraw switches its check icon.
                ChatMember member = adapter.getList().get(position);//当前单击的那条
                member.setSelected(!member.isSelected());
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initData() {
        refreshDate();
    }

    /**
     * 刷新成员列表
     */
    public void refreshDate() {
        if (convert== null) {
            return;
        }
        String memberIds = convert.getMemberIds();
        // chatIds stays null when memberIds fails StringUtil.isNotNull, and that null is passed to
        // both DataUtils queries.
        String[] chatIds = null;
        if (StringUtil.isNotNull(memberIds)) {
            chatIds = memberIds.split(StringDecoder.decode(""));
        }
        // Both queries run in either mode, but only one result reaches the adapter.
        List<ChatMember> chatMembers = DataUtils.getMembersByIds(chatIds);
        List<ChatMember> otherChatMember = DataUtils.getOtherMembersByIds(chatIds);
        if (isDelete) {
            adapter.setNewList(chatMembers);
        } else {
            adapter.setNewList(otherChatMember);
        }
    }

    /**
     * Row selection lives in each ChatMember's selected flag, not in the adapter, so other code
     * that changes those flags must call notifyDataSetChanged to update the rows.
     */
    private class MemberSelectAdapter extends BaseAdapter {
        private List<ChatMember> members;

        public MemberSelectAdapter(List<ChatMember> members) {
            this.members = members;
        }

        public void setNewList(List<ChatMember> newList) {
            members = newList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as empty, which covers the time between initListener and the
            // first refreshDate.
            return members == null ? 0 : members.size();
        }

        @Override
        public Object getItem(int position) {
            return members == null ? null : members.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // convertView is ignored, so a new row is inflated every time a row is drawn.
            View view = View.inflate(MemberSelectActivity.this, R.layout.item_member_select, null);

            TextView tv_name = (TextView) view.findViewById(R.id.tvName);
            ImageView iv_avatar = (ImageView) view.findViewById(R.id.ivAvatar);
            final ImageView btn_check = (ImageView) view.findViewById(R.id.btn_check);

            if (members != null) {
                if (members.get(position).isSelected()){
                    btn_check.setBackgroundResource(R.drawable.aor);
                }else {
                    btn_check.setBackgroundResource(R.drawable.aos);
                }
                tv_name.setText(members.get(position).getNickname());
                String avatarUrl = members.get(position).getAvatar();
                avatarUrl = GlideHelp.getUseUrl(avatarUrl);
                String url = GlideHelp.getUseUrl(avatarUrl);
                Glide.with(MemberSelectActivity.this).load(url).into(iv_avatar);
            }

            return view;
        }

        public List<ChatMember> getList() {
            return members;
        }

        /**
         * 获取被选中的结果
         */
        public List<ChatMember> getSelectList() {
            // Always returns a new list. It is empty when there are no members or none are ticked,
            // and confirm still passes that empty list on and rewrites the stored rows.
            List<ChatMember> selectList = new ArrayList<>();
            if (members != null && !members.isEmpty()) {
                for (ChatMember chatMember : members) {
                    if (chatMember.isSelected()) {
                        selectList.add(chatMember);
                    }
                }
            }
            return selectList;
        }
    }
}
