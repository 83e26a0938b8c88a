// Stand-in for the ad SDK's loader type (an ad service is not rebuilt).
package com.bytedance.sdk.openadsdk;

public interface TTAdNative {
}
