/*
 * Holds the app's server base address and the endpoint addresses built by appending fixed paths to
 * it. Every path lacks a leading slash, so the base address has to end with "/".
 */
package com.seltalix.android.ui.https;

/**
 * Where the app's server is, and the addresses built on it. The server address is the one
 * setting (system property "seltalix.server"); by default the stand-in on this machine.
 */
public class Urls {

    /**
     * Read once, when the class is first loaded, and every constant below is built from this value
     * at that moment, so the property has to be set before Urls is first used.
     */
    public static final String SERVER = System.getProperty("seltalix.server", "http://127.0.0.1:8080/");

    public static final String URL_CONFIG = SERVER + "static/o2o_user.html";
    public static final String ICON_CONFIG = SERVER + "static/icon_config.html";
    public static final String ILIFE = SERVER + "ilife";

    public static final String GET_AD_CONFIG_LIST = SERVER + "ad/getAdConfigList";
    public static final String RECOMMEND = SERVER + "recommend/getRecommend";
    public static final String SEND_CODE = SERVER + "login/sendCode";
    public static final String CODE_LOGIN = SERVER + "login/codeLogin";
    public static final String BIND_INVITER = SERVER + "login/bindInviter";

    public static final String YUNSHANFU_PROGRESS = SERVER + "yunshanfu/progress";
    public static final String BU_COMPLETE_TASK = SERVER + "bu/task/complete";
    public static final String LOOP_TASK_FINISH = SERVER + "bu/task/loopFinish";
    public static final String COMPLETE_BAOXIANG = SERVER + "bu/baoxiang/open";
    public static final String JINGDONG_SKU_LIST = SERVER + "jd/skuList";
    public static final String SEARCH_GOODS = SERVER + "recommend/search";
    public static final String CITY_LIST = SERVER + "area/list";
    public static final String specialShopList = SERVER + "specialShop/goodsList";
    public static final String SUMBIT_NEW_TER = SERVER + "terminal/merchant";
    public static final String BANKLISI = SERVER + "terminal/bankList";
    public static final String AREA_LIST = SERVER + "terminal/areas";
    public static final String BANK_BRANCH_LIST = SERVER + "terminal/branches";
    public static final String OSS_UPLOAD = SERVER + "terminal/oss/upload";
}
