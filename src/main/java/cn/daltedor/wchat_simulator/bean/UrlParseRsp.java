/*
 * A link-parsing response holding a status code and, on success, the page title, description,
 * image, account nickname and round avatar.
 */
package cn.daltedor.wchat_simulator.bean;

/**
 * 链接解析（接口返回）：status 为 1 时 info 有效
 */
public class UrlParseRsp {
    /**
     * Callers should read info only when status is 1.
     */
    private int status;
    private UrlParseInfo info;

    public int getStatus() {
        return status;
    }

    public UrlParseInfo getInfo() {
        return info;
    }

    /**
     * Each field stays null when the response omits that key.
     */
    public static class UrlParseInfo {
        private String title;
        private String description;
        private String image;
        private String nickname;
        /**
         * The snake_case name matches the response key, because fields are filled by name.
         */
        private String round_head_img;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getImage() {
            return image;
        }

        public String getNickname() {
            return nickname;
        }

        public String getRound_head_img() {
            return round_head_img;
        }
    }
}
