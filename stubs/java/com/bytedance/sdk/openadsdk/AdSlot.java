// Stand-in for the ad SDK's ad request (an ad service is not rebuilt).
package com.bytedance.sdk.openadsdk;

/**
 * Keeps only a code id and an accepted size, and exposes just the code id.
 */
public class AdSlot {

    private String codeId;
    private float widthDp;
    private float heightDp;

    public String getCodeId() {
        return codeId;
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) {
            slot.widthDp = widthDp;
            slot.heightDp = heightDp;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
