// Stand-in for the ad SDK's manager (an ad service is not rebuilt): its loader hands back
// placeholder ads for any slot with a code id, or an error for one without.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.Collections;

public class TTAdManager {

    /**
     * Callbacks run at once inside each load call, unlike the ad SDK, which loads over the network
     * and answers later.
     */
    public TTAdNative createAdNative(final Context context) {
        return new TTAdNative() {
            @Override
            public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
                express(slot, listener, "横幅广告");
            }

            @Override
            public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
                express(slot, listener, "插屏广告");
            }

            @Override
            public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
                express(slot, listener, "信息流广告");
            }

            @Override
            public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
                if (empty(slot)) {
                    listener.onError(40004, "no code id");
                    return;
                }
                listener.onRewardVideoAdLoad(new TTRewardVideoAd());
                listener.onRewardVideoCached();
            }

            private void express(AdSlot slot, NativeExpressAdListener listener, String label) {
                if (empty(slot)) {
                    listener.onError(40004, "no code id");
                    return;
                }
                listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context, label)));
            }
        };
    }

    private static boolean empty(AdSlot slot) {
        return slot == null || slot.getCodeId() == null || slot.getCodeId().isEmpty();
    }
}
