/*
 * Response wrapper whose only content is a read-only list of AddFriendInfo entries.
 */
package cn.daltedor.dblibrary.bean;

import java.util.List;

/**
 * 新的朋友列表（接口返回）
 */
public class AddContactInfo {
    private List<AddFriendInfo> data;

    public List<AddFriendInfo> getData() {
        return data;
    }
}
