package com.seltalix.android.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.seltalix.android.appservice.SPDBService;

public class ToolUtlis {

    /** Extra keys under which a page receives its URL and title. */
    public static final String URL = "url";
    public static final String TITLE = "title";

    public static void startActivity(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
    }

    public static void startActivity(Activity activity, Class<?> cls, String url) {
        startActivity(activity, cls, url, "");
    }

    public static void startActivity(Activity activity, Class<?> cls, String url, String title) {
        Intent intent = new Intent(activity, cls);
        intent.putExtra(URL, url);
        intent.putExtra(TITLE, title);
        activity.startActivity(intent);
    }

    /** Opens a page with its URL, fading in. */
    public static void startActivityAnim(Activity activity, Class<?> cls, String url) {
        Intent intent = new Intent(activity, cls);
        intent.putExtra(URL, url);
        activity.startActivity(intent);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void startActivityAnim(Activity activity, Class<?> cls) {
        startActivityAnimFromTabHost(activity, cls, null);
    }

    /** Opens a page (with its URL, if any) as a tab's page does: fading in. */
    public static void startActivityAnimFromTabHost(Activity activity, Class<?> cls, String url) {
        Intent intent = new Intent(activity, cls);
        if (url != null) intent.putExtra(URL, url);
        activity.startActivity(intent);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /** The address with the user's token and phone, as the CNI pages take them. */
    public static String getCniUrl(Context context, String url) {
        return url + (url.contains("?") ? "&" : "?") + "token=" + SPDBService.getLoginToken(context)
                + "&userMobile=" + SPDBService.getMoblie(context);
    }
}
