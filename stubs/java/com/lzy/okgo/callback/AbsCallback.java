// Stand-in for OkGo's callback base (the OkGo HTTP library is not served by a registry).
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.Request;

public abstract class AbsCallback<T> {

    public void onStart(Request<T> request) {
    }

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
    }

    public void onFinish() {
    }

    /** Turns the HTTP body into the result; runs on the worker thread. */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;
}
