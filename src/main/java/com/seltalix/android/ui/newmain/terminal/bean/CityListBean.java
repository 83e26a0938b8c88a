package com.seltalix.android.ui.newmain.terminal.bean;

/**
 * A province or city as the area list gives it (the same fields as activation's CityListBean).
 */
public class CityListBean extends com.seltalix.android.ui.newmain.activation.bean.CityListBean {
}
