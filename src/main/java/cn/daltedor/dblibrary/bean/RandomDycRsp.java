/*
 * Wraps a response listing posts. Each RandomDyc carries an id, a poster name and avatar, text, an
 * update time as a String, and a list of media entries. Each DycPhoto in that list holds a photo
 * string and a DycVideo with a URL and a cover, and nothing here says which of the two is filled.
 */
package cn.daltedor.dblibrary.bean;

import java.util.List;

/**
 * 随机动态（接口返回）
 */
public class RandomDycRsp {
    private List<RandomDyc> data;

    public List<RandomDyc> getData() {
        return data;
    }

    public static class RandomDyc {
        private long id;
        private String name;
        private String avatar;
        private String content;
        private String updateTime;
        private List<DycPhoto> photos;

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

        public List<DycPhoto> getPhotos() {
            return photos;
        }

        /**
         * 动态的图片或视频
         */
        public static class DycPhoto {
            private String photo;
            private DycVideo video;

            public String getPhoto() {
                return photo;
            }

            public DycVideo getVideo() {
                return video;
            }
        }

        /**
         * Declared beside DycPhoto rather than inside it, and reached only through
         * DycPhoto.getVideo().
         */
        public static class DycVideo {
            private String url;
            private String cover;

            public String getUrl() {
                return url;
            }

            public String getCover() {
                return cover;
            }
        }
    }
}
