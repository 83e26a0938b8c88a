// Stand-in for the push SDK (a push service that is not rebuilt): the app reports its
// foreground state to it, and nothing else is asked of it.
package cn.jpush.android.api;

import android.content.Context;

public final class JPushInterface {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
