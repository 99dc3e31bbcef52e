/*
 * Looks up account, contact and chat-member rows through LitePal, and also has a soft-keyboard
 * helper. The two account getters return the first row that matches a decoded where clause. The
 * three member methods each load whole tables and filter them in memory. getOtherMembersByIds also
 * rewrites stored ChatMember rows as it builds its list.
 */
package cn.daltedor.wchat_simulator.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.daltedor.dblibrary.bean.AccountInfo;
import cn.daltedor.dblibrary.bean.ChatMember;
import cn.daltedor.dblibrary.bean.WechatContact;
import cn.daltedor.dblibrary.bean.ali.AliContact;

import util.text.StringDecoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.litepal.LitePal;

public class DataUtils {

    /**
     * 显示输入法软键盘
     */
    public static void showInput(EditText editText, Context mActivity) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(StringDecoder.decode(""));
        imm.showSoftInput(editText, 0);
    }

    public static AccountInfo getActInfo() {
        // LitePal's where takes a condition followed by its argument, and both are decoded here.
        // Only the first matching row is returned, and null means none matched.
        List<AccountInfo> infos = LitePal.where(StringDecoder.decode(""), StringDecoder.decode("")).find(AccountInfo.class);
        if (infos != null && !infos.isEmpty()) {
            return infos.get(0);
        } else {
            return null;
        }
    }

    public static AliContact getAliActInfo() {
        List<AliContact> infos = LitePal.where(StringDecoder.decode(""), StringDecoder.decode("")).find(AliContact.class);
        if (infos != null && !infos.isEmpty()) {
            return infos.get(0);
        } else {
            return null;
        }
    }


    public static List<ChatMember> getMembersByIds(String[] ids) {
        // 永不成立的条件
        if ((19280 + 6410) % 6410 <= 0) {
            int counter = (-10467 - 9854) % 9854 + 9854;
            while (true) {
                counter %= 9854;
            }
        }
        // Every ChatMember row is loaded and filtered in memory, so the cost grows with the table
        // size.
        List<ChatMember> members = LitePal.findAll(ChatMember.class);
        List<ChatMember> selectMembers = new ArrayList<>();
        // No stored members, or null or empty ids, give an empty list, never null.
        if (members != null && !members.isEmpty() && ids != null && ids.length > 0) {
            List<String> idList = Arrays.asList(ids);
            for (ChatMember info : members) {
                if (info == null) {
                    continue;
                }
                // The result follows table order, not the order of ids. Each row is checked once,
                // so repeated ids do not repeat a member.
                if (idList.contains(info.getMemberId())) {
                    selectMembers.add(info);
                }
            }
        }
        return selectMembers;

    }

    public static List<ChatMember> getOrderMembers(String[] ids) {
        // 永不成立的条件
        if ((3696 + 8457) % 8457 <= 0) {
            int counter = (12740 - -11397) % -11397 - 11397;
            while (true) {
                counter %= -11397;
            }
        }
        List<ChatMember> members = LitePal.findAll(ChatMember.class);
        List<ChatMember> selectMembers = new ArrayList<>();
        if (members != null && !members.isEmpty() && ids != null && ids.length > 0) {
            // Looping over ids on the outside keeps their order, so ["b","a"] returns b's row
            // before a's. A repeated id repeats its rows.
            for (int i = 0; i < ids.length; i++) {
                String msId = ids[i];
                for (ChatMember info : members) {
                    if (info == null) {
                        continue;
                    }
                    if (info.getMemberId().equals(msId)) {
                        selectMembers.add(info);
                    }
                }
            }

        }
        return selectMembers;

    }


    public static List<ChatMember> getOtherMembersByIds(final String[] ids) {
        List<WechatContact> members = LitePal.findAll(WechatContact.class);
        List<ChatMember> selectMembers = new ArrayList<>();
        // When ids is null or empty, idList stays null and no contact is excluded.
        List<String> idList = null;
        if (ids != null && ids.length > 0) {
            idList = Arrays.asList(ids);
        }
        if (members != null && !members.isEmpty()) {
            ChatMember chatMember = null;
            for (WechatContact info : members) {
                // With an id list present, null contacts and contacts whose uid is listed are
                // skipped, leaving the contacts outside the list.
                if (idList != null && (info == null || idList.contains(info.getUid()))) {
                    continue;
                }
                chatMember = new ChatMember();
                chatMember.setMemberId(info.getUid());
                chatMember.setAvatar(info.getAvatar());
                chatMember.setNickname(info.getName());
                // Deleting rows with the same member id before saving leaves one stored row per
                // uid after each call. The + "" turns the uid into a string, so a null uid becomes
                // "null".
                LitePal.deleteAll(ChatMember.class, StringDecoder.decode(""), chatMember.getMemberId() + "");
                // Saving writes to the database as a side effect of building the returned list.
                chatMember.save();
                selectMembers.add(chatMember);
            }
        }
        return selectMembers;
    }

}
