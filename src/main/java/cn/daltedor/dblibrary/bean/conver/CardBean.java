/*
 * A bank entry with a display name and a logo URL. It has only getters, so its fields are filled
 * from outside by field name.
 */
package cn.daltedor.dblibrary.bean.conver;

/**
 * 银行
 */
public class CardBean {
    private String name;
    private String photoUrl;

    public String getName() {
        return name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }
}
