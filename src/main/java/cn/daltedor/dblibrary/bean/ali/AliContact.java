/*
 * A locally stored contact record holding an id, name, nickname, avatar, account, membership level
 * and a user-type code. Extending LitePalSupport gives it LitePal persistence. clone() gives
 * callers an independent copy they can edit without touching the original.
 */
package cn.daltedor.dblibrary.bean.ali;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/**
 * 支付宝联系人表
 */
public class AliContact extends LitePalSupport implements Serializable, Cloneable {
    private String uid;
    private String name;
    private String nickName;
    private String avatar;
    private String aliAct;       // 支付宝账号
    private int vipLevel;       // 会员等级
    /**
     * A user-type code where 1 marks the user themself.
     */
    private int utype;       // 1：本人

    /**
     * Builds a new instance and assigns only the seven fields declared here, instead of calling
     * super.clone(). Nothing held by LitePalSupport is carried over. The String fields are shared,
     * which is harmless because strings are immutable.
     */
    @Override
    public AliContact clone(){
        AliContact contact = new AliContact();
        contact.uid = uid;
        contact.name = name;
        contact.nickName = nickName;
        contact.avatar = avatar;
        contact.aliAct = aliAct;
        contact.vipLevel = vipLevel;
        contact.utype = utype;
        return contact;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickname(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAliAct() {
        return aliAct;
    }

    public void setAliAct(String aliAct) {
        this.aliAct = aliAct;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setUtype(int utype) {
        this.utype = utype;
    }
}
