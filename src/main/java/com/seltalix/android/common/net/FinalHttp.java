/*
 * Sends GET and form POST requests through one shared OkHttp client and hands each outcome to an
 * AjaxCallBack on the main thread. send posts onStart first, enqueues the call, and then posts
 * onFailure or onSuccess. The body is parsed on OkHttp's worker thread into the callback's type
 * argument, or passed on as a String when that type is String.
 */
package com.seltalix.android.common.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asynchronous HTTP GET and form POST. Callbacks arrive on the main thread.
 */
public class FinalHttp {

    /**
     * Shared by every FinalHttp; connecting may take 10 s and each read 15 s before the call ends
     * in onFailure.
     */
    static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static FinalHttp instance;

    /** The shared instance, for callers that keep none of their own. */
    public static FinalHttp getInstance() {
        // Created on first call and reused afterwards.
        if (instance == null) {
            instance = new FinalHttp();
        }
        return instance;
    }

    public <T> void get(String url, AjaxCallBack<T> callBack) {
        send(new Request.Builder().url(url).get().build(), callBack);
    }

    public <T> void post(String url, AjaxParams params, AjaxCallBack<T> callBack) {
        FormBody.Builder body = new FormBody.Builder();
        // Null params send an empty form; fields go in the order AjaxParams holds them.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.getUrlParams().entrySet()) {
                body.add(entry.getKey(), entry.getValue());
            }
        }
        send(new Request.Builder().url(url).post(body.build()).build(), callBack);
    }

    private <T> void send(Request request, final AjaxCallBack<T> callBack) {
        // onStart is posted before the call is enqueued, and the main handler runs posts in order,
        // so it runs before the result callback.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // Network errors and timeouts have no HTTP status, so errorNo is 0.
                        callBack.onFailure(e, 0, e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                // string() reads the whole body on the worker thread and closes it; reading it
                // before the status check lets a failing reply's body go out as strMsg.
                final String body = response.body().string();
                if (!response.isSuccessful()) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(new IOException("HTTP " + code), code, body);
                        }
                    });
                    return;
                }
                final Object result;
                try {
                    Type type = callBack.getResultType();
                    // For example AjaxCallBack<String> gets the body as is, while a callback typed
                    // with a bean gets it parsed by Gson.
                    result = type == String.class ? body : new Gson().fromJson(body, type);
                } catch (final RuntimeException e) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(e, code, e.getMessage());
                        }
                    });
                    return;
                }
                MAIN.post(new Runnable() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void run() {
                        callBack.onSuccess((T) result);
                    }
                });
            }
        });
    }
}
