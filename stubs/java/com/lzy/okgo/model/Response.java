// Stand-in for OkGo's Response (the OkGo HTTP library is not served by a registry).
package com.lzy.okgo.model;

/**
 * Holds a code with a body or an exception; success means no exception.
 */
public final class Response<T> {

    private T body;
    private int code;
    private Throwable exception;

    public static <T> Response<T> success(int code, T body) {
        Response<T> response = new Response<>();
        response.code = code;
        response.body = body;
        return response;
    }

    public static <T> Response<T> error(int code, Throwable exception) {
        Response<T> response = new Response<>();
        response.code = code;
        response.exception = exception;
        return response;
    }

    public T body() {
        return body;
    }

    public int code() {
        return code;
    }

    public Throwable getException() {
        return exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }
}
