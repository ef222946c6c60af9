// Stand-in for the UMeng share SDK (com.umeng.socialize), which no package registry serves.
// The context the SDK works in; the app sets it.
package com.umeng.socialize.utils;

import android.content.Context;

public class DeviceConfig {
    public static Context context;
}
