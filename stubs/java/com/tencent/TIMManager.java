// Stand-in for the IM SDK's manager (a sign-in service, not rebuilt): logout always succeeds and
// init keeps the application context, as the SDK needs it before the next login.
package com.tencent;

import android.content.Context;

public class TIMManager {

    private static final TIMManager INSTANCE = new TIMManager();
    private Context context;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void logout(TIMCallBack callBack) {
        context = null;
        callBack.onSuccess();
    }
}
