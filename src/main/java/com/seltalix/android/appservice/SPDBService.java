/*
 * Stores the logged-in user and records kept per user as JSON strings in one private
 * SharedPreferences file. Every getter reads and parses the stored JSON again on each call, so it
 * sees the latest write; apply() updates the in-memory preferences at once and writes to disk in
 * the background. Methods without a Context parameter use the application context kept by
 * MyApplication, so its onCreate must have run first. The user record is written together with
 * that user's invitation type, which lives under its own key built from the phone.
 */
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

import java.lang.reflect.Type;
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

    /** The record under key, parsed from JSON; null when there is none. */
    private static <T> T read(SharedPreferences sp, String key, Type type) {
        // A missing key returns before Gson is called; the Type argument lets generic records such
        // as a BaseResponse of a list be rebuilt with their element types.
        String json = sp.getString(key, null);
        return json == null ? null : new Gson().<T>fromJson(json, type);
    }

    private static void write(String key, Object record) {
        sp(app()).edit().putString(key, new Gson().toJson(record)).apply();
    }

    /**
     * Key of a phone's invitation type, e.g. mobile "123" gives "123invitationType"; it is kept
     * outside the user record, so it survives clearCurrentAccount.
     */
    private static String invitationKey(String mobile) {
        return mobile + "invitationType";
    }

    public static void putNewUserInfo(Context context, NewUserInfo info) {
        // Both values go in one edit, so the user record and its invitation type are stored
        // together; info and its user info must be non-null because the phone is read from them.
        sp(context).edit().putString(USER, new Gson().toJson(info))
                .putString(invitationKey(info.getUserInfoInfo().getUserPhone()), info.getInvitationType()).apply();
    }

    public static NewUserInfo getNewUserInfo(Context context) {
        return read(sp(context), USER, NewUserInfo.class);
    }

    public static void clearCurrentAccount(Context context) {
        // Removes only the user record; invitation types, the ad config and the terminal records
        // stay.
        sp(context).edit().remove(USER).apply();
    }

    public static String getLoginToken() {
        return getLoginToken(app());
    }

    public static String getLoginToken(Context context) {
        NewUserInfo info = getNewUserInfo(context);
        // Gives "" rather than null both when nobody is stored and when the stored record has no
        // token.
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
        return sp(app()).getString(invitationKey(mobile), "");
    }

    public static void putInvitationType(String mobile, String type) {
        sp(app()).edit().putString(invitationKey(mobile), type).apply();
    }

    public static BaseResponse<List<AdConfigBean>> getAdConfigList() {
        // Null until putAdConfigList has stored a response; the TypeToken keeps the list's element
        // type, so items come back as AdConfigBean.
        return read(sp(app()), AD_CONFIG, new TypeToken<BaseResponse<List<AdConfigBean>>>() {
        }.getType());
    }

    public static void putAdConfigList(BaseResponse<List<AdConfigBean>> response) {
        write(AD_CONFIG, response);
    }

    /** The identity part of the terminal-merchant application made under this name. */
    public static Terminal getTerminalInfo(String name) {
        // Keyed by "terminal_" plus the name, e.g. name "a" reads "terminal_a", while its bank
        // part is under "terminal_bank_a".
        return read(sp(app()), "terminal_" + name, Terminal.class);
    }

    public static void PutPeerson(String name, Terminal terminal) {
        write("terminal_" + name, terminal);
    }

    /** The bank part of the terminal-merchant application made under this name. */
    public static Bank getBankInfo(String name) {
        return read(sp(app()), "terminal_bank_" + name, Bank.class);
    }

    public static void PutBank(String name, Bank bank) {
        write("terminal_bank_" + name, bank);
    }
}
