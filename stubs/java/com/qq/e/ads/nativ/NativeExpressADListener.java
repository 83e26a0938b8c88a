// Stand-in for the GDT ad SDK's feed (native express) listener (an ad service is not rebuilt).
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

import java.util.List;

public interface NativeExpressADListener {
    void onADLoaded(List<NativeExpressADView> ads);

    void onRenderSuccess(NativeExpressADView view);

    void onADClicked(NativeExpressADView view);

    void onADClosed(NativeExpressADView view);

    void onNoAD(AdError error);
}
