package cn.daltedor.dblibrary.bean;

import java.io.Serializable;

/**
 * 朋友圈好友
 */
public class WFriend implements Serializable {
}
