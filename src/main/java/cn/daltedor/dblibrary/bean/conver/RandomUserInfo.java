/*
 * The top level of the random-user response, given as a list of users.
 */
package cn.daltedor.dblibrary.bean.conver;

import java.util.List;

/**
 * 随机用户（接口返回）
 */
public class RandomUserInfo {
    private List<RandomUser> data;

    public List<RandomUser> getData() {
        return data;
    }
}
