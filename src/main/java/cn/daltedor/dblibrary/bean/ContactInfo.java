/*
 * Response wrapper whose only content is a read-only list of WechatContact entries.
 */
package cn.daltedor.dblibrary.bean;

import java.util.List;

/**
 * 联系人列表（接口返回）
 */
public class ContactInfo {
    private List<WechatContact> data;

    public List<WechatContact> getData() {
        return data;
    }
}
