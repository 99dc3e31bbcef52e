/*
 * Shared string keys, each equal to its own name, plus one mutable global flag.
 */
package com.valrolor.base.common;

public class BConstant {
    /**
     * Not final: starts as 1, and any code can change it at runtime.
     */
    public static String g_closeShuiying = "1";

    public static final String P2P_TOPTXT = "P2P_TOPTXT";
    public static final String P2P_ZZICHAN = "P2P_ZZICHAN";
    public static final String P2P_ZRSHOUY = "P2P_ZRSHOUY";
    public static final String P2P_JTBAOZ = "P2P_JTBAOZ";

    public static final String TODAY_IN = "TODAY_IN";
    public static final String TODAY_YUE = "TODAY_YUE";
}
