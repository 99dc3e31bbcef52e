/*
 * Holds one carousel entry configured on the server: an image address, an image name and a link.
 * All three are read-only through getters, and no setters or constructor arguments fill them in
 * this class.
 */
package com.zb.project.actvivty;

/**
 * 首页轮播图的一项（服务器配置）
 */
public class MoreData {
    private String imgUrl;
    private String imgName;
    private String url;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getImgName() {
        return imgName;
    }

    public String getUrl() {
        return url;
    }
}
