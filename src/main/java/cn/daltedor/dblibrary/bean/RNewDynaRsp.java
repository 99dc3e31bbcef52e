/*
 * Wraps a response that is a list of entries, each holding a single photo URL string, read-only.
 */
package cn.daltedor.dblibrary.bean;

import java.util.List;

/**
 * 随机新动态头像（接口返回）
 */
public class RNewDynaRsp {
    private List<RandomNewDyna> data;

    public List<RandomNewDyna> getData() {
        return data;
    }

    public static class RandomNewDyna {
        private String photoUrl;

        public String getPhotoUrl() {
            return photoUrl;
        }
    }
}
