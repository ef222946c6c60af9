// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which no package registry serves.
// A plain stand-in: there is no ad service behind it, so every ad request answers that there is
// no ad, and no ad is ever shown.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {

    private static final TTAdManager manager = new TTAdManager();

    /** Nothing to set up: the configuration is not used. */
    public static void init(Context context, TTAdConfig config) {
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
