/*
 * Holds the app's endpoint addresses as public static strings, each made by joining a base URL
 * with a suffix from StringDecoder.decode. The four mutable base fields start empty, so the class
 * initializer first builds every endpoint from the suffix alone. Callers that assign new base
 * values must then call refreshApiUrl, which rebuilds the endpoints in place. Until that call,
 * every endpoint still carries the earlier base.
 */
package cn.daltedor.dblibrary.utils;

import util.text.StringDecoder;

public class HttpUtils {
    /**
     * Base for the WX_ endpoint group. It is read only when the endpoint fields are built, so
     * writing it alone changes no endpoint until refreshApiUrl runs.
     */
    public static String RES_URL = "";
    public static String ACT_URL = "";
    public static String APP_URL = "";
    public static String KEFU_URL = "";
    /**
     * Final and not touched by refreshApiUrl, so its value stays fixed whatever the base URLs are.
     */
    public static final String SPRIVACY = "";
    public static final String SAGREEMENT = "";
    public static final String SETTING = "";

    // Rebuilds the endpoint URLs from the current base URLs
    public static void refreshApiUrl() {
        // The assignments in this method must repeat each field initializer below with the same
        // base and suffix. An endpoint left out here keeps the base it was last built with.
        WX_WALLETS_INFO = RES_URL + StringDecoder.decode("");
        WX_GET_WXARTICLE = RES_URL + StringDecoder.decode("");
        WX_CONTACT_INFO = RES_URL + StringDecoder.decode("");
        WX_ACTNO_LIST = RES_URL + StringDecoder.decode("");
        WX_RANDOM_USER = RES_URL + StringDecoder.decode("");
        WX_BANK_LIST = RES_URL + StringDecoder.decode("");
        WX_CONTACT_INFO_HEADERS = RES_URL + StringDecoder.decode("");
        WX_CONTACT_INFO_HEADERS_BY_TYPE = RES_URL + StringDecoder.decode("");
        WX_MAP_LIST = RES_URL + StringDecoder.decode("");
        WX_DYNAMIC_RANDOM = RES_URL + StringDecoder.decode("");
        WX_DYNAMIC_RANDOM_LIKE = RES_URL + StringDecoder.decode("");
        WX_DYNAMIC_RANDOM_COMMENT = RES_URL + StringDecoder.decode("");

        // The account, login and profile endpoints are built on ACT_URL.
        APP_FFSY = ACT_URL + StringDecoder.decode("");
        USER_INFO = ACT_URL + StringDecoder.decode("");
        PWD_LOGIN = ACT_URL + StringDecoder.decode("");
        WXLOGIN = ACT_URL + StringDecoder.decode("");
        VER_CODE_LOGIN = ACT_URL + StringDecoder.decode("");
        WX_BIND_PHONE = ACT_URL + StringDecoder.decode("");
        GET_VER_CODE = ACT_URL + StringDecoder.decode("");
        CHANGE_USER_INFO = ACT_URL + StringDecoder.decode("");
        FEEDBACK = ACT_URL + StringDecoder.decode("");
        CHANGE_PHONE = ACT_URL + StringDecoder.decode("");
        CHANGE_PASSWORD = ACT_URL + StringDecoder.decode("");

        // The H5 pages and the member, help, agreement, privacy and logout pages are built on
        // APP_URL.
        H5ZMF = APP_URL + StringDecoder.decode("");
        H5HUABEI = APP_URL + StringDecoder.decode("");
        H5YEB = APP_URL + StringDecoder.decode("");
        H5ZCC = APP_URL + StringDecoder.decode("");
        H5JIEBEI = APP_URL + StringDecoder.decode("");
        H5YLB = APP_URL + StringDecoder.decode("");
        H5WSD = APP_URL + StringDecoder.decode("");
        H5ZFF = APP_URL + StringDecoder.decode("");
        H5NZD = APP_URL + StringDecoder.decode("");
        H5LQT = APP_URL + StringDecoder.decode("");
        H5ZDTJ = APP_URL + StringDecoder.decode("");
        BUYVIP = APP_URL + StringDecoder.decode("");
        VIDEOHELP = APP_URL + StringDecoder.decode("");
        AGREEMENT = APP_URL + StringDecoder.decode("");
        PRIVACY = APP_URL + StringDecoder.decode("");
        // UNBIND and UNBIND_M sit among the APP_URL pages but use ACT_URL, so changing APP_URL
        // does not move them.
        UNBIND = ACT_URL + StringDecoder.decode("");
        UNBIND_M = ACT_URL + StringDecoder.decode("");
        LOGOUT = APP_URL + StringDecoder.decode("");
        // Only KEFU reads KEFU_URL. Setting KEFU_URL affects nothing else.
        KEFU = KEFU_URL + StringDecoder.decode("");

    }

    /**
     * These initializers run once, when the class loads, and read the base fields declared above.
     * Those are still empty at that point, so each endpoint first holds just its decoded suffix;
     * with RES_URL empty, WX_WALLETS_INFO equals the decoded suffix alone. The base fields must
     * stay declared above this block, because a static initializer cannot read a later field by
     * its simple name.
     */
    public static String WX_WALLETS_INFO = RES_URL + StringDecoder.decode("");
    public static String WX_GET_WXARTICLE = RES_URL + StringDecoder.decode("");
    public static String WX_CONTACT_INFO = RES_URL + StringDecoder.decode("");
    public static String WX_ACTNO_LIST = RES_URL + StringDecoder.decode("");
    public static String WX_MAP_LIST = RES_URL + StringDecoder.decode("");
    public static String WX_RANDOM_USER = RES_URL + StringDecoder.decode("");
    public static String WX_BANK_LIST = RES_URL + StringDecoder.decode("");
    public static String WX_CONTACT_INFO_HEADERS = RES_URL + StringDecoder.decode("");
    public static String WX_CONTACT_INFO_HEADERS_BY_TYPE = RES_URL + StringDecoder.decode("");
    public static String WX_DYNAMIC_RANDOM = RES_URL + StringDecoder.decode("");
    public static String WX_DYNAMIC_RANDOM_LIKE = RES_URL + StringDecoder.decode("");
    public static String WX_DYNAMIC_RANDOM_COMMENT = RES_URL + StringDecoder.decode("");


    /**
     * These share ACT_URL and are rebuilt by the matching block in refreshApiUrl.
     */
    public static String APP_FFSY = ACT_URL + StringDecoder.decode("");
    public static String USER_INFO = ACT_URL + StringDecoder.decode("");
    public static String PWD_LOGIN = ACT_URL + StringDecoder.decode("");
    public static String WXLOGIN = ACT_URL + StringDecoder.decode("");
    public static String VER_CODE_LOGIN = ACT_URL + StringDecoder.decode("");
    public static String WX_BIND_PHONE = ACT_URL + StringDecoder.decode("");
    public static String GET_VER_CODE = ACT_URL + StringDecoder.decode("");
    public static String CHANGE_USER_INFO = ACT_URL + StringDecoder.decode("");
    public static String FEEDBACK = ACT_URL + StringDecoder.decode("");
    public static String CHANGE_PHONE = ACT_URL + StringDecoder.decode("");
    public static String CHANGE_PASSWORD = ACT_URL + StringDecoder.decode("");

    /**
     * These share APP_URL. Any field added here must also be assigned in refreshApiUrl, or it
     * keeps its load-time value.
     */
    public static String H5ZMF = APP_URL + StringDecoder.decode("");
    public static String H5HUABEI = APP_URL + StringDecoder.decode("");
    public static String H5YEB = APP_URL + StringDecoder.decode("");
    public static String H5ZCC = APP_URL + StringDecoder.decode("");
    public static String H5JIEBEI = APP_URL + StringDecoder.decode("");
    public static String H5YLB = APP_URL + StringDecoder.decode("");
    public static String H5WSD = APP_URL + StringDecoder.decode("");
    public static String H5ZFF = APP_URL + StringDecoder.decode("");
    public static String H5NZD = APP_URL + StringDecoder.decode("");
    public static String H5LQT = APP_URL + StringDecoder.decode("");
    public static String H5ZDTJ = APP_URL + StringDecoder.decode("");
    public static String BUYVIP = APP_URL + StringDecoder.decode("");
    public static String VIDEOHELP = APP_URL + StringDecoder.decode("");
    public static String AGREEMENT = APP_URL + StringDecoder.decode("");
    public static String PRIVACY = APP_URL + StringDecoder.decode("");
    /**
     * UNBIND and UNBIND_M use ACT_URL to match their rebuild in refreshApiUrl.
     */
    public static String UNBIND = ACT_URL + StringDecoder.decode("");
    public static String UNBIND_M = ACT_URL + StringDecoder.decode("");
    public static String LOGOUT = APP_URL + StringDecoder.decode("");
    /**
     * Public and not final, so other code can assign it directly. The next refreshApiUrl call
     * replaces such a value with KEFU_URL plus the suffix.
     */
    public static String KEFU = KEFU_URL + StringDecoder.decode("");
    /**
     * CHANNEL has no base prefix and refreshApiUrl never assigns it, so it keeps its load-time
     * value.
     */
    public static String CHANNEL = StringDecoder.decode("");
}
