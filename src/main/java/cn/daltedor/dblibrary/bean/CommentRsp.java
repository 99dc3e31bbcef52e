/*
 * Wraps a response listing canned comments, each with an id, a poster's name and avatar, text, and
 * an update time kept as a String.
 */
package cn.daltedor.dblibrary.bean;

import java.util.List;

/**
 * 随机评论（接口返回）
 */
public class CommentRsp {
    private List<RandomComment> data;

    public List<RandomComment> getData() {
        return data;
    }

    public static class RandomComment {
        private long id;
        private String name;
        private String avatar;
        private String content;
        /**
         * Kept as the String received; it is not parsed into a time value.
         */
        private String updateTime;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getContent() {
            return content;
        }

        public String getUpdateTime() {
            return updateTime;
        }
    }
}
