package com.seltalix.android.common.net;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Callback of a FinalHttp request, called on the main thread. The body is handed on as a
 * String, or parsed from JSON into the type argument that the subclass gives.
 */
public abstract class AjaxCallBack<T> {

    public void onStart() {
    }

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }

    /** The type argument of the anonymous subclass, e.g. ResultNewInfo&lt;Details&gt;. */
    Type getResultType() {
        return typeArgument(this);
    }

    /** The first type argument that callback's class or one of its superclasses gives; String if none does. */
    public static Type typeArgument(Object callback) {
        Type type = callback.getClass().getGenericSuperclass();
        Class<?> cls = callback.getClass();
        while (!(type instanceof ParameterizedType) && cls.getSuperclass() != null) {
            cls = cls.getSuperclass();
            type = cls.getGenericSuperclass();
        }
        return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : String.class;
    }
}
