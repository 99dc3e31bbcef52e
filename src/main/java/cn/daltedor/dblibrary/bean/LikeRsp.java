/*
 * Wraps a response listing likes, each holding only an id, a name and an avatar, all read-only
 * with no setters.
 */
package cn.daltedor.dblibrary.bean;

import java.util.List;

/**
 * 随机点赞（接口返回）
 */
public class LikeRsp {
    private List<RandomLike> data;

    public List<RandomLike> getData() {
        return data;
    }

    public static class RandomLike {
        private long id;
        private String name;
        private String avatar;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
