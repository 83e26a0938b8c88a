// Stand-in for OkGo's entry point (the OkGo HTTP library is not served by a registry).
package com.lzy.okgo;

import com.lzy.okgo.request.Request;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class OkGo {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();

    public static <T> Request<T> get(String url) {
        return new Request<>(CLIENT, "GET", url);
    }

    public static <T> Request<T> post(String url) {
        return new Request<>(CLIENT, "POST", url);
    }

    public static <T> Request<T> put(String url) {
        return new Request<>(CLIENT, "PUT", url);
    }
}
