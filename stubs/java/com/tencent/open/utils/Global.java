// Stand-in for the Tencent open SDK's Global (not served by a registry): the application's context.
package com.tencent.open.utils;

import android.content.Context;

public final class Global {

    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
