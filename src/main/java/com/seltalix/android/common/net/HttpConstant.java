package com.seltalix.android.common.net;

/**
 * Hosts and pages of the app's services. The splash fills them from the URL config that the
 * server hands out; init() then derives the pages built on them.
 */
public class HttpConstant {

    public static String AUTH_HTTP_URL = "";
    public static String isNewYear = "0";
    public static String HTTP_SHOP_WEBURL = "";
    public static String HTT_LIVE_URL = "";
    public static String LIFE_NEW_URL = "";
    public static String HTT_CNI_HOME = "";
    public static String HTTP_IAMGE_BIG = "";
    public static String HTTP_IAMGE_SMALL = "";
    public static String HTTP_YJS_HOST = "";
    public static String HOST = "";
    public static String NEW_HOST = "";
    public static String HTTP_CONFIG = "";
    public static String CALLBACKADR = "";
    public static String HTTP_ABOUTVIP = "";
    public static String protocols = "";
    public static String legal = "";
    public static String privacy = "";
    public static String sharecard = "";
    public static String wodebaodan = "";
    public static String ONLINE_HEART = "";
    public static String BU_WEB_HOST = "";
    public static String BU_HOST = "";
    public static String HTTP_CHANGQQING = "";
    public static String NEW_CHANGQING = "";
    public static String BU_TASK = "";

    public static String BU_INTRODUCE = "";
    public static String CHANGQING_JS = "";
    public static String HONGBAO_INTRODUCE = "";

    /** Derives the pages that are built on the configured hosts. */
    public static void init() {
        BU_INTRODUCE = BU_WEB_HOST + "introduce.html";
        CHANGQING_JS = HTTP_CHANGQQING + "?fromApp=";
        HONGBAO_INTRODUCE = HTTP_SHOP_WEBURL + "hongbao_introduce.html";
    }
}
