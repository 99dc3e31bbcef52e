/*
 * The top level of the avatar-list response, given as a list of categories.
 */
package cn.daltedor.dblibrary.bean.conver;

import java.util.List;

/**
 * 头像列表（接口返回）
 */
public class PhotoInfo {
    private List<PhotoType> data;

    public List<PhotoType> getData() {
        return data;
    }
}
