package com.ixdetec.baseframe.util;

import android.content.Context;
import android.provider.Settings;

/**
 * Facts about the app and the device it runs on.
 */
public class AppInfoUtils {

    /**
     * The device's Android id, sent with the SDK's requests as the device number.
     */
    public static String getAppIdentifier(Context context) {
        // Null when the setting is missing. From Android 8 the value differs per app signing key
        // and per user.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
