/*
 * An avatar category with its name (tname) and the avatars it contains.
 */
package cn.daltedor.dblibrary.bean.conver;

import java.util.List;

/**
 * 头像分类
 */
public class PhotoType {
    private String tname;
    private List<PhotoBean> data;

    public String getTname() {
        return tname;
    }

    public List<PhotoBean> getData() {
        return data;
    }
}
