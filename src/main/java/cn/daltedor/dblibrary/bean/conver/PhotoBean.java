/*
 * A single avatar entry that holds only an image URL.
 */
package cn.daltedor.dblibrary.bean.conver;

/**
 * 头像
 */
public class PhotoBean {
    private String photoUrl;

    public String getPhotoUrl() {
        return photoUrl;
    }
}
