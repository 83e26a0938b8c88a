// Stand-in for OkGo's request builder (the OkGo HTTP library is not served by a registry);
// it hands the call on to OkHttp and calls back on the main thread as OkGo does.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

/**
 * Builds an OkHttp request from the method, URL and params, then enqueues it; each outcome is
 * wrapped in a Response and posted to the main thread, where onSuccess or onError runs, followed
 * by onFinish.
 */
public class Request<T> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final OkHttpClient client;
    private final String method;
    private final String url;
    private Map<String, String> params;
    private String json;

    public Request(OkHttpClient client, String method, String url) {
        this.client = client;
        this.method = method;
        this.url = url;
    }

    public Request<T> params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public Request<T> upJson(String json) {
        this.json = json;
        return this;
    }

    public void execute(final AbsCallback<T> callback) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        if ("GET".equals(method)) {
            HttpUrl.Builder httpUrl = HttpUrl.get(url).newBuilder();
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    httpUrl.addQueryParameter(e.getKey(), e.getValue());
                }
            }
            builder.url(httpUrl.build()).get();
        } else {
            RequestBody body;
            if (json != null) {
                body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), json);
            } else {
                FormBody.Builder form = new FormBody.Builder();
                if (params != null) {
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        // Form fields with a null value are left out.
                        if (e.getValue() != null) form.add(e.getKey(), e.getValue());
                    }
                }
                body = form.build();
            }
            builder.url(url).method(method, body);
        }
        callback.onStart(this);
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, Response.<T>error(0, e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                Response<T> result;
                try {
                    // A non-2xx status becomes an error with that status code, and convertResponse
                    // is not called.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    result = Response.success(response.code(), callback.convertResponse(response));
                } catch (Throwable t) {
                    result = Response.error(response.code(), t);
                } finally {
                    response.close();
                }
                deliver(callback, result);
            }
        });
    }

    private void deliver(final AbsCallback<T> callback, final Response<T> response) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (response.isSuccessful()) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
                callback.onFinish();
            }
        });
    }
}
