/*
 * Holds string constants, most of them final, whose values mostly repeat their own names so each
 * can serve as a fixed lookup key. A few fields are plain mutable statics, which any code in the
 * app can reassign at runtime. Nothing in this class computes anything; its values are read
 * elsewhere by name.
 */
package cn.daltedor.wchat_simulator;

public class WConstant {
    public static final String wx_check_chatbg = "wx_check_chatbg";
    public static final String wx_chatbg = "wx_chatbg";
    /**
     * These two fields are not final, so their values can change while the app runs and differ
     * from what is written here.
     */
    public static String gamehead = "gamehead";
    public static String gamename = "gamename";
    /**
     * A mutable static flag held as the string "1" rather than a boolean; any comparison against
     * it must use the same string form.
     */
    public static String g_closeShuiying = "1";
    public static final String isHuaBei = "";
    public static final String isJieBei = "";
    public static final String isMaYiB = "";
    public static final String isJiFen = "";
    public static final String isNZD = "";
    public static final String isWsYinH = "";
    public static final String isWsDai = "";
    public static final String isVideoNo = "";
    public static final String isYhBhZx = "";
    public static final String isShowZbtx = "";
    public static final String isShowYxtx = "";
    public static final String isShowKBao = "";
    public static final String isShowKSph = "";
    public static final String isYuLiBao = "";
    public static final String isSjFw = "";
    public static final String isShowPyqtx = "";
    public static final String isShowGouwu = "";
    public static final String isShowYouxi = "";
    public static final String isShowKYkan = "";
    public static final String isShowSYsao = "";
    public static final String isShowSYsou = "";
    public static final String isShowSptx = "";
    public static final String isYaoyiyao = "";
    public static final String isShowXCHxu = "";
    public static final String isShowYYyao = "";
    /**
     * From here on, each constant's value equals its own name, so the name and the value can be
     * used interchangeably as a key.
     */
    public static final String isShowFJren = "isShowFJren";
    public static final String isShowLQTong = "isShowLQTong";
    public static final String isShowLine = "isShowLine";
    public static final String isShowCenterBg = "isShowCenterBg";
    public static final String isShowvZhibo = "isShowvZhibo";
    public static final String isShowTTong = "isShowTTong";
    public static final String isTimeAuto = "isTimeAuto";
    public static final String isXianghuB = "isXianghuB";
    public static final String isShowSpinNo = "isShowSpinNo";
    public static final String isMineDayn = "isMineDayn";
    public static final String isRMineDayn = "isRMineDayn";
    /**
     * The two fields jfValue1 and jfValue2 are separate keys that follow the same
     * value-equals-name rule.
     */
    public static final String jfValue1="jfValue1";
    public static final String jfValue2="jfValue2";
    public static final String isJzBackWechat="isJzBackWechat";

    public static final String tingtong="tingtong";

    public static final String mymoneyzhanghu="mymoneyzhanghu";//手机零钱
    public static final String mymoneywenan="mymoneywenan";
    public static final String pocket_money="pocket_money";//红包钱
    public static final String chatBg="chatBg";//聊天背景
    public static final String alichatBg="alichatBg";//聊天背景
    public static final String wx_chatbg1="wx_chatbg1";//聊天背景

    public static final String ISGUIZE="ISGUIZE";//转到规则

    public static final String transferTip="transferTip";//转账备注
    public static final String drawalDes="drawalDes";

    /**
     * Unlike its neighbours, this constant's value ("wcheckcard") differs from its field name, so
     * lookups must use the value, not the name.
     */
    public static final String checkcard="wcheckcard";//储蓄卡

    /**
     * These four image fields are mutable and start empty until some code assigns them.
     */
    public static String img_zfb_nzd="";
    public static String img_zfb_txxq="";
    public static String img_zfb_ye1="";
    public static String img_zfb_ye2="";

    /**
     * The fields password and updatecontent are non-final, so they can be reassigned like gamehead
     * and gamename.
     */
    public static String password="password";

    public static String updatecontent="updatecontent";


}
