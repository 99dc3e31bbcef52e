/*
 * One generated user with a display name and an avatar.
 */
package cn.daltedor.dblibrary.bean.conver;

/**
 * 随机用户
 */
public class RandomUser {
    private String name;
    private String avatar;

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }
}
