package com.seltalix.android.appservice;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.seltalix.android.entity.AdConfigBean;
import com.seltalix.android.entity.NewUserInfo;
import com.seltalix.android.ui.https.BaseResponse;
import com.seltalix.android.ui.newmain.activation.bean.Bank;
import com.seltalix.android.ui.newmain.activation.bean.Terminal;

import java.util.List;

/**
 * The current account and the records cached for it, kept in SharedPreferences as JSON.
 */
public class SPDBService {

    private static final String FILE = "spdb";
    private static final String USER = "new_user_info";
    private static final String AD_CONFIG = "ad_config_list";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private static Context app() {
        return MyApplication.mContext;
    }

    public static void putNewUserInfo(Context context, NewUserInfo info) {
        sp(context).edit().putString(USER, new Gson().toJson(info)).apply();
        sp(context).edit().putString(info.getUserInfoInfo().getUserPhone() + "invitationType", info.getInvitationType()).apply();
    }

    public static NewUserInfo getNewUserInfo(Context context) {
        String json = sp(context).getString(USER, null);
        return json == null ? null : new Gson().fromJson(json, NewUserInfo.class);
    }

    public static void clearCurrentAccount(Context context) {
        sp(context).edit().remove(USER).apply();
    }

    public static String getLoginToken() {
        return getLoginToken(app());
    }

    public static String getLoginToken(Context context) {
        NewUserInfo info = getNewUserInfo(context);
        return info == null || info.getToken() == null ? "" : info.getToken();
    }

    public static String getMoblie(Context context) {
        NewUserInfo info = getNewUserInfo(context);
        return info == null ? "" : info.getUserInfoInfo().getUserPhone();
    }

    public static String getPhone() {
        return getMoblie(app());
    }

    public static String getUserId(Context context) {
        NewUserInfo info = getNewUserInfo(context);
        return info == null ? "" : info.getUserInfoInfo().getUserId();
    }

    /** The current user's role ("" when logged out). */
    public static String getRoleIdype() {
        NewUserInfo info = getNewUserInfo(app());
        return info == null ? "" : info.getUserInfoInfo().getRoleId();
    }

    public static NewUserInfo.FindnetInfo getFindnetInfo() {
        NewUserInfo info = getNewUserInfo(app());
        return info == null ? null : info.getFindnetInfo();
    }

    /** The user's network id: the invite code that places the user in the invitation network. */
    public static String getNotId(Context context) {
        NewUserInfo info = getNewUserInfo(context);
        return info == null ? "" : info.getFindnetInfo().importCode;
    }

    /** "0" while the user with this phone has no inviter bound. */
    public static String getInvitationType(String mobile) {
        return sp(app()).getString(mobile + "invitationType", "");
    }

    public static void putInvitationType(String mobile, String type) {
        sp(app()).edit().putString(mobile + "invitationType", type).apply();
    }

    public static BaseResponse<List<AdConfigBean>> getAdConfigList() {
        String json = sp(app()).getString(AD_CONFIG, null);
        return json == null ? null
                : new Gson().<BaseResponse<List<AdConfigBean>>>fromJson(json, new TypeToken<BaseResponse<List<AdConfigBean>>>() {
                }.getType());
    }

    public static void putAdConfigList(BaseResponse<List<AdConfigBean>> response) {
        sp(app()).edit().putString(AD_CONFIG, new Gson().toJson(response)).apply();
    }

    /** The identity part of the terminal-merchant application made under this name. */
    public static Terminal getTerminalInfo(String name) {
        String json = sp(app()).getString("terminal_" + name, null);
        return json == null ? null : new Gson().fromJson(json, Terminal.class);
    }

    public static void PutPeerson(String name, Terminal terminal) {
        sp(app()).edit().putString("terminal_" + name, new Gson().toJson(terminal)).apply();
    }

    /** The bank part of the terminal-merchant application made under this name. */
    public static Bank getBankInfo(String name) {
        String json = sp(app()).getString("terminal_bank_" + name, null);
        return json == null ? null : new Gson().fromJson(json, Bank.class);
    }

    public static void PutBank(String name, Bank bank) {
        sp(app()).edit().putString("terminal_bank_" + name, new Gson().toJson(bank)).apply();
    }
}
