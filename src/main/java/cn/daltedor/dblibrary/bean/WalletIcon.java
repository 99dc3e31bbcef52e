/*
 * Wraps a response that groups wallet icons. Each WalletTypeInfos has a group name tname and a
 * list of WalletInfo entries, each with a name, an image URL and an isShow flag.
 */
package cn.daltedor.dblibrary.bean;

import java.util.List;

/**
 * 钱包图标（接口返回）
 */
public class WalletIcon {
    private List<WalletTypeInfos> data;

    public List<WalletTypeInfos> getData() {
        return data;
    }

    public static class WalletTypeInfos {
        private String tname;
        private List<WalletInfo> data;

        public String getTname() {
            return tname;
        }

        public List<WalletInfo> getData() {
            return data;
        }

        public static class WalletInfo {
            private String name;
            private String photoUrl;
            /**
             * A String, not a boolean, so callers must compare its text; no parsing happens here.
             */
            private String isShow;

            public String getName() {
                return name;
            }

            public String getPhotoUrl() {
                return photoUrl;
            }

            public String getIsShow() {
                return isShow;
            }
        }
    }
}
