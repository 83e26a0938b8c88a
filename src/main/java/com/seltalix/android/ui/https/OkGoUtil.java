/*
 * Sends GET, POST, PUT and JSON POST requests through OkGo, each with a DialogCallback. Every
 * method sets the callback's showError flag first, then executes the request. When withToken is
 * set and a login token is stored, the token is added under the key "token". Form requests go
 * through send, which copies the parameters into a new map, so the caller's map is not changed.
 */
package com.seltalix.android.ui.https;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.Request;
import com.seltalix.android.appservice.SPDBService;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's OkGo requests. withToken adds the logged-in user's token; showError makes the
 * callback toast a failed request.
 */
public class OkGoUtil {

    public static <T> void okGoGet(String url, Context context, HashMap<String, String> params, boolean withToken,
                                   boolean showError, DialogCallback<T> callback) {
        send(OkGo.<T>get(url), params, withToken, showError, callback);
    }

    public static <T> void okGoPost(String url, Context context, HashMap<String, String> params, boolean withToken,
                                    boolean showError, DialogCallback<T> callback) {
        send(OkGo.<T>post(url), params, withToken, showError, callback);
    }

    public static <T> void okGoPut(String url, Context context, HashMap<String, String> params, boolean withToken,
                                   boolean showError, DialogCallback<T> callback) {
        send(OkGo.<T>put(url), params, withToken, showError, callback);
    }

    /** Posts the parameters as one JSON object. */
    public static <T> void okGoPostJson(String url, Context context, Map<String, ?> params, boolean withToken,
                                        boolean showError, DialogCallback<T> callback) {
        // Copied so that adding the token does not change the caller's map; the values keep their
        // own types in the JSON, unlike the string-only form requests.
        Map<String, Object> body = new HashMap<>(params);
        String token = SPDBService.getLoginToken();
        if (withToken && !TextUtils.isEmpty(token)) {
            // The token replaces any "token" value the caller put in params.
            body.put("token", token);
        }
        // Must be set before execute, since error handling reads the flag when the request fails.
        callback.showError = showError;
        OkGo.<T>post(url).upJson(new Gson().toJson(body)).execute(callback);
    }

    private static <T> void send(Request<T> request, HashMap<String, String> params, boolean withToken,
                                 boolean showError, DialogCallback<T> callback) {
        // A null params map becomes an empty one, so a request with no parameters still goes
        // through.
        HashMap<String, String> all = params == null ? new HashMap<String, String>() : new HashMap<>(params);
        String token = SPDBService.getLoginToken();
        // With withToken set but no stored token, the request goes out without one.
        if (withToken && !TextUtils.isEmpty(token)) {
            all.put("token", token);
        }
        callback.showError = showError;
        request.params(all).execute(callback);
    }
}
