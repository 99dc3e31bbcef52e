/*
 * Holds public static string constants, most with literal values such as unread counts and show or
 * hide flags, several with empty literals, plus a four-entry label array filled from
 * StringDecoder. The array entries are decoded once, when the class is first initialized. getLevl
 * returns a newly built map on each call, so nothing in it is shared between callers.
 */
package cn.daltedor.zfb_simulator.base;

import util.text.StringDecoder;

import java.util.HashMap;
import java.util.Map;

public class AConstant {

    public static final String recharge = "recharge";
    public static final String Leijishouyi = "";//累计收益
    /**
     * The three ali_unread_count constants have distinct values, so none of them collides with
     * another.
     */
    public static final String ali_unread_count = "ali_unread_count";//计数
    public static final String ali_unread_count1 = "ali_unread_count1";
    public static final String ali_unread_count2 = "ali_unread_count2";
    public static final String ali_isShowmsg = "";
    public static final String ali_isShowmsg1 = "";
    public static final String ali_isShowmsg2 = "";
    public static final String isShowHuabai = "isShowHuabai";
    public static final String isBaozhang = "isBaozhang";
    public static final String isShowTByunshu = "isShowTByunshu";
    public static final String isShowTBfahuo = "";
    public static final String isShowWangshang = "isShowWangshang";
    public static final String isShowTBbg = "";
    public static final String isShowTBlanjian = "isShowTBlanjian";
    public static final String isShowTBpaisong = "isShowTBpaisong";
    public static final String isShowTBqianshou = "isShowTBqianshou";
    public static final String isShowBusinessService = "isShowBusinessService";//商家服务按钮
    public static final String isShowBillAd = "isShowBillAd";//账单广告
    public static final String isShowYulibao = "";
    /**
     * The value of chatMsgSizes is not the same as its identifier: it has a leading A and no
     * trailing s. Code that matches on the raw string must use this value.
     */
    public static final String chatMsgSizes = "AchatMsgSize";
    public static final String textBalancevip = "textBalancevip";
    public static final String isShowJiebai = "";
    public static final String alipay_setting_guide_show = "alipay_setting_guide_show";
    public static final String isShowBillEr = "isShowBillEr";
    public static final String Qirinianhua = "Qirinianhua";
    public static final String tb_zhuanyun = "";//转运中
    public static final String tb_fahuo = "";//已发货
    public static final String tb_qianshou = "tb_qianshou";
    public static final String tb_paisong = "tb_paisong";
    public static final String tb_lanjian = "tb_lanjian";
    public static final String tb_isShowmsg = "tb_isShowmsg";
    /**
     * The tb_isShowmsg and tb_unread_count constants come in numbered pairs up to suffix 3, and
     * each one has its own distinct literal value.
     */
    public static final String tb_unread_count = "tb_unread_count";//淘宝消息未读
    public static final String tb_isShowmsg1 = "tb_isShowmsg1";
    public static final String tb_unread_count1 = "tb_unread_count1";
    public static final String tb_isShowmsg2 = "tb_isShowmsg2";
    public static final String tb_unread_count2 = "tb_unread_count2";
    public static final String tb_isShowmsg3 = "tb_isShowmsg3";
    public static final String tb_unread_count3 = "tb_unread_count3";
    public static final String isshow_TIP_pojie_dialog = "isshow_TIP_pojie_dialog";
    public static final String isShangJia = "";

    /**
     * Filled during class initialization. The array reference is final, but its four elements can
     * still be reassigned by any caller because the array is public.
     */
    public static final String[] level = {StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode("")};

    /**
     * Builds a fresh HashMap on every call and adds nothing to it, so callers get an empty map,
     * and entries they add are not seen by later calls.
     */
    public static Map<Integer, String> getLevl() {
        Map<Integer, String> levMap = new HashMap<>();

        return levMap;
    }


}
