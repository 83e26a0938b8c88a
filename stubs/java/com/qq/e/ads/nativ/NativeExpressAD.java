// Stand-in for the GDT ad SDK's feed (native express) ad loader (an ad service is not rebuilt):
// loadAD(count) hands back that many placeholder ad views.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAD {

    private final Context context;
    private final String posId;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD(int count) {
        if (posId == null || posId.isEmpty() || count <= 0) {
            listener.onNoAD(new AdError(4001, "no ad position"));
            return;
        }
        List<NativeExpressADView> ads = new ArrayList<>();
        for (int i = 0; i < count; i++) ads.add(new NativeExpressADView(context, listener));
        listener.onADLoaded(ads);
    }
}
