package cn.daltedor.wchat_simulator.utils;

/**
 * Integer codes for kinds of chat entries, running from 0 to 27 with no gaps. In each pair the
 * even code is the left one and the odd code the right one.
 */
public class MsgType {
    public static final int TEXT_INFO_LEFT = 0;  //左边
    public static final int TEXT_INFO_RIGHT = 1;  //右边
    public static final int VOICE_INFO_LEFT = 2;  //左边
    public static final int VOICE_INFO_RIGHT = 3;  //右边
    public static final int PICTURE_INFO_LEFT = 4;
    public static final int PICTURE_INFO_RIGHT = 5;
    public static final int VIDEO_INFO_LEFT = 6;
    public static final int VIDEO_INFO_RIGHT = 7;
    public static final int RED_PACKAGE_INFO_LEFT = 8;
    public static final int RED_PACKAGE_INFO_RIGHT = 9;
    public static final int TRANSFER_INFO_LEFT = 10;
    public static final int TRANSFER_INFO_RIGHT = 11;
    public static final int VOICE_CALL_LEFT = 12;
    public static final int VOICE_CALL_RIGHT = 13;
    public static final int VIDEO_CALL_LEFT = 14;
    public static final int VIDEO_CALL_RIGHT = 15;
    /**
     * The time divider and the system message are the only codes without a side; left/right pairs
     * resume at 18, so even still means left.
     */
    public static final int MIDDLE_TIME = 16;
    public static final int SYS_MSG = 17;
    public static final int VCARD_INFO_LEFT = 18;
    public static final int VCARD_INFO_RIGHT = 19;
    public static final int URL_INFO_LEFT = 20;   //url
    public static final int URL_INFO_RIGHT = 21;   //url
    public static final int FILE_INFO_LEFT = 22;  //file
    public static final int FILE_INFO_RIGHT = 23;  //file
    public static final int DT_STORE_LEFT = 24;
    public static final int DT_STORE_RIGHT = 25;
    public static final int MAP_LOCATIOMN_LEFT = 26;    //map location left
    public static final int MAP_LOCATIOMN_RIGHT = 27;    //map location right
}
