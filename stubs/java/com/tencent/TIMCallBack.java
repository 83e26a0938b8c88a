// Stand-in for the IM SDK's callback type (the IM sign-in service is not rebuilt).
package com.tencent;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
