// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which no package registry serves.
// Hands out the ad loader, which answers every request with "no ad".
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    /** No ad is loaded, so no permission is asked for. */
    public void requestPermissionIfNecessary(Context context) {
    }

    public TTAdNative createAdNative(Context context) {
        // Calls onError before each load returns; the real SDK answers later, after a network
        // request.
        return new TTAdNative() {
            @Override
            public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout) {
                listener.onError(NO_AD, NO_AD_MESSAGE);
            }

            @Override
            public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
                listener.onError(NO_AD, NO_AD_MESSAGE);
            }

            @Override
            public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
                listener.onError(NO_AD, NO_AD_MESSAGE);
            }
        };
    }
}
